/*
 * Identifies the order by its string number rather than an int id.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 订单已评价
 */
public class OrderAllCommentEvent {
    public String ordersn;

    public OrderAllCommentEvent(String ordersn) {
        this.ordersn = ordersn;
    }
}
