/*
 * Models the shop home page response: a banner list, one top category strip, and two lists of
 * category cards that each hold a few products. Callers read everything through getters only.
 * Nothing in these classes sets or validates a value.
 */
package com.nornevel.component_shop.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 商城首页: 轮播图, 顶部分类图标, 两组分类卡片(每张带几个商品)
 */
public class OnlineShoppingBean {
    private List<BannerBean> banner;
    /**
     * Ctag is itself an ArrayList, so the strip can be iterated and paged in groups of five
     * directly, without unwrapping a field.
     */
    private Ctag topctag;
    /**
     * ctaglist2 and ctaglist use the same card type. Each is null until filled.
     */
    private List<CtagListBean> ctaglist2;
    private List<CtagListBean> ctaglist;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public Ctag getTopctag() {
        return topctag;
    }

    public List<CtagListBean> getCtaglist2() {
        return ctaglist2;
    }

    public List<CtagListBean> getCtaglist() {
        return ctaglist;
    }

    /** 顶部的分类图标 (分页显示, 每页 5 个) */
    public static class Ctag extends ArrayList<CTagBean> {
    }

    /** 分类卡片 */
    public static class CtagListBean {
        private int id;
        private String topic;
        private String pic;
        private List<ProductBean> product;

        public int getId() {
            return id;
        }

        public String getTopic() {
            return topic;
        }

        public String getPic() {
            return pic;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        /** 卡片里的商品 */
        public static class ProductBean {
            private int id;
            private String productname;
            /**
             * The price is kept as text exactly as received. Parse it before comparing or doing
             * arithmetic.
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
}
