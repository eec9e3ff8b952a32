/*
 * Carries the position of the row that needs a picture added.
 */
package com.nornevel.component_shop.bean.event;

/**
 * Desc: 评价页某一行要添加图片
 */
public class GoodEvaEvent {
    public int position;

    public GoodEvaEvent(int position) {
        this.position = position;
    }
}
