/*
 * Supplies one shared preference store named "IncreaseSetting" through getInstance().
 */
package share2;

import com.zaltatro.common.preferences.CachedSharedPreferences;

public class IncreaseSetting extends CachedSharedPreferences {

    protected IncreaseSetting(String name) {
        super(name);
    }

    private static class SettingHolder {
        /**
         * Created when SettingHolder first loads, which happens on the first getInstance() call;
         * class initialization makes this thread-safe.
         */
        private static final IncreaseSetting INSTANCE = new IncreaseSetting("IncreaseSetting");

        static IncreaseSetting get() {
            return INSTANCE;
        }
    }

    public static IncreaseSetting getInstance() {
        return SettingHolder.get();
    }
}
