/*
 * Exposes one shared CachedSharedPreferences store named "LyricSetting" through getInstance; a
 * nested holder class creates it the first time getInstance runs.
 */
package com.zaltatro.android.lyric;

import com.zaltatro.common.preferences.CachedSharedPreferences;

public class LyricSetting extends CachedSharedPreferences {
    /**
     * @param fileName sp名称
     */
    protected LyricSetting(String fileName) {
        super(fileName);
    }

    public static LyricSetting getInstance() {
        return LyricSetting.SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        private static final LyricSetting INSTANCE = new LyricSetting("LyricSetting");

        static LyricSetting getInstance() {
            return INSTANCE;
        }
    }
}
