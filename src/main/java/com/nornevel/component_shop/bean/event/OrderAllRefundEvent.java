/*
 * Event announcing that an order, identified by id, is fully refunded.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 订单已退款
 */
public class OrderAllRefundEvent {
    public int id;
}
