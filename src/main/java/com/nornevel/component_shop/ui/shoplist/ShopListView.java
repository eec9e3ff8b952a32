/*
 * Callbacks for a category product list. loadDataSuccess receives a page wrapped in HttpResult and
 * getSuccessCtag receives the category tabs. Failures are reported through loadError, or through
 * showError with a reload listener.
 */
package com.nornevel.component_shop.ui.shoplist;

import com.nornevel.component_shop.bean.GClassBean;
import com.nornevel.component_shop.bean.ProductBean;
import com.prinelio.base_code.base.inter.IBaseView;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.widget.LoadingHelperView;

import java.util.ArrayList;

/**
 * Desc: 分类商品列表的视图接口
 */
public interface ShopListView extends IBaseView {

    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);

    void loadError();

    void loadDataSuccess(HttpResult<ProductBean> response);

    void getSuccessCtag(ArrayList<GClassBean> bean);
}
