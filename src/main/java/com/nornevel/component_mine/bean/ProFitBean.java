/*
 * Earnings ranking: the user's own rank and earnings, plus a page of RecordBean rows that
 * ShouYiAdapter binds one per row.
 */
package com.nornevel.component_mine.bean;

import java.util.List;

/**
 * Desc: 收益排行: 我的名次、我的收益和一页排行
 */
public class ProFitBean {
    private int myrank;
    private String myprofit;
    private List<RecordBean> record;

    public int getMyrank() {
        return myrank;
    }

    public String getMyprofit() {
        return myprofit;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    /**
     * 排行的一行: 用户、头像、收益
     */
    public static class RecordBean {
        private String user;
        private String userface;
        /**
         * Should be plain number text, because ShouYiAdapter appends the currency unit itself.
         */
        private String price;

        public String getUser() {
            return user;
        }

        public String getUserface() {
            return userface;
        }

        public String getPrice() {
            return price;
        }
    }
}
