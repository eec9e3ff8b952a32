/*
 * Team page payload: a banner picture, six head counts and one page of members. The counts form
 * two groups, under_* and all_*, each with a total, today and month figure. The two groups are
 * separate numbers from the response, and nothing here links or checks them.
 */
package com.nornevel.component_mine.bean;

import java.util.List;

/**
 * Desc: 我的团队: 人数统计和一页成员
 */
public class MyTeamBean {
    private String banner;
    /**
     * Ints default to 0 if never set.
     */
    private int under_count;
    private int today_under_count;
    private int month_undert_count;
    private int all_count;
    private int today_all_count;
    private int month_all_count;
    /**
     * Holds only one page of members; it may be null or empty, so check before binding.
     */
    private List<UserListBean> userList;

    public String getBanner() {
        return banner;
    }

    public int getUnder_count() {
        return under_count;
    }

    public int getToday_under_count() {
        return today_under_count;
    }

    public int getMonth_undert_count() {
        return month_undert_count;
    }

    public int getAll_count() {
        return all_count;
    }

    public int getToday_all_count() {
        return today_all_count;
    }

    public int getMonth_all_count() {
        return month_all_count;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    /**
     * One member row: avatar, member number, registration time and phone, all strings.
     */
    public static class UserListBean {
        private String userface;
        private String usernumber;
        private String reg_time;
        private String phone;

        public String getUserface() {
            return userface;
        }

        public String getUsernumber() {
            return usernumber;
        }

        public String getReg_time() {
            return reg_time;
        }

        public String getPhone() {
            return phone;
        }
    }
}
