/*
 * Carries the id and list position of the address to delete.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 点了删除地址
 */
public class AddressDeleteActioEvent {
    public String id;
    public int position;
}
