/*
 * A single read-only string of cart ids, separated by commas.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 过期订单重新生成后的购物车id (逗号分隔)
 */
public class RePaySn {
    private String cartid;

    public String getCartid() {
        return cartid;
    }
}
