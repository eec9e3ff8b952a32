/*
 * Looks up the platform dimension named status_bar_height and returns it in pixels.
 */
package com.prinelio.base_code.utils;

import android.content.Context;

/**
 * Desc: 状态栏
 */
public class StatusBarUtils {

    /** 状态栏高度 (px) */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is not found, and then the height is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
