/*
 * Gives the app a display name and fills it into format strings. The name is read once from remote
 * config and kept in a static field. If config returns nothing, a fixed fallback name is used
 * instead.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

public class AppNameHelper {
    private static String cachedAppName;

    public static String getAppName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 88235809443343L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // The cache is only filled when empty. Once the fallback is stored it is non-empty, so
        // later calls stop querying config.
        if (TextUtils.isEmpty(cachedAppName)) {
            cachedAppName = ConfigManager2.getInstance().getString(KGConfigKeys.miniappmoduleNameconfig);
            if (TextUtils.isEmpty(cachedAppName)) {
                cachedAppName = "音乐应用";
            }
        }
        return cachedAppName;
    }

    public static String formatAppName(String format) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(format, null, 88240104411144L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        try {
            // The name fills the first format specifier, so "Open %s" becomes "Open " plus the
            // name. A pattern that fails to format, such as "%d", throws, and the raw format
            // string is returned unchanged.
            return String.format(format, new Object[]{getAppName()});
        } catch (Exception unused) {
            return format;
        }
    }
}
