/*
 * Checks an 18-character ID number for format and checksum.
 */
package com.prinelio.base_code.utils;

/**
 * Desc: 格式校验
 */
public class ValidateUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 18 位居民身份证号: 17 位数字加校验位 (0-9 或 X)
     */
    public static boolean isIdCard(String text) {
        // The regex requires exactly 17 digits followed by a digit, X or x.
        if (text == null || !text.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (text.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, mod 11, indexes CHECK_CODES; for example,
        // remainder 2 requires 'X', and a lowercase x also passes.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(text.charAt(17));
    }
}
