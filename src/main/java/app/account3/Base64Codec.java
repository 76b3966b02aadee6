/*
 * Wraps android.util.Base64 with NO_WRAP in both directions, and maps null input to an empty
 * result instead of throwing.
 */
package app.account3;

import android.util.Base64;

/**
 * Base64 编解码（不换行）；decode 遇到非法输入返回空数组
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 文本按 UTF-8 编码后再做 Base64
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return encode(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static byte[] decode(String base64) {
        if (base64 == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(base64, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
