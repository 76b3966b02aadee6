package limitcheck;

import android.text.TextUtils;

/**
 * Checks the match rule of the recommend-limited listen config (FeeRecommendLimitedConfigInfo)
 * that the AB data delivered: the config applies only when the server sent a rule with it; a
 * config without one is not used.
 */
public class RecommendLimitedChecker {
    public static final RecommendLimitedChecker INSTANCE = new RecommendLimitedChecker();

    private RecommendLimitedChecker() {
    }

    public boolean isRecommendLimitedValid(String matchRule) {
        return !TextUtils.isEmpty(matchRule) && !TextUtils.isEmpty(matchRule.trim());
    }
}
