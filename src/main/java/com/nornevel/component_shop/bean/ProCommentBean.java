/*
 * Holds one page of product reviews together with three rating counts. Everything is exposed
 * read-only.
 */
package com.nornevel.component_shop.bean;

import java.util.List;

/**
 * Desc: 商品评价的一页, 带好评/中评/差评的条数
 */
public class ProCommentBean {
    /**
     * The counts are ints and read as 0 when absent. Nothing ties their sum to the size of
     * commentList, which holds only one page.
     */
    private int praiseCount;
    private int commonlyCount;
    private int badCount;
    private List<CommentListBean> commentList;

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getCommonlyCount() {
        return commonlyCount;
    }

    public int getBadCount() {
        return badCount;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    /** 一条评价 */
    public static class CommentListBean {
        private String userface;
        private String user;
        private String date;
        private String content;

        public String getUserface() {
            return userface;
        }

        public String getUser() {
            return user;
        }

        public String getDate() {
            return date;
        }

        public String getContent() {
            return content;
        }
    }
}
