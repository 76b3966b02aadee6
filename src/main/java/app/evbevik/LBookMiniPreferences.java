package app.evbevik;

import com.zaltatro.common.preferences.CachedSharedPreferences;

public class LBookMiniPreferences extends CachedSharedPreferences {

    private static volatile LBookMiniPreferences instance;

    protected LBookMiniPreferences(String name) {
        super(name);
    }

    public static LBookMiniPreferences getInstance() {
        if (instance == null) {
            synchronized (LBookMiniPreferences.class) {
                if (instance == null) {
                    instance = new LBookMiniPreferences("lbook_mini_pref");
                }
            }
        }
        return instance;

    }

    public long getQualitySound() {
        // One device-wide key; 0 when never set.
        return getLong("lbook_quality_sound", 0);
    }

    public boolean setQualitySound(long rate) {
        // Returns the result of putLong.
        return putLong("lbook_quality_sound", rate);
    }
}
