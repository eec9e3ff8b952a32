/*
 * A mutable holder for the three address lines shown in order details. All are plain strings with
 * setters, so it can be built one field at a time without a constructor.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 订单详情的收货地址
 */
public class WaitPayAddressBean {
    private String receiver;
    private String mobile;
    private String address;

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
