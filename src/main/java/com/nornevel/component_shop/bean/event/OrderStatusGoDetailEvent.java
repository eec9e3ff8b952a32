/*
 * Requests an order's detail page by id, row position and sn list.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 打开订单详情
 */
public class OrderStatusGoDetailEvent {
    public int Id;
    public int position;
    public String snlist;
}
