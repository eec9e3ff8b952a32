/*
 * Carries one string, info, whose meaning depends on which call returned it.
 */
package com.nornevel.component_mine.bean;

/**
 * Desc: 验证码、授权等接口返回的信息
 */
public class CodeBean {
    private String info;

    public String getInfo() {
        return info;
    }
}
