package login;

import android.text.TextUtils;

import app.user.CommonEnvManager;
import com.zaltatro.common.setting.CommonSettingPrefs;

/**
 * Keeps the signed-in user's cached profile (nickname, head image) in step after the user changes it,
 * so pages that read CommonEnvManager show the new values without a fresh login.
 */
public class LoginTracker {
    public static final LoginTracker instance = new LoginTracker();

    private LoginTracker() {
    }

    /**
     * @param updateNickname whether {@code nickname} replaces the cached nickname
     * @param nickname the new nickname (read only when updateNickname)
     * @param avatarUrl the new head image URL; empty leaves the cached one
     */
    public void updateAvatarCache(boolean updateNickname, String nickname, String avatarUrl) {
        if (updateNickname && nickname != null) {
            CommonEnvManager.setNickname(nickname);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            CommonEnvManager.setPreUserHeadUrl(avatarUrl);
            CommonSettingPrefs.getInstance().setUserHeadUrl(avatarUrl);
        }
    }
}
