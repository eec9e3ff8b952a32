/*
 * Lets the edit presenter fill in the address text and the default switch, and tell adding from
 * editing by the -1 markers.
 */
package com.nornevel.component_shop.ui.addressedit;

import com.prinelio.base_code.base.inter.IBaseView;

/**
 * Desc: 新增、编辑收货地址页
 */
public interface AddressEditView extends IBaseView {

    void refreshAddress(String address);

    void refreshChecked(boolean isDefault);

    /** 列表中的位置, 新增时为 -1 */
    int getPosition();

    /** 地址id, 新增时为 "-1" */
    String getId();
}
