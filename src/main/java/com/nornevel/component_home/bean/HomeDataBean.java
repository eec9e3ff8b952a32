/*
 * Holds the home screen payload: notices, banner images and products, each list made of a nested
 * read-only class. HomeApi produces it and HomeView.refreshUi receives it. There are no setters or
 * constructors, so values come only from whatever builds the object from the response. Any list
 * whose key is missing stays null.
 */
package com.nornevel.component_home.bean;

import java.util.List;

/**
 * Desc: 首页数据: 轮播图, 通知, 商品
 */
public class HomeDataBean {
    private List<NewListtBean> newslist;
    private List<BannerBean> banner;
    private List<ProlistBean> prolist;

    /**
     * Returns the held list itself, not a copy, so a caller that changes it changes this bean too.
     */
    public List<NewListtBean> getNewslist() {
        return newslist;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<ProlistBean> getProlist() {
        return prolist;
    }

    /** 通知 */
    public static class NewListtBean {
        private int id;
        private String topic;
        private String url;

        public int getId() {
            return id;
        }

        public String getTopic() {
            return topic;
        }

        public String getUrl() {
            return url;
        }
    }

    /** 轮播图 */
    public static class BannerBean {
        private String pic;

        public String getPic() {
            return pic;
        }
    }

    /** 商品 */
    public static class ProlistBean {
        /**
         * Prices and income are kept as text exactly as received; nothing here checks that they
         * are numeric.
         */
        private int id;
        private String pic;
        private String productname;
        private String intro;
        private String webprice;
        private String income;

        public int getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getProductname() {
            return productname;
        }

        public String getIntro() {
            return intro;
        }

        public String getWebprice() {
            return webprice;
        }

        public String getIncome() {
            return income;
        }
    }
}
