/*
 * Reads quality-related config switches and applies a chosen audio quality to play and download
 * settings. applyQualitySwitch treats switchMode as bit flags that select which settings change,
 * then broadcasts the result and refreshes VIP state. isInRollout compares a sample percentage
 * from config with PlayConfigUtil.getMidHundredResult and caches the answer in cachedFlag. Each
 * method defers to SwordProxy when SwordSwitches.switches4 is set and the proxy supports the call.
 */
package app.belrivik;

import android.content.Intent;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.datacollect.VipStateRefresher;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import app.broadcast.BroadcastUtils;
import app.degrade.PlayConfigUtil;
import app.fee.quality.FeeQualityLimitedUtils;
import app.realtime.BaseConfigManager;
import app.realtime.ConfigManager2;

public class QualitySwitchHelper {
    /**
     * Stays null until isInRollout computes a sampled answer. It is public, so any assignment
     * changes what later isInRollout calls return.
     */
    public static Boolean cachedFlag = null;

    public static boolean hasBit(@IntRange(from = 0L) int target, @IntRange(from = 0L) int bit) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(target, bit, (Object)null, 369938419010596L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }

        // Uses > 0 rather than == bit, so a multi-bit argument matches if any of its bits is set;
        // for example, hasBit(2, 6) is true.
        return (target & bit) > 0;
    }

    public static boolean isQualityFeatureOn() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg((Object)null, 369942713977893L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }

        // A missing value reads as the default 1, so the feature is on unless config sets some
        // other number.
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.hifiDownloadAndDisplay, 1) == 1;
    }


    public static boolean isInRollout() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg((Object)null, 369951303912487L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }

        if (cachedFlag == null) {
            BaseConfigManager configManager = ConfigManager2.getInstance();
            int switchSample = configManager.getInt(KGConfigKeysBase.newSwitchQualitySample, 0);
            // Samples of 0 or less and of 100 or more return without being cached, so config is
            // re-read on each call in those cases. Only values from 1 to 99 are cached.
            if (switchSample <= 0) {
                return false;
            } else if (switchSample >= 100) {
                return true;
            } else {
                // For example, with switchSample 30, a result of 12 caches true and a result of 45
                // caches false.
                cachedFlag = PlayConfigUtil.instance.getMidHundredResult() < switchSample;
                return cachedFlag;
            }
        } else {
            return cachedFlag;
        }
    }

    public static void applyQualitySwitch(int feeQuality, int switchMode) {
        // The body runs when the switches are unset or the proxy does not support the call; the
        // proxy's result is not otherwise used.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(feeQuality, switchMode, (Object)null, 369934124043299L).isSupported) {
            // Bit 1 sets the 2G play quality and marks it as manually chosen.
            if (hasBit(switchMode, 1)) {
                SettingPrefs.getInstance().setQuality2GPlay(feeQuality);
                SettingPrefs.getInstance().setManualSwitch2GPlayQuality(true);
                FeeQualityLimitedUtils.resetPlaybackQuality();
            }

            // Bit 2 sets the Wi-Fi play quality and its flag, then calls resetSecondaryQuality.
            if (hasBit(switchMode, 2)) {
                SettingPrefs.getInstance().setQualityWifiPlay(feeQuality);
                SettingPrefs.getInstance().setWifiPlayQualityFlag(2);
                FeeQualityLimitedUtils.resetSecondaryQuality();
            }

            // Bit 4 only sets the auto-download Wi-Fi quality. For example, switchMode 5 changes
            // 2G play and auto-download, but not Wi-Fi play.
            if (hasBit(switchMode, 4)) {
                SettingPrefs.getInstance().setAutoDownloadWifiQuality(feeQuality);
            }

            // The broadcast goes out even when switchMode has none of bits 1, 2 or 4, carrying
            // both the quality and the mode as extras.
            Intent intent = new KGIntent("com.zaltatro.android.action.online_listen_quality_set_sucess");
            intent.putExtra("switch_quality", feeQuality);
            intent.putExtra("switch_type", switchMode);
            BroadcastUtils.sendBroadcast(intent);
            VipStateRefresher.refreshVipState();
        }
    }
}
