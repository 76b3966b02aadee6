/*
 * Decides whether this install is in a gray rollout by matching the last character of the app
 * identifier against configured digits, or its last two digits against a percentage.
 */
package com.zaltatro.common.utils;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.Utils;

import app.context2.AppState;

public class AccompanimentColumnReader {
    /*
     * 获取是否是灰度用户
     * withConfigKey 灰度测试的key
     * */
    public static boolean isGrayUser(final ConfigKey withConfigKey) {
        // With the default string every decimal digit matches, so any identifier ending in a digit
        // is in; e.g. config "0123" and an identifier ending in 7 gives false.
        String digial = Utils.getConfigOrDefault(withConfigKey, "0123456789");
        String appIdentifier = SystemUtils.getAppIdentifier(AppState.getContext());
        if (!StringUtils2.isEmpty(appIdentifier)) {
            String substring = appIdentifier.substring(appIdentifier.length() - 1);
            return digial.contains(substring);
        }
        // An empty identifier counts as a gray user.
        return true;
    }

    public static boolean isGrayUserWithDefault(ConfigKey withConfigKey, String str) {
        // Same check as isGrayUser, but the caller supplies the fallback digit set.
        String digial = Utils.getConfigOrDefault(withConfigKey, str);
        String appIdentifier = SystemUtils.getAppIdentifier(AppState.getContext());
        if (!StringUtils2.isEmpty(appIdentifier)) {
            String substring = appIdentifier.substring(appIdentifier.length() - 1);
            return digial.contains(substring);
        }
        return true;
    }

    /*
     *
     * 是否在灰度范围内
     * */
    private static int cachedLastTwoDigits = -1;

    public static boolean isInGrayPercent(@IntRange(from = -2147483648L) int rollout) {
        if (rollout >= 100) {
            return true;
        }
        if (rollout <= 0) {
            return false;
        }
        if (cachedLastTwoDigits < 0) {
            try {
                String appIdentifier = SystemUtils.getAppIdentifier(AppState.getContext());
                // Parsing needs more than two characters; a non-numeric tail throws, is logged and
                // leaves the cache at -1, so later calls retry and return false.
                if (appIdentifier != null && appIdentifier.length() > 2) {
                    // 将 appIdentifier 的末两位赋值给 cachedLastTwoDigits
                    cachedLastTwoDigits = Integer.parseInt(appIdentifier.substring(appIdentifier.length() - 2));
                }
            } catch (final Exception e) {
                DebugLog.logThrowable(e);
            }
        }
        // e.g. a tail of 42 passes for rollout 50 but not for 40.
        return cachedLastTwoDigits >= 0 && cachedLastTwoDigits <= rollout;
    }

}
