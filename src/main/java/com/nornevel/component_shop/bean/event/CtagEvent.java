/*
 * Carries the chosen category as an int set at construction.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 选了一个商品分类
 */
public class CtagEvent {
    public int ctag;

    public CtagEvent(int ctag) {
        this.ctag = ctag;
    }
}
