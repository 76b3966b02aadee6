package com.zaltatro.common.utils;

import java.util.Locale;

/**
 * Cleans device texts (system version, brand, model) for request parameters.
 */
public class VideoModelMerger {

    /**
     * The text with characters outside printable ASCII and the parameter separators (&, =, :)
     * dropped; null gives "".
     */
    public static String filter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x20 && c < 0x7f && c != '&' && c != '=' && c != ':') {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

    public static String encode(String text) {
        return EncodeUtils.encode(text);
    }

    public static String normalizeBrand(String brand) {
        return brand == null ? "" : brand.trim().toLowerCase(Locale.ROOT);
    }

    public static String hexDigest(String text) {
        return Md5Hasher.md5(text);
    }
}
