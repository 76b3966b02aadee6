/*
 * Reads per-item skip ranges from the "long_audio_skip" preferences file, keyed by the item id
 * written in decimal.
 */
package app.evbevik;

import android.text.TextUtils;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.StringUtils2;

public class EvbeVikSkipPrefs extends CachedSharedPreferences {
    private static volatile EvbeVikSkipPrefs instance = null;

    private static final String PREF_NAME = "long_audio_skip";

    public static EvbeVikSkipPrefs getInstance() {
        if (instance == null) {
            synchronized (EvbeVikSkipPrefs.class) {
                if (instance == null) {
                    instance = new EvbeVikSkipPrefs(PREF_NAME);
                }
            }
        }
        return instance;
    }

    protected EvbeVikSkipPrefs(String str) {
        super(str);
    }

    /**
     * Expects "start-end": "15-30" gives {15,30}, while a missing value, "15" or "1-2-3" gives
     * {0,0}. Parts go through StringUtils2.toInt with 0 as the fallback, and a leading minus sign
     * adds a split part, so "-5-10" also gives {0,0}.
     */
    public int[] getSkipRange(long j) {
        String string = getString(String.valueOf(j), "");
        if (TextUtils.isEmpty(string)) {
            return new int[]{0, 0};
        }
        String[] split = string.split("-");
        if (split.length == 2) {
            return new int[]{StringUtils2.toInt(split[0], 0), StringUtils2.toInt(split[1], 0)};
        }
        return new int[]{0, 0};
    }
}
