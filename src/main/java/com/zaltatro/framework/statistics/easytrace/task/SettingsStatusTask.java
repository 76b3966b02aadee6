/*
 * Reports a snapshot of user settings as 0/1 flags and raw numeric values on the settings-status
 * event. Each assembly reads the current values from DefaultPrefs, SettingPrefs and
 * AutoDownloadUtil, plus an alarm query, so two reports can differ if settings change between
 * them.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.database.Cursor;

import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.setting.utils.AutoDownloadUtil;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.database.ActivityFragments;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class SettingsStatusTask extends FunctionTraceTask {

    public SettingsStatusTask(Context context) {
        super(context, EasyTraceEvent.SETTINGS_STATUS);
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();
        mKeyValueList.putInt("ivar1", (DefaultPrefs.getInstance().isOfflineMode() ? 1 : 0));
        mKeyValueList.putInt("ivar2", (DefaultPrefs.getInstance().isDesktopLyricOpen() ? 1 : 0));
        mKeyValueList.putInt("ivar3", (DefaultPrefs.getInstance().isAutoHelloOn() ? 1 : 0));
        mKeyValueList.putInt("ivar4", (DefaultPrefs.getInstance().isDlnaFunctionNew() ? 1 : 0));
        mKeyValueList.putInt("ivar5", (DefaultPrefs.getInstance().isHeadsetAllowed() ? 1 : 0));
        // Any non-zero swing accuracy counts as 1.
        mKeyValueList.putInt("ivar6", (DefaultPrefs.getInstance().getSwingAccuracy() != 0 ? 1 : 0));
        mKeyValueList.putInt("ivar7", (DefaultPrefs.getInstance().isAutoDownloadAvatarOn() ? 1 : 0));
        mKeyValueList.putInt("ivar8", (AutoDownloadUtil.isAutoDownloadAvailable() ? 1 : 0));
        // ivar9 is always 1.
        mKeyValueList.putInt("ivar9", ((true) ? 1 : 0));
        // ivar10 is the raw offline network type, not a 0/1 flag.
        mKeyValueList.putInt("ivar10", DefaultPrefs.getInstance().getOfflinePlayNetType());
        mKeyValueList.putInt("ivar11", (DefaultPrefs.getInstance().isAutoReceiveMsgPush() ? 1 : 0));
        mKeyValueList.putInt("ivar12", (DefaultPrefs.getInstance().isLockScreenOn() ? 1 : 0));
        Cursor cursor = null;
        try {
            // svar1 is 1 only when the enabled-alarm query returns at least one row. A null
            // cursor, no rows or any exception give 0, and the cursor is closed in every case.
            cursor = ActivityFragments.queryEnabledAlarms(true);
            if (cursor != null && cursor.moveToFirst()) {
                mKeyValueList.putInt("svar1", 1);
            } else {
                mKeyValueList.putInt("svar1", 0);
            }
        } catch (Exception e) {
            mKeyValueList.putInt("svar1", 0);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // svar2 to svar4 hold the raw quality settings.
        mKeyValueList.putInt("svar2", SettingPrefs.getInstance().get2GQuality());
        mKeyValueList.putInt("svar3", SettingPrefs.getInstance().getCurrentQuality());
        mKeyValueList.putInt("svar4", SettingPrefs.getInstance().getWifiPlayQuality());
    }
}
