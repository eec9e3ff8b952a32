/*
 * An int rather than a boolean, so callers compare it with 1.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 收藏/取消收藏的返回, isCollect 0：未收藏 1：已收藏
 */
public class CollectBean {
    private int isCollect;

    public int getIsCollect() {
        return isCollect;
    }
}
