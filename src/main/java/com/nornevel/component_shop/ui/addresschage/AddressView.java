/*
 * Contract the address list screen fulfils for its presenter: show the list, update or drop one
 * row by position, read a row back, and show an error with a reload listener.
 */
package com.nornevel.component_shop.ui.addresschage;

import com.nornevel.component_shop.bean.AddressBean;
import com.prinelio.base_code.base.inter.IBaseView;
import com.prinelio.base_code.widget.LoadingHelperView;

import java.util.List;

/**
 * Desc: 收货地址列表页
 */
public interface AddressView extends IBaseView {

    void refreshUI(List<AddressBean> list);

    void refreshDefaultForPosition(int position);

    AddressBean getDataForPosition(int position);

    void refreshDeleteForPosition(int position);

    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);

    void reLoad();
}
