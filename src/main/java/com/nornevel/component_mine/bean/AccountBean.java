package com.nornevel.component_mine.bean;

/**
 * Desc: 支付密码设置、修改、重置的返回
 */
public class AccountBean {
}
