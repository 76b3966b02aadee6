/*
 * Answers the dialog layer's feature questions from realtime config. Three switches read an
 * integer percent and turn it into a yes or no through rollout helpers, and isShowDirectly matches
 * a dialog name against a comma-separated list from config. Each call reads config afresh, and
 * resetCache only sets the static cachedPercent back to -1.
 */
package ads;

import android.text.TextUtils;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.RolloutUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

public class AdDialogUtils {
    /**
     * -1 is the value resetCache restores.
     */
    private static int cachedPercent = -1;

    public static boolean isDialogDetectShowing() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 283085590592542L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The default of 100 applies when the key is absent; this switch goes through
        // RolloutUtils.isWithinRollout, while the two below use SystemUtils.isPickedByPercent.
        int percent = ConfigManager2.getInstance().getInt(new ConfigKey("listen.switchparam.dialogcenter.detect_showing_state"), 100);
        return RolloutUtils.isWithinRollout(percent);
    }

    public static boolean isDialogQueueSyncEnable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 283068410723354L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Same default of 100; when report logging is on, both the configured percent and the
        // resulting pick are logged.
        int percent = ConfigManager2.getInstance().getInt(AdConfigKeys.DIALOG_QUEUE_SYNC, 100);
        boolean enable = SystemUtils.isPickedByPercent(percent);
        final boolean debug = DebugLog.getReportLogEnabled();
        if (debug) {
            DebugLog.logDebug("AdCommonUtils: isDialogQueueSyncEnable = " + percent + ", isDialogQueueSyncEnable = " + enable);
        }
        return enable;
    }

    public static boolean isForceAskShowEnable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 283072705690651L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Defaults to 0 rather than 100, so without a configured value the pick is made with a
        // zero percent.
        int percent = ConfigManager2.getInstance().getInt(AdConfigKeys.DIALOG_CHECK_ASK_SHOW, 0);
        boolean enable = SystemUtils.isPickedByPercent(percent);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("AdCommonUtils: isForceAskShowEnable percent = " + percent + ", isForceAskShowEnable = " + enable);
        }
        return enable;
    }

    public static boolean isShowDirectly(String dialogName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dialogName, null, 283081295625245L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null or empty name returns false before config is read, so empty entries in the list
        // can never match it.
        if (TextUtils.isEmpty(dialogName)) {
            return false;
        } else {
            String dialogNames = ConfigManager2.getInstance().getString(new ConfigKey("listen.otherparam.dialogcenter.show_directly"));
            if (!TextUtils.isEmpty(dialogNames)) {
                // Example: config "pay,vip" with dialogName "vip" splits into ["pay", "vip"] and
                // returns true on the second entry; matching is exact, so "pay, vip" yields " vip"
                // and would not match.
                String[] directlyNames = dialogNames.split(",");

                int length = directlyNames != null ? directlyNames.length : 0;

                for(int i = 0; i < length; ++i) {
                    if (TextUtils.equals(directlyNames[i], dialogName)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public static void resetCache() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 283059820788760L).isSupported) {
            return;
        }
        // Skipped when the proxy guard above handles the call.
        cachedPercent = -1;
    }

}
