/*
 * Reads one remote config value, parses it as an integer and reports the switch on only when it
 * equals 1. Integer.MIN_VALUE marks not loaded; a value that fails to parse leaves the marker in
 * place, so the config is read again on the next call.
 */
package com.zaltatro.common.privacy;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

public class PrivacySwitch {
    private static int switchStatus = Integer.MIN_VALUE;

    public static boolean isEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 481027748240941L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Lazy first load; after a successful parse the stored number is reused without rereading
        // the config.
        if (switchStatus == Integer.MIN_VALUE) {
            initSwitch();
        }

        return switchStatus == 1;
    }

    private static void initSwitch() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 481023453273644L).isSupported) {
            return;
        }
        String dhcpInfoStatus = ConfigManager2.getInstance().getConfigValue(KGConfigKeysBase.dhcpInfoSwitch);
        try {
            // A null or non-numeric value throws NumberFormatException, which is printed and keeps
            // the not-loaded marker.
            switchStatus = Integer.parseInt(dhcpInfoStatus);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Logs only when debug logging is enabled.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("PrivacySwitch", "PrivacySwitch init dhcpInfoStatus:%s, h5SensorStatus: " + switchStatus);
        }
    }
}
