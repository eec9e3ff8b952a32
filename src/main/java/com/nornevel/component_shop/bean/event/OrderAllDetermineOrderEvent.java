/*
 * Carries the received order's int id, set at construction.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 订单已确认收货
 */
public class OrderAllDetermineOrderEvent {
    public int id;

    public OrderAllDetermineOrderEvent(int id) {
        this.id = id;
    }
}
