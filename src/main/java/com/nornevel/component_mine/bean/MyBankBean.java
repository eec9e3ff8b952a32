/*
 * Serializable, so a card can be put into an Intent or Bundle as is; its fields are an int and
 * Strings, which serialize too.
 */
package com.nornevel.component_mine.bean;

import java.io.Serializable;

/**
 * Desc: 我的银行卡
 */
public class MyBankBean implements Serializable {
    private int id;
    private String bank;
    private String bankcard;
    private String pic;

    public int getId() {
        return id;
    }

    public String getBank() {
        return bank;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getPic() {
        return pic;
    }
}
