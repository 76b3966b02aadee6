/*
 * Percent-encodes strings for URLs, writing spaces as %20 instead of the + that URLEncoder
 * produces, and offers an escape style that keeps only letters and digits. Null or empty input
 * gives an empty string.
 */
package com.zaltatro.common.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {

    public static String encodeUrl(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        // Uses the platform default charset; a literal plus is already %2B at this point, so the
        // replace below only touches spaces: "a b+c" gives "a%20b%2Bc".
        String u = URLEncoder.encode(url);
        u = u.replace("+", "%20");
        return u;
    }

    public static String encodeUrlWithCharset(String url, String charset) {
        if (TextUtils.isEmpty(url))
            return "";
        String u = null;
        try {
            u = URLEncoder.encode(url, charset);
            u = u.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the default-charset encoding instead of
            // failing.
            u = encodeUrl(url);
        }
        return u;
    }

    public static String escapeNonAlphanumeric(String aString) {
        StringBuilder resultStr = new StringBuilder(20);
        char nextChar;
        if (aString != null) {
            // optimization to avoid lots of reallocations for big strings
            resultStr.ensureCapacity(aString.length() * 6);
            for (int i = 0; i < aString.length(); i = i + 1) {
                nextChar = aString.charAt(i);
                // Cased letters and digits pass through, so uncased letters are escaped too.
                // Characters below 256 become % plus two lowercase hex digits, e.g. newline gives
                // %0a; larger ones become %u plus unpadded hex, e.g. 中 gives %u4e2d.
                if (Character.isDigit(nextChar) || Character.isLowerCase(nextChar)
                        || Character.isUpperCase(nextChar)) {
                    resultStr.append(nextChar);
                } else if (nextChar < 256) {
                    resultStr.append("%");
                    if (nextChar < 16) {
                        resultStr.append("0");
                    }
                    resultStr.append(Integer.toString(nextChar, 16));
                } else {
                    resultStr.append("%u");
                    resultStr.append(Integer.toString(nextChar, 16));
                }
            }
        }
        return resultStr.toString();
    }
}
