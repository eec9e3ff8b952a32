/*
 * Carries one order-card button press: which order, which action, its total, sn and list position.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 订单卡片上的按钮; flag 1 付款 2 取消 3 确认收货 4 退款 5 评价 6 重下订单
 */
public class OrderStatusActionEvent {
    public int Id;
    public int flag;
    public String total;
    public String sn;
    public int position;
}
