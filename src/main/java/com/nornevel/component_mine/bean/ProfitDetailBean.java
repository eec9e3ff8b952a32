/*
 * Who spent, how much, what it earned and when; all four are strings, so any sum or sort needs
 * parsing.
 */
package com.nornevel.component_mine.bean;

/**
 * Desc: 收益明细: 消费人、消费金额、收益、日期
 */
public class ProfitDetailBean {
    private String user;
    private String consume;
    private String price;
    private String date;

    public String getUser() {
        return user;
    }

    public String getConsume() {
        return consume;
    }

    public String getPrice() {
        return price;
    }

    public String getDate() {
        return date;
    }
}
