package app.account2;

import app.context2.AppState;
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

    /** The signed-in user's VIP type as stored locally (65530 when there is none). */
    public static int getVipType() {
        return CommonEnvManager.getVipTypeLocal();
    }

    /** Whether the user holds a music package (a positive music type; 0 = none). */
    public static boolean hasMusicPackage() {
        return CommonEnvManager.getMusicType() > 0;
    }

    /** Whether the app is in the foreground (the last state AppState was told). */
    public static boolean isAppForeground() {
        return AppState.isForeground();
    }
}
