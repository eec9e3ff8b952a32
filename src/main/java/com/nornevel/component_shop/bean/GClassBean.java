/*
 * Holds one goods category as a read-only id and topic pair.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 商品分类
 */
public class GClassBean {
    private int id;
    private String topic;

    public int getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }
}
