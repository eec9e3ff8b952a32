/*
 * Carries the changed address and its list position.
 */
package com.nornevel.component_shop.bean.event;

import com.nornevel.component_shop.bean.AddressBean;

/**
 * Desc: 修改了收货地址
 */
public class ModAddressEvent {
    public AddressBean mAddressBean;
    public int position;
}
