/*
 * UserDataActivity.reFreshUi loads userface as the avatar and puts the other five strings straight
 * into text views, where a null shows as empty text.
 */
package com.nornevel.component_mine.bean;

/**
 * Desc: 个人资料
 */
public class UserInfo {
    private String realname;
    private String phone;
    private String userface;
    private String sex;
    private String work;
    private String usernumber;

    public String getRealname() {
        return realname;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserface() {
        return userface;
    }

    public String getSex() {
        return sex;
    }

    public String getWork() {
        return work;
    }

    public String getUsernumber() {
        return usernumber;
    }
}
