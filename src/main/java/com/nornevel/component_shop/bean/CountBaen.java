/*
 * Holds a single int, so the count is all that comes back from an add.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 加入购物车的返回, count 为购物车里的商品件数
 */
public class CountBaen {
    private int count;

    public int getCount() {
        return count;
    }
}
