/*
 * Carries the order sn whose delivery the user wants to be reminded about.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 提醒发货
 */
public class RemindOrderStatusActionEvent {
    public String orderSn;
}
