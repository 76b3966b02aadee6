/*
 * Parses numeric strings without throwing: null or empty input, malformed text and out-of-range
 * values all return a default (0 unless one is passed), and parse errors are printed. The int
 * variants all funnel into parseIntWithRadixDefault.
 */
package com.zaltatro.common.utils;

import android.text.TextUtils;

/**
 * 异常try-catch
 */

public class CmtUtils {

    public static int parseInt(String string) {
        return parseIntWithRadix(string, 10);
    }

    public static int parseIntWithRadix(String string, int radix) {
        return parseIntWithRadixDefault(string, radix, 0);
    }

    /**
     * 按照指定进制解析数字,如果字符串为空则使用指定值
     */
    public static int parseIntWithRadixDefault(String string, int radix, int dftValue) {
        try {
            if (TextUtils.isEmpty(string)) {
                return dftValue;
            }
            // Example: ("ff", 16) gives 255, while ("12x", 10) throws NumberFormatException and
            // falls through to dftValue.
            return Integer.parseInt(string, radix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dftValue;
    }

    public static long parseLong(String string) {
        try {
            if (TextUtils.isEmpty(string)) {
                return 0;
            }
            return Long.parseLong(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 按照指定进制解析数字
     */
    public static long parseLongWithRadix(String string, int radix, long defaut) {
        try {
            if (TextUtils.isEmpty(string)) {
                return defaut;
            }
            // Same rules with a long result: ("7fffffffffffffff", 16) gives Long.MAX_VALUE, and
            // one more digit overflows and returns defaut.
            return Long.parseLong(string, radix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaut;
    }

}
