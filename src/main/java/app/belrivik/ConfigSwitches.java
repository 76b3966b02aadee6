/*
 * Reads on/off switches from ConfigManager2 string values, falling back to a default when the
 * value is neither "1" nor "0". It also reads one boolean-typed key directly. Every method defers
 * to SwordProxy when SwordSwitches.switches4 is set and the proxy supports the call.
 */
package app.belrivik;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.ConfigKey;

import app.realtime.BaseConfigManager;
import app.realtime.ConfigManager2;

public class ConfigSwitches {

    public static boolean getConfigSwitch(ConfigKey configKey, boolean defaultValue) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(configKey, defaultValue, (Object)null, 370561189277733L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }

        BaseConfigManager configManager = ConfigManager2.getInstance();
        String configValue = configManager.getString(configKey);
        // "1" always enables and "0" always disables. Anything else, including null, yields
        // defaultValue; for example, "true" with a default of false gives false.
        return "1".equals(configValue) || !"0".equals(configValue) && defaultValue;
    }

    public static boolean isSwitchEnabled() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg((Object)null, 370582664114722L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }

        // Defaults to on, so a missing or unrecognised songlistMoreSinglePayV2 value enables the
        // switch.
        return getConfigSwitch(KGConfigKeys.songlistMoreSinglePayV2, true);
    }

    public static boolean isConfigSwitchOn() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg((Object)null, 370595549016613L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }

        // Unlike getConfigSwitch, this uses the manager's own boolean parsing, with a default of
        // false.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.vipSupportShowSingleBuy, false);
    }
}
