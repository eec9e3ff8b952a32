/*
 * versionCode is the int to compare with the installed build, versionName is for display, and url
 * points to the package.
 */
package com.nornevel.component_mine.bean;

/**
 * Desc: 服务器上的最新版本
 */
public class UpdateBean {
    private String versionName;
    private int versionCode;
    private String intro;
    private boolean isforce;
    private String url;

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Named isIsforce because the field itself already starts with "is".
     */
    public boolean isIsforce() {
        return isforce;
    }

    public String getUrl() {
        return url;
    }
}
