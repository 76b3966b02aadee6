/*
 * Turns the ChinaMobile proxy on or off from a server result by writing a batch of keys into
 * ChinaMobileProxyPrefs. resetProxyStatus checks the config switch and the result, records the
 * update time, and then picks turnChinaNetOn or turnChinaNetOff from the result's threshold code
 * before reporting a traffic event. Each turn method can also copy the SIM and on/off state into
 * ProxyPrefs and send a broadcast.
 */
package com.zaltatro.common.business.chinamobile;

import android.content.Intent;

import app.broadcast.BroadcastUtils;
import app.bundle.ExtraBundle;
import app.chinamobile.ChinaMobileEntity;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.msgcenter.utils.UserStatusManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ChinaMobileProxyUtils {

    /**
     * The phoneNumber argument receives the result's PC id from resetProxyStatus, so that id
     * becomes the stored current phone.
     */
    private static void turnChinaNetOff(String simOperator, String phoneNumber, boolean toStandardProxy) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(simOperator, phoneNumber, toStandardProxy, (Object) null, 492314922463273L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("unicom", "ChianNetOff() , sim : " + simOperator + " phoneNum : " + phoneNumber);
        ExtraBundle values = new ExtraBundle();
        values.setText("current_available_chiannet_sim", simOperator);
        values.setText("current_available_phone", phoneNumber);
        // Status 2 is the same code that getProxyStatus reports as off.
        values.setCount("proxy_status", 2);
        values.setCount("sub_status", 0);
        // All four keys go through a single putValues call, so readers see them as one update.
        ChinaMobileProxyPrefs.getInstance().putValues(values);

        // The broadcast is sent after both preference stores are updated, so receivers read the
        // new SIM and status.
        if (toStandardProxy) {
            ProxyPrefs.getInstance().setCurrentStandardSim(simOperator);
            ProxyPrefs.getInstance().setStandardProxyStatus(false);
            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action_chiannet_sim_is_changed"));
        }
    }

    private static void turnChinaNetOn(String simOperator, int status, String phoneNumber, int threshold, boolean toStandardProxy) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(simOperator, status, phoneNumber, threshold, toStandardProxy, (Object) null, 492310627495976L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("unicom", "ChianNetProxyOn() , sim : " + simOperator + " phoneNum : " + phoneNumber);
        ExtraBundle values = new ExtraBundle();
        values.setText("current_available_chiannet_sim", simOperator);
        values.setText("current_available_phone", phoneNumber);
        values.setCount("proxy_status", 1);
        values.setCount("threshold", threshold);
        // A status of 1 maps to sub status 1, and any other value, in practice 2 from
        // resetProxyStatus, maps to 2.
        if (status == 1) {
            values.setCount("sub_status", 1);
        } else {
            values.setCount("sub_status", 2);
        }
        // SystemUtils.getServerTime is called once per key, so the two stored times can differ
        // slightly.
        values.setTime("curren_time", SystemUtils.getServerTime());
        values.setTime("month_time", SystemUtils.getServerTime());
        ChinaMobileProxyPrefs.getInstance().putValues(values);

        if (toStandardProxy) {
            ProxyPrefs.getInstance().setCurrentStandardSim(simOperator);
            ProxyPrefs.getInstance().setStandardProxyStatus(true);
            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action_chiannet_sim_is_changed"));
        }
    }

    /**
     * Returns true when the China Mobile config switch is off.
     */
    public static boolean isProxyAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg((Object) null, 492302037560878L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }

        return !ConfigManager2.getInstance().getBoolean(KGConfigKeys.ENABLED_CHINAMOBILE);
    }

    /**
     * Does nothing when SwordProxy handles the call, when the config switch is off, or when the
     * result is null or not successful.
     */
    public static void resetProxyStatus(String simOperator, ChinaMobileEntity result, boolean toStandardProxy) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(simOperator, result, toStandardProxy, (Object) null, 492306332528175L).isSupported) {
            return;
        }
        if (isProxyAllowed()) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ChinaMoblieConstants", "resetChinaMobileProxyStatus , result : " + result);
        }
        if (result != null && result.isSucceed()) {
            ChinaMobileProxyPrefs.getInstance().setLastUpdateTime(System.currentTimeMillis());
            int threshold = result.getThreshold();
            // Threshold codes other than 0, 1 and 2 change only the last update time.
            if (0 == threshold) {
                turnChinaNetOff(simOperator, result.getPcid(), toStandardProxy);
                UserStatusManager.onTrafficChanged("cmm", 0);
            } else if (1 == threshold || 2 == threshold) {
                // Example: a code of 2 with an effective time of "30" stores proxy status 1, sub
                // status 2 and threshold 30; an effective time that parses to 0 leaves
                // getProxyStatus() reporting 2.
                turnChinaNetOn(simOperator, threshold, result.getPcid(), StringUtils2.parseInt(result.getEffectiveTime(), 0), toStandardProxy);
                UserStatusManager.onTrafficChanged("cmm", 4);
            }
        }
    }
}
