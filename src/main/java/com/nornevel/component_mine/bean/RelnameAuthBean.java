/*
 * Real-name verification state. Any isauth value other than 1 or 2, including 0 when never set,
 * means not submitted.
 */
package com.nornevel.component_mine.bean;

import java.util.ArrayList;

/**
 * Desc: 实名认证状态, isauth: 1 已认证, 2 审核中, 其他 未提交; idcardpic: 正面, 国徽面
 */
public class RelnameAuthBean {
    private int isauth;
    private String realname;
    private String idcard;
    /**
     * Front image first, then the emblem side; check the size before reading index 1.
     */
    private ArrayList<String> idcardpic;

    public int getIsauth() {
        return isauth;
    }

    public String getRealname() {
        return realname;
    }

    public String getIdcard() {
        return idcard;
    }

    public ArrayList<String> getIdcardpic() {
        return idcardpic;
    }
}
