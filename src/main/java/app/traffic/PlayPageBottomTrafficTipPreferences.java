/*
 * Persists the traffic tip's state in a named CachedSharedPreferences store: the time usage was
 * last recorded, today's accumulated usage, and the serialized exposure record. Access goes
 * through the lazily created singleton, and each getter supplies the default used before anything
 * is written.
 */
package app.traffic;

import androidx.annotation.IntRange;

import com.zaltatro.common.preferences.CachedSharedPreferences;

/**
 * 流量弹窗相关配置
 */
public class PlayPageBottomTrafficTipPreferences extends CachedSharedPreferences {
    private static volatile PlayPageBottomTrafficTipPreferences instance;

    private PlayPageBottomTrafficTipPreferences(String name) {
        super(name);
    }

    public static PlayPageBottomTrafficTipPreferences getInstance() {
        if (instance == null) {
            synchronized (PlayPageBottomTrafficTipPreferences.class) {
                if (instance == null) {
                    // The store name passed to the superclass selects the preferences file all
                    // three keys share.
                    instance = new PlayPageBottomTrafficTipPreferences("PlayPageBottomTrafficTipPreferenceLog");
                }
            }
        }
        return instance;
    }

    private static final String KEY_LAST_RECORD_TIME = "last_record_time";
    private static final String KEY_USAGE_TRAFFIC = "usage_traffic";
    private static final String KEY_EXPOSURE_RECORD = "exposure_record";

    public long getLastRecordTime() {
        // Defaults to 0, which is never today, so a fresh install starts a new usage day.
        return getLong(KEY_LAST_RECORD_TIME, 0L);
    }

    public void setLastRecordTime(@IntRange(from = Long.MIN_VALUE) long lastRecordTime) {
        putLong(KEY_LAST_RECORD_TIME, lastRecordTime);
    }

    public long getUsageTraffic() {
        // Defaults to 0, so the first recorded usage is added to zero.
        return getLong(KEY_USAGE_TRAFFIC, 0);
    }

    public void setUsageTraffic(@IntRange(from = Long.MIN_VALUE) long usageTraffic) {
        putLong(KEY_USAGE_TRAFFIC, usageTraffic);
    }


    public String getExposureRecord() {
        // Returns an empty string when nothing is stored, which the manager treats as no record
        // and rebuilds from config.
        return getString(KEY_EXPOSURE_RECORD, "");
    }

    public void setExposureRecord(String exposureRecord) {
        putString(KEY_EXPOSURE_RECORD, exposureRecord);
    }
}
