/*
 * Stores a long byte count for each key, plus a formatted timestamp of the last update, in a
 * preferences file named "bytecounter". Access goes through one lazily created shared instance.
 */
package com.zaltatro.framework.setting.operator;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.SystemUtils;

public class ByteCounterPrefs extends CachedSharedPreferences {
    private static volatile ByteCounterPrefs instance;

    private ByteCounterPrefs(String filename) {
        super(filename);
    }

    /**
     * Because the method is synchronized, only one instance is created, but every call takes the
     * class lock.
     */
    public static synchronized ByteCounterPrefs getInstance() {
        if (instance == null) {
            instance = new ByteCounterPrefs("bytecounter");
        }

        return instance;
    }

    public long getByteCount(String key) {
        // A key that was never written reads as 0.
        return getLong(key, 0);
    }

    public boolean updateDatetime() {
        // The timestamp is stored as text in the "yyyy-MM-dd HH:mm:ss" pattern, not as a long.
        return putString(Keys.DATETIME, SystemUtils.formatDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
    }

    public boolean setByteCount(String key, long value) {
        return putLong(key, value);
    }

    public interface Keys {
        static final String DATETIME = "datetime";
    }
}
