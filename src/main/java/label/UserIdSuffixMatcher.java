package label;

import android.text.TextUtils;

import app.user.CommonEnvManager;

/**
 * Matches the signed-in user's id against a configured string of allowed last digits, the same
 * rule as MusicalNoteConfig.isUserIdSuffixMatched: "037" admits ids ending in 0, 3 or 7.
 */
public class UserIdSuffixMatcher {

    /**
     * True when no suffix is configured (null or empty: open for everyone), else true only when
     * the last digit of the user id appears in the config text.
     */
    public static boolean matches(String suffixConfig) {
        if (TextUtils.isEmpty(suffixConfig)) {
            return true;
        }
        int suffix = (int) (CommonEnvManager.getUserId() % 10);
        return suffixConfig.contains(String.valueOf(suffix));
    }
}
