/*
 * Contract for the shop home screen: the presenter renders the whole page from one bean, or shows
 * an error with a reload listener.
 */
package com.nornevel.component_shop.ui.onlineshoping;

import com.nornevel.component_shop.bean.OnlineShoppingBean;
import com.prinelio.base_code.base.inter.IBaseView;
import com.prinelio.base_code.widget.LoadingHelperView;

/**
 * Desc: 商城首页的视图接口
 */
public interface OnLinesShoppingView extends IBaseView {

    void refreshUi(OnlineShoppingBean bean);

    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);

    void reLoad();
}
