/*
 * Lazily creates one shared preferences object backed by the ucar_prefs store. Double-checked
 * locking on a volatile field ensures concurrent first calls build it only once.
 */
package belsavo;

import com.zaltatro.common.preferences.CachedSharedPreferences;

public class UcarPrefs extends CachedSharedPreferences {

    private static volatile UcarPrefs instance;

    protected UcarPrefs() {
        super("ucar_prefs");
    }

    public static UcarPrefs getInstance() {
        if (instance == null) {
            synchronized (UcarPrefs.class) {
                if (instance == null) {
                    instance = new UcarPrefs();
                }
            }
        }
        return instance;
    }
}
