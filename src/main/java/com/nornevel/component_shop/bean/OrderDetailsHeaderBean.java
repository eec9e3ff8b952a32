/*
 * Mutable header data held in public fields and assigned directly, with no accessors.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 订单详情的头部; status "1"-"6"
 */
public class OrderDetailsHeaderBean {
    public String title;
    public String date;
    public String time;
    public String status;
    public String postDesc;
}
