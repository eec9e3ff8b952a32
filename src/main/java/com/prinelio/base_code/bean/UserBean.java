/*
 * Serializable record of the logged-in user that UserStorage keeps in memory and writes to
 * SharedPreferences as JSON. Every field has a plain getter and setter with no checks, so null
 * strings pass through unchanged.
 */
package com.prinelio.base_code.bean;

import java.io.Serializable;

/**
 * Desc: 登录用户
 */
public class UserBean implements Serializable {
    /**
     * UserStorage.getUid returns 0 when no user is logged in, so 0 also stands for the logged-out
     * state.
     */
    private int userid;
    private String user;
    private String phone;
    private String realname;
    private String userface;
    /**
     * Kept as a String, like time; nothing here parses or interprets either value.
     */
    private String isvip;
    private String time;
    private String weixinname;
    private String aliname;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeixinname() {
        return weixinname;
    }

    public void setWeixinname(String weixinname) {
        this.weixinname = weixinname;
    }

    public String getAliname() {
        return aliname;
    }

    public void setAliname(String aliname) {
        this.aliname = aliname;
    }
}
