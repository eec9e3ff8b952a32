/*
 * Returns the new order number and the amount to pay, both as strings.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 创建订单的返回: 订单号和应付金额
 */
public class SubShopBean {
    private String ordersn;
    private String price;

    public String getOrdersn() {
        return ordersn;
    }

    public String getPrice() {
        return price;
    }
}
