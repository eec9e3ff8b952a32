/*
 * Holds one page of a category's product list. Each entry exposes an id, a name, price text and a
 * picture through getters only.
 */
package com.nornevel.component_shop.bean;

import java.util.List;

/**
 * Desc: 分类商品列表的一页
 */
public class ProductBean {
    private List<ProListBean> proList;

    public List<ProListBean> getProList() {
        return proList;
    }

    /** 一个商品 */
    public static class ProListBean {
        private int id;
        private String productname;
        /**
         * The price stays a string. Parse it before comparing or summing.
         */
        private String webprice;
        private String pic;

        public int getId() {
            return id;
        }

        public String getProductname() {
            return productname;
        }

        public String getWebprice() {
            return webprice;
        }

        public String getPic() {
            return pic;
        }
    }
}
