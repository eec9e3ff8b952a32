/*
 * RelnameView.setSFZString uses this to prefill the name and ID number.
 */
package com.nornevel.component_mine.bean;

/**
 * Desc: 身份证识别结果: 号码和姓名
 */
public class SFZBean {
    private String num;
    private String name;

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }
}
