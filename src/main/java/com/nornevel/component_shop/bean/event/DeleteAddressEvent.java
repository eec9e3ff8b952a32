/*
 * Carries only the list position, not an address id.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 编辑页删除了地址
 */
public class DeleteAddressEvent {
    public int position;
}
