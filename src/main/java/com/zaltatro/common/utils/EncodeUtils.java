package com.zaltatro.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding of parameter values (UTF-8 unless a charset is given); null encodes as "".
 */
public class EncodeUtils {

    public static String encode(String value, String charset) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String encode(String value) {
        return encode(value, "UTF-8");
    }

    public static String encodeUrl(String value) {
        return encode(value, "UTF-8");
    }
}
