/*
 * Carries the address to edit and its list position.
 */
package com.nornevel.component_shop.bean.event;

import com.nornevel.component_shop.bean.AddressBean;

/**
 * Desc: 点了编辑地址
 */
public class AddressEditActioEvent {
    public AddressBean mAddressBean;
    public int position;
}
