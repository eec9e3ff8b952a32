/*
 * Encodes bytes as single-line URL-safe Base64, using '-' and '_' instead of '+' and '/'.
 */
package com.prinelio.base_code.utils;

import android.util.Base64;

/**
 * Desc: Base64 编码
 */
public class EncodeUtils {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
