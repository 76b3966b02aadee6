/*
 * Keeps a no-notification flag for background pull starts, gated by a remote switch that also
 * requires a device from the OPPO family. The flag lives in the multi-process preferences named
 * common_multi_process and is cached in static volatile fields, where -1 means not yet loaded. A
 * set call persists a new value. The first read in a process takes a stored 1 and writes 0 back,
 * so a later first read in another process sees 0. Each method first lets SwordProxy answer when
 * SwordSwitches.switches4 is set and the proxy reports the call as supported.
 */
package app.misc2;

import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import prefs.PreferencesProvider;

public class BackgroundPullSwitch {
    /**
     * -1 until loaded from preferences, then the stored value.
     */
    private static volatile int backgroundPullSetting = -1;//0 for normal notification, 1 for no notification
    private static volatile Boolean notificationEnabled; // 是否为OPPO系设备
    /**
     * -1 until the remote switch is read; only 1 turns the feature on.
     */
    private static volatile int startNoNotificationSwitch = -1;

    /**
     * 后台拉活时是否不展示通知栏，仅在 startNoNotification 开关命中时生效。
     * 首次读取到 1 后会把保存的值重置为 0。
     */
    public static boolean isBackgroundPullNoNotification() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 347346890697248L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (BackgroundPullSwitch.isStartNoNotificationEnabled()) {
            if (backgroundPullSetting == -1) {
                try {
                    // Loaded once per process. If get or getInt throws, the field stays -1 and the
                    // next call tries again. A stored 1 is reset to 0 in preferences while this
                    // process keeps 1 in memory.
                    backgroundPullSetting = PreferencesProvider.get("common_multi_process").getInt("backgroundPullNoNotification", 0);
                    if (backgroundPullSetting == 1) {
                        PreferencesProvider.get("common_multi_process").putInt("backgroundPullNoNotification", 0);
                    }
                    DebugLog.logDebugPair("UnityServiceStat", "init process:" + AppState.getProcessName() + ", isBackgroundPullNoNotification:" + backgroundPullSetting);
                } catch (Exception e) {
                }
            }
            DebugLog.logDebugPair("UnityServiceStat", "isBackgroundPullNoNotification process:" + AppState.getProcessName() + ", isBackgroundPullNoNotification:" + backgroundPullSetting);
            return backgroundPullSetting == 1;
        }
        return false;
    }

    public static boolean isStartNoNotificationEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 347355480631842L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The switch and the device check are read once and reused; the switch defaults to 0,
        // which leaves the feature off.
        if (startNoNotificationSwitch == -1) {
            startNoNotificationSwitch = SwitchConfig.getInstance().getInt("listen.switch.start_no_notification", 0);
            notificationEnabled = SystemUtils.isOppoFamilyDevice();
        }
        return notificationEnabled != null &&  notificationEnabled && startNoNotificationSwitch == 1;
    }

    public static void setBackgroundPullNoNotification(boolean noNotification) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(noNotification, null, 347351185664545L).isSupported) {
            return;
        }
        if (BackgroundPullSwitch.isStartNoNotificationEnabled()) {
            // No write happens when the cached value already matches; a cached -1 always leads to
            // a write.
            if (backgroundPullSetting == 1 && noNotification || backgroundPullSetting == 0 && !noNotification) {
                return;
            }
            backgroundPullSetting = noNotification ? 1 : 0;
            try {
                // The in-memory value is already updated even if this write throws, since the
                // exception is swallowed.
                PreferencesProvider.get("common_multi_process").putInt("backgroundPullNoNotification", backgroundPullSetting);
            } catch (Exception e) {
            }
            DebugLog.logDebugPair("UnityServiceStat", "updateBackgroundPullNoNotification process:" + AppState.getProcessName() + ", backgroundPullNoNotification:" + noNotification);
        }
    }
}
