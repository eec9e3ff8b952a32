/*
 * One shop category: id kept as text, plus the label and the icon address.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 商城首页的分类图标
 */
public class CTagBean {
    private String id;
    private String topic;
    private String icons;

    public String getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getIcons() {
        return icons;
    }
}
