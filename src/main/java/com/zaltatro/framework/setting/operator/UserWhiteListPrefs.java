/*
 * Stores per-user whitelist flags as "1" or "0" strings keyed by user id, through SharedPrefsUtils
 * under the name held in recordKey.
 */
package com.zaltatro.framework.setting.operator;

import app.context2.AppState;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SharedPrefsUtils;

import java.util.Map;

public class UserWhiteListPrefs {
    public static String recordKey = "completeRecord";

    /**
     * Scans every stored key for an exact match; a null or unknown id gives false, and a match is
     * true only if its value is 1, ignoring case.
     */
    public static boolean isWhiteListed(String userId) {
        Map<String, ?> map = SharedPrefsUtils.getPrefs(AppState.getContext(), recordKey).getAll();
        for (String uid : map.keySet()) {
            if (userId != null && userId.equals(uid)) {
                return "1".equalsIgnoreCase(SharedPrefsUtils.getStringPref(AppState.getContext(), recordKey, uid));
            }
        }
        return false;
    }

    public static void setWhiteListed(String userId, boolean isWhite) {
        SharedPrefsUtils.removePref(AppState.getContext(), recordKey, userId);
        SharedPrefsUtils.putStringPref(AppState.getContext(), recordKey, userId, isWhite ? "1" : "0");
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("whitelist-log", "setUserWhiteList:" + userId + "--isWhite:" + isWhite);
        }
    }
}
