/*
 * Flat row joining the buyer (avatar, phone, member number, order time) with the product (picture,
 * name, quantity, price).
 */
package com.nornevel.component_mine.bean;

/**
 * Desc: 推广订单: 下单人和商品
 */
public class OrderProBean {
    private String userface;
    private String phone;
    private String usernumber;
    private String order_time;
    private String pic;
    private String productname;
    /**
     * count is an int while goods_webprice is text; nothing here combines them.
     */
    private int count;
    private String goods_webprice;

    public String getUserface() {
        return userface;
    }

    public String getPhone() {
        return phone;
    }

    public String getUsernumber() {
        return usernumber;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getPic() {
        return pic;
    }

    public String getProductname() {
        return productname;
    }

    public int getCount() {
        return count;
    }

    public String getGoods_webprice() {
        return goods_webprice;
    }
}
