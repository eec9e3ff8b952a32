/*
 * count is an int that reads 0 when absent. price stays text.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 选中购物车的统计: 行数和总价
 */
public class SelectCartBean {
    private int count;
    private String price;

    public int getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }
}
