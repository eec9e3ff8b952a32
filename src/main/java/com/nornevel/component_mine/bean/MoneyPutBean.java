/*
 * The amount stays text, and each topic entry is meant to be one displayed line.
 */
package com.nornevel.component_mine.bean;

import java.util.List;

/**
 * Desc: 提现页: 可提现金额和提现说明 (每行一条)
 */
public class MoneyPutBean {
    private String amount;
    private List<String> topic;

    public String getAmount() {
        return amount;
    }

    public List<String> getTopic() {
        return topic;
    }
}
