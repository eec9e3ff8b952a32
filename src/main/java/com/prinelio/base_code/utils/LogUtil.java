/*
 * Logs info-level messages under one fixed tag.
 */
package com.prinelio.base_code.utils;

import android.util.Log;

/**
 * Desc: 日志
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
