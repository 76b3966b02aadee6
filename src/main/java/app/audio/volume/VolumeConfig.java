/*
 * Holds volume-feature tuning values read from a remote config string and decides whether the
 * feature applies. isEnabled refreshes the four static fields through loadConfig, then compares a
 * value from PlayConfigUtil with minVersion or accepts a Dolby-capable player. Each public method
 * first offers its call to SwordProxy and returns the proxy's result when it reports support.
 * parseVolume is a separate helper that reads the first number of a comma-separated string.
 */
package app.audio.volume;

import app.degrade.PlayConfigUtil;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VolumeConfig {

    /**
     * Threshold compared with the PlayConfigUtil result; loadConfig only reloads while it is at
     * least 101, so a loaded value below 101 or the failure value 100 stops later reloads.
     */
    private static int minVersion = 101;
    private static int maxStep = 4;
    private static int timeoutSeconds = 30;
    public static int volumeLimit = 5;

    public static float parseVolume(String value) {
        // When SwordSwitches.switches3 is set, the proxy may take over the call, and isSupported
        // decides whether its result replaces the code below.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(value, (Object) null, 269195666150428L);
            if (proxy.isSupported) {
                return (Float) proxy.result;
            }
        }
        float f = 0f;
        // With a comma, only the first field is parsed, and only when the split gives at least two
        // fields: "0.8,1" gives 0.8, while "0.8," gives 0 because split drops trailing empty
        // strings.
        if (value != null && value.contains(",")) {
            String[] split = value.split(",");
            return (split == null || split.length <= 1) ? 0f : StringUtils2.parseFloat(split[0], f);
        }
        // Without a comma the whole string goes to StringUtils2.parseFloat with 0 as the fallback.
        f = StringUtils2.parseFloat(value, f);
        return f;
    }

    private static void loadConfig() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg((Object) null, 269217140987417L).isSupported) {
            return;
        }
        if (minVersion >= 101) {
            try {
                String configString = ConfigManager2.getInstance().getConfig(CommonConfigKeys.VOLUME_CONFIG);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("jamesVolume", "initConfig: " + configString);
                }
                // Expects the fields in the order minVersion, maxStep, timeoutSeconds,
                // volumeLimit, for example "105,4,30,5"; any parse exception falls to the catch
                // below.
                if (configString != null && configString.contains(",")) {
                    String[] split = configString.split(",");
                    if (split != null && split.length > 2) {
                        minVersion = Integer.valueOf(split[0]).intValue();
                        maxStep = Integer.valueOf(split[1]).intValue();
                        timeoutSeconds = Integer.valueOf(split[2]).intValue();
                        volumeLimit = Integer.valueOf(split[3]).intValue();
                    }
                }
            } catch (Exception e) {
                DebugLog.logThrowable(e);
                minVersion = 100;
                maxStep = 4;
                timeoutSeconds = 30;
                volumeLimit = 5;
            }
        }
    }

    public static boolean isEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg((Object) null, 269208551052319L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        loadConfig();
        // Enabled when the PlayConfigUtil value is below minVersion, or whenever the player can
        // play Dolby, whatever the config says.
        return PlayConfigUtil.instance.getMidHundredResult() < minVersion || PlayerUtils.canPlayDolby();
    }
}
