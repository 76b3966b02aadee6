/*
 * Static helpers for strings and byte arrays: null-to-empty conversion, uppercase hex encoding and
 * decoding, a one-byte-per-char conversion, a null-tolerant inequality test, and integer parsing
 * that returns -1 on failure.
 */
package talvarix.internal;

import android.text.TextUtils;

import java.util.Locale;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 字符串和字节数组工具。
 */
@SdkMark(code = 58)
public final class StringUtils2 {

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * null 转空字符串。
     */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 字节数组转十六进制字符串。
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 255 maps a negative byte into 0 to 255, and a single digit gets a
            // leading 0, so each byte becomes two chars. For example, -1 gives "FF" and 10 gives
            // "0A".
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex.toUpperCase(Locale.getDefault()));
        }
        return sb.toString();
    }

    /**
     * 字符串转字节数组。
     */
    public static byte[] stringToBytes(String s) {
        // Keeps only the low eight bits of each char, so 'A' becomes 65 and a char above 255 loses
        // its high bits.
        byte[] bs = new byte[s.length()];
        char[] chars = s.toCharArray();
        for (int i = 0; i < s.length(); ++i) {
            bs[i] = (byte) chars[i];
        }
        return bs;
    }

    /**
     * 判断两个字符串是否不相等（null 当空字符串处理）。
     */
    public static boolean isDifferent(String a, String b) {
        // Two values that are each null or empty count as equal, so null compared with "" is not
        // different.
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return false;
        }
        if (a != null && a.equals(b)) {
            return false;
        }
        return b == null || !b.equals(a);
    }

    /**
     * 十六进制字符串转字节数组。
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        char[] chars = hex.toCharArray();
        for (int i = 0; i < bytes.length; ++i) {
            // Only uppercase hex digits are looked up. Because the length is halved, an odd
            // trailing char is ignored; "0A1" gives the single byte 10.
            int high = ("0123456789ABCDEF".indexOf(chars[i * 2]) << 4);
            bytes[i] = (byte) (high | "0123456789ABCDEF".indexOf(chars[i * 2 + 1]));
        }
        return bytes;
    }

    /**
     * 字符串解析为整数，失败返回 -1。
     */
    public static int parseIntOrDefault(String text) {
        try {
            // Null or non-numeric text gives -1, so a parsed -1 looks the same as a failure.
            return Integer.parseInt(text);
        } catch (Exception e) {
            return -1;
        }
    }
}
