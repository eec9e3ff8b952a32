/*
 * Mutable pair of addresses for one grid cell: a thumbnail to show in the grid and a full-size
 * image.
 */
package com.nornevel.component_home.friendcircle.adapter;

/**
 * Desc: 九宫格里一张图片的缩略图和大图地址
 */
public class ImageInfo {
    /**
     * Either address stays null until its setter is called; nothing keeps the two in step.
     */
    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
