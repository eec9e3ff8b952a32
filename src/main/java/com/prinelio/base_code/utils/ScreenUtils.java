/*
 * Returns the display height in pixels from the Context's resource display metrics.
 */
package com.prinelio.base_code.utils;

import android.content.Context;

/**
 * Desc: 屏幕尺寸
 */
public class ScreenUtils {

    /** 屏幕高度, px */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
