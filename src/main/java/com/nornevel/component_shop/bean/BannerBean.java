/*
 * Only the picture address for one shop banner slide.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 商城首页轮播图
 */
public class BannerBean {
    private String pic;

    public String getPic() {
        return pic;
    }
}
