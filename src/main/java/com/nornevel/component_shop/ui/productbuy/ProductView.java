/*
 * Callbacks the order-submit presenter uses to push the loaded order into the page, or to report a
 * load failure with a retry action.
 */
package com.nornevel.component_shop.ui.productbuy;

import com.nornevel.component_shop.bean.ProductOrderBean;
import com.prinelio.base_code.base.inter.IBaseView;
import com.prinelio.base_code.widget.LoadingHelperView;

/**
 * Desc: 提交订单页
 */
public interface ProductView extends IBaseView {

    void refreshUi(ProductOrderBean bean);

    void loadError();

    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);
}
