/*
 * Date, amount and type all stay as strings, so sorting or summing records needs parsing first.
 */
package com.nornevel.component_mine.bean;

/**
 * Desc: 提现记录
 */
public class IntegralBean {
    private String date;
    private String price;
    private String type;

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }
}
