package com.zaltatro.common.datacollect.cache;

/**
 * The collected state values (one int per key), kept in the data-collect preferences.
 */
public class DataCollectorStateProvider {
    private static final String PREFIX = "collect_state_";

    public static int getState(String key, int defaultValue) {
        return DataCollectorPrefs.getInstance().getInt(PREFIX + key, defaultValue);
    }

    public static boolean setState(String key, int value) {
        return DataCollectorPrefs.getInstance().putInt(PREFIX + key, value);
    }
}
