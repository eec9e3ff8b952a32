/*
 * Callbacks a cart presenter drives on either the cart Activity or the home-page Fragment. It does
 * not extend IBaseView, so it declares hideLoading itself. The presenter can also read the current
 * list back through getShopcartBeans.
 */
package com.nornevel.component_shop.ui.shopcar;

import com.nornevel.component_shop.bean.ShopcartBean;
import com.prinelio.base_code.widget.LoadingHelperView;

import java.util.ArrayList;

/**
 * Desc: 购物车页 (Activity 和首页的 Fragment)
 */
public interface ShopCarView {

    void refreshUi(ArrayList<ShopcartBean> list);

    void setChecklist(boolean ischeck);

    void selectCartUi(int count, String price);

    void selectCartUiError(int position);

    ArrayList<ShopcartBean> getShopcartBeans();

    void setViewHolderUI(int position, String act, int count);

    void delCart(ArrayList<ShopcartBean> list);

    void hideLoading();

    void showEmpty(String msg);

    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);

    void reLoad();
}
