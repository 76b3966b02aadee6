/*
 * Groups small standalone string helpers. They cover case-insensitive equality that treats null
 * and empty as equal, name sanitizing, count formatting with 万 and 亿 units, dot joining, numeric
 * parsing with defaults, joining a list and splitting on a literal delimiter, and a
 * current-user-id lookup. Empty checks go through TextUtils.isEmpty, which treats null and "" the
 * same way.
 */
package app.util8;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.global.GlobalUser;

import java.util.ArrayList;
import java.util.List;

public class StringUtils2 {
    /**
     * Null and "" count as equal to each other. "ABC" and "abc" give true, "" and "a" give false,
     * and "a" and null give false because equalsIgnoreCase(null) is false.
     */
    public static boolean isSameIgnoreCase(String a, String b) {
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return true;
        }
        return !TextUtils.isEmpty(a) && a.equalsIgnoreCase(b);
    }

    /**
     * Replaces '#', the fullwidth bar and the ASCII '|' with '_'. Null gives "".
     */
    public static String sanitizeName(String rawName) {
        if (rawName != null) {
            return rawName.replace("#", "_").replace("｜", "_").replace("|", "_");
        }
        return "";
    }

    /**
     * At 10000 or more, the count is divided by 10000 and shown with one rounded decimal, e.g.
     * 12345 gives "1.2万". Smaller values, including negatives, are returned as plain digits.
     * String.format uses the default locale for the decimal separator.
     */
    public static String formatCountWan(int count) {
        String result = String.valueOf(count);
        if (count >= 10000) {
            return String.format("%.1f", (count * 1.0f) / 10000.0f) + "万";
        }
        return result;
    }

    /**
     * This is the long version of formatCountWan, with the same threshold and format.
     */
    public static String formatCountWanLong(long count) {
        String result = String.valueOf(count);
        if (count >= 10000) {
            return String.format("%.1f", (count * 1.0f) / 10000.0f) + "万";
        }
        return result;
    }

    /**
     * Formats with two decimals and then drops the last character, so the shown decimal is cut off
     * rather than rounded to one place. For example, 123456 gives 12.3456, then "12.35", then
     * "12.3万", and 250000000 gives "2.50", then "2.5亿".
     */
    public static String formatCountCn(long count) {
        String result = "";
        if (count >= 100000000) {
            String num = String.format("%.2f", (count * 1.0f) / 1.0E8f);
            return num.substring(0, num.length() - 1) + "亿";
        } else if (count >= 10000) {
            String num2 = String.format("%.2f", (count * 1.0f) / 10000.0f);
            return num2.substring(0, num2.length() - 1) + "万";
        } else {
            return result + count;
        }
    }

    /**
     * A dot is inserted only when neither side already has one at the join: ("a","b"), ("a",".b")
     * and ("a.","b") all give "a.b". An empty str2 returns str unchanged.
     */
    public static String joinWithDot(String str, String str2) {
        if (TextUtils.isEmpty(str2)) {
            return str;
        }

        if (str2.startsWith(".")) {
            return str + str2;
        }

        if (str != null && str.endsWith(".")) {
            return str + str2;
        }

        return str + "." + str2;
    }

    /**
     * Falls back to the player id when the user id is not positive. Returns -1 when neither id is
     * positive.
     */
    public static long getCurrentUserId() {
        long userId = GlobalUser.getUserId();
        long playerId = GlobalUser.getPlayerId();
        if (userId <= 0) {
            userId = playerId;
        }
        return userId > 0 ? userId : -1L;
    }

    /** Null or no characters (as common.utils.StringUtils2.isEmpty). */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * Also treats the literal four-letter text "null" as blank.
     */
    public static boolean isBlankOrNull(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }

    /**
     * Appends each item through StringBuilder.append(Object) and puts the separator only between
     * items. [1,2,3] with "," gives "1,2,3", and an empty list gives "". items must not be null.
     */
    public static <T> String joinList(List<T> items, String separator) {
        StringBuilder builder = new StringBuilder();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            builder.append(items.get(i));
            if (i < size - 1) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    /**
     * Unlike parseIntOrDefault, a malformed number is logged under the tag "ignore" through
     * logException instead of being reported.
     */
    public static int parseIntOrLogged(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            DebugLog.logException("ignore", e);
            return defaultValue;
        }
    }

    /**
     * Returns defaultValue for empty or unparseable text. For example, "12a" and " 12" both fall
     * back, because parseInt does not trim.
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            DebugLog.reportException(e);
            return defaultValue;
        }
    }

    /**
     * This is the long version of parseIntOrDefault, with the same fallbacks and reporting.
     */
    public static long parseLongOrDefault(String str, long defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            DebugLog.reportException(e);
            return defaultValue;
        }
    }

    /**
     * Splits on the literal delimiter (not a regex) and keeps empty parts. "a,,b" with "," gives
     * ["a","","b"], ",a" gives ["","a"], and "a," gives ["a",""]. A null or blank s, or a null or
     * blank delimiter, returns a one-element array holding s itself, even when s is null.
     */
    public static String[] splitByDelimiter(String s, String delimiter) {
        if (s == null || delimiter == null || s.trim().equals("") || delimiter.trim().equals("")) {
            return new String[]{s};
        }
        List<String> strList = new ArrayList<>();
        int pos = 0;
        int delimiterLength = delimiter.length();
        while (pos < s.length()) {
            int nextIndex = s.indexOf(delimiter, pos);
            if (nextIndex < 0) {
                strList.add(s.substring(pos));
                break;
            }
            strList.add(s.substring(pos, nextIndex));
            pos = nextIndex + delimiterLength;
        }

        // A trailing delimiter yields a final empty element
        if (pos == s.length()) {
            strList.add("");
        }

        String[] result = new String[strList.size()];
        strList.toArray(result);
        return result;
    }
}
