/*
 * A single read-only int that reads 0 when the value is absent.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 删除购物车的返回, delcount 为删除的行数
 */
public class ShopCountBean {
    private int delcount;

    public int getDelcount() {
        return delcount;
    }
}
