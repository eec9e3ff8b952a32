/*
 * Plain event object whose only field is set directly by whoever posts it.
 */
package com.prinelio.base_code.bean;

/**
 * Desc: 微信授权登录返回的 code
 */
public class WXLoginEvent {
    public String code;
}
