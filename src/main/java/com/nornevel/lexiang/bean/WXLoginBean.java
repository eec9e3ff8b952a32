/*
 * Holds the fields of a WeChat login response and can travel in a Bundle or Intent as
 * Serializable. There are no setters or constructor, so fields can only be filled reflectively,
 * for example by a JSON parser matching field names.
 */
package com.nornevel.lexiang.bean;

import java.io.Serializable;

/**
 * Desc: 微信登录结果, isbind 为 "1" 时已绑定手机号
 */
public class WXLoginBean implements Serializable {
    private String isbind;
    /**
     * userid is an int, so an absent value reads as 0. The string fields read as null when absent.
     */
    private int userid;
    private String user;
    private String phone;
    private String realname;
    private String userface;
    private String isvip;
    private String time;
    private String weixinname;
    private String aliname;

    public String getIsbind() {
        return isbind;
    }

    public int getUserid() {
        return userid;
    }

    public String getUser() {
        return user;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealname() {
        return realname;
    }

    public String getUserface() {
        return userface;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getTime() {
        return time;
    }

    public String getWeixinname() {
        return weixinname;
    }

    public String getAliname() {
        return aliname;
    }
}
