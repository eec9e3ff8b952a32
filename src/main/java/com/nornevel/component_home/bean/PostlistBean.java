/*
 * Read-only model of one post: author, picture, title, intro, date, link and a list of cover image
 * addresses. The date stays a plain string and is never parsed.
 */
package com.nornevel.component_home.bean;

import java.util.List;

/**
 * Desc: 乐粉圈的帖子和新手引导的文章
 */
public class PostlistBean {
    private String author;
    private String pic;
    private String topic;
    private String intro;
    private String date;
    private String url;
    /** 图片地址 */
    private List<String> cover;

    public String getAuthor() {
        return author;
    }

    public String getPic() {
        return pic;
    }

    public String getTopic() {
        return topic;
    }

    public String getIntro() {
        return intro;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    /**
     * May be null or empty, so a caller should check the size before indexing.
     */
    public List<String> getCover() {
        return cover;
    }
}
