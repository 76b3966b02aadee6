/*
 * Reads a named parameter value out of an '&'-separated string, decoding it first when needed, and
 * provides an int-parsing wrapper around that lookup. getUrlParam first defers to SwordProxy when
 * SwordSwitches.switches3 is set and the proxy reports the call supported.
 */
package com.zaltatro.android.common.utils;

import android.text.TextUtils;

import com.zaltatro.fanxing.util.StringCodecUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @Description 解析Url参数值
 */
public class UrlParamUtils {
    public static String getUrlParam(String url, String paramName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(url, paramName, null, 302125180899359L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(paramName)) {
            String deCodeUrl = StringCodecUtils.decodeIfEncoded(url);
            if (TextUtils.isEmpty(deCodeUrl)) {
                return "";
            }
            // Each '&' segment is tested for a prefix of the name followed by '='. The first
            // matching segment wins on duplicates, and its value keeps any later '='. For example,
            // "x=1&y=22" with y gives 22, while "ay=3" does not match y.
            String[] params = deCodeUrl.split("&");
            if (params == null || params.length < 1) {
                return "";
            }
            String filter = paramName + "=";
            for (String s : params) {
                if (!TextUtils.isEmpty(s) && s.startsWith(filter)) {
                    return s.substring(filter.length());
                }
            }
        }
        return "";
    }

    /** The url's paramName value as an int; def when it is missing or not a number. */
    public static int getIntParam(String paramName, String url, int def) {
        // The argument order is name then url, the reverse of getUrlParam. A value of " 42 " gives
        // 42, and a number outside the int range falls back to def.
        String value = getUrlParam(url, paramName);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
