/*
 * Poster entries are bare file names and need a base address before loading; usernumber is the
 * invite code.
 */
package com.nornevel.component_mine.bean;

import java.util.List;

/**
 * Desc: 邀请海报 (uploads/images/ 下的文件名) 和邀请码
 */
public class SharedPosterBean {
    private List<String> poster;
    private String usernumber;

    public List<String> getPoster() {
        return poster;
    }

    public String getUsernumber() {
        return usernumber;
    }
}
