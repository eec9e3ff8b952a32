/*
 * phone has no getter; UserDataActivity just reloads the profile when this event arrives.
 */
package com.nornevel.component_mine.bean.event;

/**
 * Desc: 手机号已更换
 */
public class PhoneEventBean {
    private String phone;

    public PhoneEventBean(String phone) {
        this.phone = phone;
    }
}
