/*
 * Carries an int Id and the order number as public fields.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 查看订单的物流
 */
public class LogisticsEvent {
    public int Id;
    public String orderSn;
}
