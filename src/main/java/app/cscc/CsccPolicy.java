package app.cscc;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.ConfigKey;

/**
 * How a request whose url comes from a config key is sent: 0 as a direct request only, 1 only
 * through the statistics (cscc) channel, 2 both ways. The mode is the remote config value
 * "listen.statsmodule.cscc_mode" followed by the key's name; unset means a direct request.
 */
public class CsccPolicy {

    public static final int MODE_DIRECT = 0;
    public static final int MODE_CSCC = 1;
    public static final int MODE_BOTH = 2;

    private static final String MODE_PREFIX = "listen.statsmodule.cscc_mode.";

    public static int getSendMode(ConfigKey urlKey) {
        if (urlKey == null) {
            return MODE_DIRECT;
        }
        return ConfigManager2.getInstance().getInt(new ConfigKey(MODE_PREFIX + urlKey.name), MODE_DIRECT);
    }
}
