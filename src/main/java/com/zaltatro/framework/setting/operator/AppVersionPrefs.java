/*
 * Provides one lazily created SettingPrefs2 store under the tag name_app_version_record; it
 * declares no settings of its own.
 */
package com.zaltatro.framework.setting.operator;

import app.context2.AppState;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

public class AppVersionPrefs extends SettingPrefs2 {
    private volatile static AppVersionPrefs sInstance = null;

    private AppVersionPrefs(String tag) {
        super(tag);
    }

    public static AppVersionPrefs getInstance() {
        // Double-checked locking: volatile lets the unlocked check see a finished instance, and
        // the lock stops concurrent first calls from creating two.
        if (null == sInstance) {
            synchronized (AppVersionPrefs.class) {
                if (null == sInstance) {
                    sInstance = new AppVersionPrefs("name_app_version_record");
                }
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("log.test.appverSP", SystemUtils.getChannelId2(AppState.getContext()));
        }
        return sInstance;
    }


}
