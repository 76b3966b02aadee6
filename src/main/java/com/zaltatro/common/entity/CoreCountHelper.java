/*
 * Tracks an app version code kept in SharedPreferencesForeProcess against the installed code from
 * SystemUtils. detectCoreCount saves the installed code and, when the saved code is older, hands
 * the older one to CommonEnvManager.setPreviousValue. getCoreCount prefers a positive
 * CommonEnvManager network type, then a saved code below the installed one. Each method first lets
 * SwordProxy answer when SwordSwitches.switches4 is non-null and the proxy reports support.
 */
package com.zaltatro.common.entity;

import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.user.CommonEnvManager;

public class CoreCountHelper {
    public static int getCoreCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 385743898895396L);
            if (result.isSupported)
                return ((Integer)result.result).intValue();
        }
        // A positive network type wins over any saved code.
        int i = CommonEnvManager.getNetworkType();
        if (i > 0)
            return i;
        i = SharedPreferencesForeProcess.getAppVersionCode(0);
        // The stored value is used only if positive and below the app's version code; otherwise 0 is
        // returned.
        if (i > 0 && SystemUtils.getVersionCode(AppState.getContext()) > i)
            return i;
        return 0;
    }

    public static int detectCoreCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 385739603928099L);
            if (result.isSupported)
                return ((Integer)result.result).intValue();
        }
        int i = SystemUtils.getVersionCode(AppState.getContext());
        // A version code of 0 or 1 skips both the record and the store, but is still returned.
        if (i > 1) {
            int j = SharedPreferencesForeProcess.getAppVersionCode(0);
            // With installed 120 and saved 110, 110 is recorded before 120 overwrites it; a saved
            // 0 or 120 records nothing.
            if (j > 0 && j < i)
                CommonEnvManager.setPreviousValue(j);
            SharedPreferencesForeProcess.setAppVersionCode(i);
        }
        return i;
    }

    private static int storeCoreCount(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(value), null, 385735308960802L);
            if (result.isSupported)
                return ((Integer)result.result).intValue();
        }
        if (value <= 0)
            return 0;
        // only stored when nothing was saved before
        if (SharedPreferencesForeProcess.getAppVersionCode(0) == 0) {
            SharedPreferencesForeProcess.setAppVersionCode(value);
            return value;
        }
        return 0;
    }

    public static void syncCoreCountSetting() {
        // The body runs only when no proxy is active or the proxy does not support this call.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 385731013993505L).isSupported) {
            boolean stored;
            int i = SettingPrefs.getInstance().getVersionCode();
            if (i > 0) {
                // The return of storeCoreCount is discarded, so stored is true even when an
                // earlier saved code blocked the write.
                storeCoreCount(i);
                stored = true;
            } else {
                stored = false;
            }
            // The argument is true exactly when SettingPrefs had no positive version code.
            boolean firstStart = SharedPreferencesForeProcess.isFirstStart(!stored);
            if (firstStart)
                SharedPreferencesForeProcess.setFirstStartFlag(true);
        }
    }
}
