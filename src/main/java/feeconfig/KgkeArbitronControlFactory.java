package feeconfig;

import com.zaltatro.android.app.config.KGConfigKeys;

import app.realtime.ConfigManager2;

/**
 * Gives the voice ad's frequency-control content: for config id 113 (the voice ad H5 page,
 * FeeLormeTecManager's h5 check) the online "intervalDay#maxCount" string of
 * listen.switchparam.voice_ad_h5_frequency. Any other id has no content here ("").
 */
public class KgkeArbitronControlFactory {

    private static final IfreeUtils IFREE_UTILS = new IfreeUtils();

    public static IfreeUtils getIfreeUtils() {
        return IFREE_UTILS;
    }

    public static class IfreeUtils {

        public String getContent(int adConfigId) {
            if (adConfigId == 113) {
                return ConfigManager2.getInstance().getConfig(KGConfigKeys.h5_ad_frequency);
            }
            return "";
        }
    }
}
