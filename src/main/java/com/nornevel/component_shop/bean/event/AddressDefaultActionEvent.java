/*
 * Carries the list position and the address id as public fields.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 点了设为默认地址
 */
public class AddressDefaultActionEvent {
    public int position;
    public String id;
}
