/*
 * Reads tracking settings from ConfigManager2 and builds request signatures, each the MD5 of the
 * upper-cased id text followed by the tuned app key. The upgrade switch is a rollout value read on
 * first use and then cached in a static field for the rest of the process. Every method first
 * offers its call to the SwordProxy hook and returns the hook's result when switches4 is set and
 * the hook reports support.
 */
package app.freeplay;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.RolloutUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

/**
 * 文件用于长音频上报埋点
 *
 */
public class EvbeVikTrackerConfig {

    public static final ConfigKey KEY_PID_VERSION =
            new ConfigKey("listen.evbevik.tracker_pidversion");

    public static final ConfigKey KEY_PID_VERSION_SECRET =
            new ConfigKey("listen.evbevik.tracker_pidversion_sercret");

    public static final ConfigKey KEY_UPGRADE_ENABLE =
            new ConfigKey("listen.switchparam.evbevik.tracker_upgrade_enable");

    /**
     * Null until the first isTrackerUpgradeEnabled call; after that, config changes to the upgrade
     * key are not seen.
     */
    private static Boolean upgradeEnabledCache;

    public static String getTrackerPidVersion() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 390691701294116L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return ConfigManager2.getInstance().getString(KEY_PID_VERSION);
    }

    public static String getTrackerPidVersionSecret() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 390695996261413L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return ConfigManager2.getInstance().getString(KEY_PID_VERSION_SECRET);
    }

    public static String buildTrackerSign(String set) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(set, null, 390683111359522L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String appAppKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
        // Non-empty input is upper-cased first and empty input is kept; null becomes the text
        // "null" through string concatenation. Example: "ab1" hashes "AB1" followed by the app
        // key.
        return Md5Hasher.hash(((!TextUtils.isEmpty(set)) ? set.toUpperCase() : set) + appAppKey);
    }

    public static String buildTrackerSignForId(long fOSPlaybackDataStoreID) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fOSPlaybackDataStoreID, null, 390687406326819L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Digits have no case, so this is the MD5 of the decimal id followed by the app key; for
        // example, 42 hashes "42" plus the key.
        return buildTrackerSign(String.valueOf(fOSPlaybackDataStoreID));
    }

    public static boolean isTrackerUpgradeEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 390700291228710L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (upgradeEnabledCache == null) {
            // A missing key reads as 0, which is passed to the rollout check like any other value.
            upgradeEnabledCache = RolloutUtils.isWithinRollout(
                    ConfigManager2.getInstance().getInt(KEY_UPGRADE_ENABLE, 0)
            );
        }
        return upgradeEnabledCache != null ? upgradeEnabledCache : false;
    }
}
