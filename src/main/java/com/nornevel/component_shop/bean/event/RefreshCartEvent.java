/*
 * Carries no data, so receivers can only react to its arrival.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 购物车有商品被删除或加入
 */
public class RefreshCartEvent {
    public RefreshCartEvent(boolean refresh) {
    }
}
