/*
 * Carries the product id as an int set at construction.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 打开商品详情
 */
public class GoGoodDeatilEvent {
    public int id;

    public GoGoodDeatilEvent(int id) {
        this.id = id;
    }
}
