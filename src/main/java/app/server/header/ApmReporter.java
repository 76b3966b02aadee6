/*
 * Static helpers that pass playback metrics to the AutoApmStatsPrimary singleton: detail events,
 * long values stored by key, and a string read back by key and time. Durations and start times
 * both go through putLong, so they share one key space.
 */
package app.server.header;

import android.text.TextUtils;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;

import netapm.NetApmData;

public class ApmReporter {

    public static void reportEvent(String key, String value,String sec) {
        AutoApmStatsPrimary.getInstance().recordWithDetail(key, value, sec);
    }
    public static void reportDuration(String key,long duration) {
        AutoApmStatsPrimary.getInstance().putLong(key, duration);
    }
    /** The start time of the event under its key (kept like the other values until replaced). */
    public static void reportStartTime(String key, long startTime) {
        AutoApmStatsPrimary.getInstance().putLong(key, startTime);
    }

    /**
     * Returns true only for non-null data where at least one of the two para fields is non-empty.
     * Null data gives false instead of throwing.
     */
    public static boolean hasMediaInfo(NetApmData netApmData) {
        return netApmData != null && (!TextUtils.isEmpty(netApmData.getPara()) || !TextUtils.isEmpty(netApmData.getPara2()));
    }
    public static String  getTrackerValue(String key ,long doneTime){
        return AutoApmStatsPrimary.getInstance().getStringForTime(key, doneTime);
    }

}
