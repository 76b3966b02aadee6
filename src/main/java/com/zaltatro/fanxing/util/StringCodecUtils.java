package com.zaltatro.fanxing.util;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * URL string helpers: add a query parameter, complete a scheme-less ("//host/...") URL, decode
 * URL-encoded text, and read the query parameters of a URL.
 */
public class StringCodecUtils {

    /** Appends key=value with '?' or '&' as the URL needs; an empty URL or key is returned as is. */
    public static String appendQueryParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String separator = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + separator + key + "=" + (value == null ? "" : value);
    }

    /** A URL starting with "//" gets the https scheme; others are returned as they are. */
    public static String completeUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /** Decodes text holding %-escapes; plain text comes back unchanged, and null if decoding fails. */
    public static String decodeIfEncoded(String text) {
        if (text == null || !text.contains("%")) {
            return text;
        }
        return decodeUrl(text);
    }

    /** URL-decodes the text (UTF-8); null if it cannot be decoded. */
    public static String decodeUrl(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** The query parameters of the URL (first value of each name); empty when it has none. */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
