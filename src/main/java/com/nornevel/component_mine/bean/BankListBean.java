/*
 * One selectable bank; only its display name is carried.
 */
package com.nornevel.component_mine.bean;

/**
 * Desc: 可选的开户银行
 */
public class BankListBean {
    private String topic;

    public String getTopic() {
        return topic;
    }
}
