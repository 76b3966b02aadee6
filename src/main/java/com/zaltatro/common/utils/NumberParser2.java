/*
 * Parses a decimal int; null, empty, malformed or out-of-range input silently yields defaultValue.
 */
package com.zaltatro.common.utils;

public class NumberParser2 {

    /**
     * 解析int类型的字符串,出错时返回默认值
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
        }
        return defaultValue;
    }

}
