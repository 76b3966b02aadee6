/*
 * Lazily creates one preference store, named "IncreaseKeepAliveSetting", and returns it from
 * getInstance().
 */
package share2;

import com.zaltatro.common.preferences.CachedSharedPreferences;

public class KeepAliveSetting extends CachedSharedPreferences {

    private static volatile KeepAliveSetting sInstance;

    private KeepAliveSetting(String name) {
        super(name);
    }

    public static synchronized KeepAliveSetting getInstance() {

        // The method and the inner block lock the same class monitor, so concurrent first calls
        // still build a single instance.
        if (sInstance == null) {
            synchronized (KeepAliveSetting.class) {
                if (sInstance == null) {
                    sInstance = new KeepAliveSetting("IncreaseKeepAliveSetting");
                }
            }
        }

        return sInstance;
    }
}
