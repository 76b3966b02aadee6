package contact;

import com.zaltatro.common.setting.CommonSettingPrefs;

/**
 * Per-user marks of the contact-friend flow: whether the user's follow list has been stored
 * (NewContactDataManager.saveFollowResult sets the synced flag) and whether the first-load event
 * was already reported for that user.
 */
public class FollowCache {
    private static final String KEY_REPORTED = "contact_first_load_reported_";

    private static final FollowCache INSTANCE = new FollowCache();

    private FollowCache() {
    }

    public static FollowCache getInstance() {
        return INSTANCE;
    }

    /** True once a follow list was stored; never for a signed-out user (id 0 or less). */
    public boolean hasLoaded(long userId) {
        return userId > 0 && CommonSettingPrefs.getInstance().getBoolean(CommonSettingPrefs.Keys.FOLLOW_LIST_SYNCED, false);
    }

    public boolean hasReported(long userId) {
        return CommonSettingPrefs.getInstance().getBoolean(KEY_REPORTED + userId, false);
    }

    public void setReported(long userId, boolean reported) {
        CommonSettingPrefs.getInstance().putBoolean(KEY_REPORTED + userId, reported);
    }
}
