/*
 * Checks whether a numeric id is in a list of ids read from the remote config key
 * autoLocatePageIds. The list is loaded lazily into a static set on first use and then kept. If
 * the config is missing or empty, or reading it throws, the field stays null, the load is tried
 * again on the next call, and every id is reported as absent.
 */
package com.zaltatro.android.common.delegate;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.collection.ArraySet;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;

import java.util.Arrays;

/**
 * 从配置读取的 id 白名单
 */
public class ConfigIdWhitelist {
    private static ArraySet<String> idWhitelist;

    private static ArraySet<String> loadWhitelist() {
        if (null == idWhitelist) {
            try {
                String[] scope = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.autoLocatePageIds);
                if (null != scope && scope.length > 0) {
                    idWhitelist = new ArraySet<>(scope.length);
                    idWhitelist.addAll(Arrays.asList(scope));
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
                idWhitelist = null;
            }
        }
        return idWhitelist;
    }

    public static boolean contains(@IntRange(from = 0) int collectionId) {
        String collectionIdStr = String.valueOf(collectionId);
        // String.valueOf of an int is never empty, so in practice only a null set returns false
        // here. For example, contains(42) compares "42" with each stored string.
        if (null == loadWhitelist() || TextUtils.isEmpty(collectionIdStr)) {
            return false;
        }
        for (String id : loadWhitelist()) {
            if (collectionIdStr.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
