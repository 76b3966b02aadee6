/*
 * Provides one process-wide preferences store named "SharedCardPrefs", created lazily through a
 * holder class on the first getShared call; the presenter caches card-template JSON there.
 */
package app.sharecard;

import com.zaltatro.common.preferences.CachedSharedPreferences;

public class SharedCardPrefs extends CachedSharedPreferences {
    protected SharedCardPrefs(String name) {
        super(name);
    }

    public static SharedCardPrefs getShared() {
        return SharedCardPrefsHolder.getInstance();
    }

    private static class SharedCardPrefsHolder {
        private static final SharedCardPrefs INSTANCE = new SharedCardPrefs("SharedCardPrefs");

        static SharedCardPrefs getInstance() {
            return INSTANCE;
        }
    }
}
