package com.zaltatro.android.predownload;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;

import java.util.Random;

import org.json.JSONObject;

import app.realtime.ConfigManager2;

/**
 * Smooth release of pre-downloads over the day: the share of devices (0-100) that may pre-download
 * in an hour, per business, from the pre_download_time_config JSON ({"busType": {"hour": percent}}),
 * and the per-check draw against it.
 */
public class ActivateTimeHelper {

    private static final ActivateTimeHelper INSTANCE = new ActivateTimeHelper();

    private final Random random = new Random();

    public static ActivateTimeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The percent configured for the business at the hour key ("0".."23"); 100 (no limit) when the
     * config, the business or the hour is not set or the config can't be read.
     */
    public int fetchPercent(String busType, String hour) {
        String config = ConfigManager2.getInstance().getString(CommonConfigKeys.realtimePreDownloadTimeConfig);
        if (TextUtils.isEmpty(config) || busType == null) {
            return 100;
        }
        try {
            JSONObject hours = new JSONObject(config).optJSONObject(busType);
            if (hours == null || !hours.has(hour)) {
                return 100;
            }
            return hours.optInt(hour, 100);
        } catch (Exception e) {
            return 100;
        }
    }

    /** True with the given percent's chance: 100 or more always, 0 or less never. */
    public boolean checkTimeActivate(int percent) {
        return random.nextInt(100) < percent;
    }
}
