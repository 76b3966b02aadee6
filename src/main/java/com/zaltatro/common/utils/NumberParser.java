/*
 * Parses numbers from strings with a fallback value instead of an exception, and tests single bits
 * of an int.
 */
package com.zaltatro.common.utils;

import androidx.annotation.IntRange;

public class NumberParser {
    public static boolean isBitSet(int value, int bit) {
        // Masks the bit and shifts it down to 0 or 1: value 5 (binary 101) with bit 2 gives (4 &
        // 5) >> 2 = 1, so true.
        return ((1 << bit) & value) >> bit == 1;
    }

    public static int parseIntOrZero(String str) {
        return parseIntOrDefault(str, 0);
    }

    /**
     * Null, blank, padded or out-of-range text such as "2147483648" throws NumberFormatException
     * here and yields defaultValue.
     */
    public static int parseIntOrDefault(String str, @IntRange(from = -2147483648L) int defaultValue) {
        try {
            return Integer.valueOf(str).intValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLongOrZero(String str) {
        return parseLongOrDefault(str, 0);
    }

    public static long parseLongOrDefault(String str, @IntRange(from = -2147483648L) long defaultValue) {
        try {
            return Long.valueOf(str).longValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
