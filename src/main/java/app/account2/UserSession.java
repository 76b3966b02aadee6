package app.account2;

import com.zaltatro.android.common.utils.KGSystemUtil;
import app.user.CommonEnvManager;
import com.zaltatro.framework.setting.operator.SettingPrefs;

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

    /**
     * The version code the app had before the last cover install (0 after a fresh install): the
     * value the boot entry keeps in SettingPrefs' cover-install temp, as the crash plugin's "preversion".
     */
    public static long getOldVersion() {
        return SettingPrefs.getInstance().getCoverInstallDateTemp();
    }

    /** Whether the app is in the foreground (as ForegroundMonitor reports it to KGSystemUtil). */
    public static boolean isAppForeground() {
        return KGSystemUtil.isAppOnForeground();
    }
}
