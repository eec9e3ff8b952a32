package com.nornevel.component_shop.bean;

/**
 * Desc: 新增地址的返回, Id 为新地址的id
 */
public class AddAddressBean {
    public String Id;
}
