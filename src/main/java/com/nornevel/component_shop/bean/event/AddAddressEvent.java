/*
 * Public fields carry the new address and whether it became the default.
 */
package com.nornevel.component_shop.bean.event;

import com.nornevel.component_shop.bean.AddressBean;

/**
 * Desc: 新增了收货地址
 */
public class AddAddressEvent {
    public boolean mIsDefault;
    public AddressBean mAddressBean;
}
