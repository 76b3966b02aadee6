package app.account2;

import app.user.CommonEnvManager;

public class UserSession {
    public static long getUserId() {
        return CommonEnvManager.getUserId();
    }

    /**
     * Never returns null: a missing token or name becomes an empty string.
     */
    public static String getToken() {
        String tokenOrName = CommonEnvManager.getUnicomAccountTokenOrName();
        return tokenOrName != null ? tokenOrName : "";
    }

    public static boolean isLoggedIn() {
        return CommonEnvManager.isLoggedIn();
    }
}
