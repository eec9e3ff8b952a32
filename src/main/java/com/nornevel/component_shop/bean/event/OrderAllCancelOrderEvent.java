/*
 * Carries the cancelled order's int id, set at construction.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 订单已取消
 */
public class OrderAllCancelOrderEvent {
    public int id;

    public OrderAllCancelOrderEvent(int id) {
        this.id = id;
    }
}
