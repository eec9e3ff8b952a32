/*
 * Read-only holder of four share strings; it declares no setters, so its fields stay null unless
 * something fills them by reflection.
 */
package com.prinelio.base_code.bean;

/**
 * Desc: 分享内容
 */
public class ShareBean {
    private String url;
    private String topic;
    private String desc;
    private String logo;

    public String getUrl() {
        return url;
    }

    public String getTopic() {
        return topic;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }
}
