/*
 * Checks whether a string parses as a URI with an http or https scheme.
 */
package com.norratra.ad.storage2;

import android.net.Uri;
import android.text.TextUtils;

import com.norratra.ad.log3.CoreLog;

import kotlin.jvm.JvmStatic;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

/**
 * URL 工具类
 */
public final class UrlUtils {

    @JvmStatic
    public static boolean isHttpUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            CoreLog.e("UrlUtils", "parseUri error.", e);
        }
        // The scheme comparison ignores case, so HTTPS passes. A string without a scheme, or one
        // whose parse threw, returns false.
        return uri != null && uri.getScheme() != null &&
                (StringsKt.equals(uri.getScheme(), "http", true) || StringsKt.equals(uri.getScheme(), "https", true));
    }

}
