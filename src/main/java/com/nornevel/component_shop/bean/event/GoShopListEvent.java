/*
 * Carries a single int id, set at construction.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 打开分类商品列表
 */
public class GoShopListEvent {
    public int id;

    public GoShopListEvent(int id) {
        this.id = id;
    }
}
