package app.fee.quality;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;

import app.realtime.ConfigManager2;

/**
 * Whether the viper quality options are shown at all (display switches from the online config,
 * not purchase state): viper unless disable_viper_quality_v2 is set, viper HiFi by
 * hifi_download_and_display (default 1), viper mastertape by allow_viper_mastertape (default on).
 */
public class FeeQualityLimitedConfigUtils {

    public static boolean isViperDisplayOpen() {
        return !ConfigManager2.getInstance().getBoolean(KGConfigKeys.disableViperQualityV2, false);
    }

    public static boolean isViperHiFiDisplayOpen() {
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.hifiDownloadAndDisplay, 1) == 1;
    }

    public static boolean isViperMastertapeDisplayOpen() {
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.allowViperMastertape, true);
    }
}
