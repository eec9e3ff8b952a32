/*
 * Parses trimmed text as an int and returns 0 for null, blank, non-numeric or out-of-range input.
 */
package com.prinelio.base_code.utils;

/**
 * Desc: 把输入的文字转成整数, 不是整数时为 0
 */
public class NumberParser {

    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int parse(String text) {
        return parseInt(text);
    }
}
