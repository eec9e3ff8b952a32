/*
 * Contract for one order tab: receive a page of orders, or an error with a reload listener; it
 * does not extend IBaseView.
 */
package com.nornevel.component_shop.ui.orderstatus.orderfragment;

import com.nornevel.component_shop.bean.OrderStatusBean;
import com.prinelio.base_code.widget.LoadingHelperView;

import java.util.ArrayList;

/**
 * Desc: 一页订单列表
 */
public interface OrderFragmentView {

    void refreshUI(ArrayList<OrderStatusBean> datas);

    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);

    void reLoad();
}
