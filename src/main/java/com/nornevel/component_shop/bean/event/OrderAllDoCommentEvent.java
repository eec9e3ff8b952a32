/*
 * Carries both the int id and the order number, set directly.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 要评价订单
 */
public class OrderAllDoCommentEvent {
    public int id;
    public String sn;
}
