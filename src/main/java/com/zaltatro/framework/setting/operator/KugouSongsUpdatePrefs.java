/*
 * Stores one boolean hash-check switch in its own preferences file through a single instance
 * created by a holder class. The switch reads as enabled until it is set.
 */
package com.zaltatro.framework.setting.operator;

import com.zaltatro.common.preferences.CachedSharedPreferences;

public class KugouSongsUpdatePrefs extends CachedSharedPreferences {
    private KugouSongsUpdatePrefs(String filename) {
        super(filename);
    }

    private static class InstanceHolder {
        private static KugouSongsUpdatePrefs INSTANCE = new KugouSongsUpdatePrefs("KugouSongsUpdate");

        static KugouSongsUpdatePrefs getInstance() {
            return INSTANCE;
        }
    }

    public static KugouSongsUpdatePrefs getInstance() {
        return InstanceHolder.getInstance();
    }

    public boolean isHashCheckEnabled() {
        // A key that was never written reads as true, so checking starts enabled.
        return getBoolean(Keys.HASHSTD, true);
    }

    public void setHashCheckEnabled(boolean enable) {
        putBoolean(Keys.HASHSTD, enable);
    }

    private interface Keys {
        static final String HASHSTD = "hashstd";

    }
}
