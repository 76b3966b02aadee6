package quality;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.ConfigKey;

/**
 * The configured quality type for play on a cross-platform or IoT player. KGPlayerManager lowers
 * the preferred quality when it is 6 (Wi-Fi and mobile) or 7 (also lowers low-quality songs).
 * Any other value, and an absent config, leaves the quality as the user chose it.
 */
public class QualityConfig {
    private static final ConfigKey QUALITY_TYPE = new ConfigKey("listen.play.quality_type");

    public static int getQualityType() {
        return ConfigManager2.getInstance().getInt(QUALITY_TYPE, 0);
    }
}
