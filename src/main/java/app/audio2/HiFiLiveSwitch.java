package app.audio2;

import app.user.CommonEnvManager;

/**
 * Who may use the HiFi live (member) sound effects: VIP access for privilege 1, SVIP access for
 * the super-member effects. The switch that opens them to every user is off: no config sets it.
 */
public class HiFiLiveSwitch {

    public static boolean isOpen() {
        return false;
    }

    public static boolean checkVipAccess() {
        return CommonEnvManager.isUnicomUser() || CommonEnvManager.isVipUserValid();
    }

    public static boolean isVipEnabled() {
        return isOpen() || checkVipAccess();
    }

    public static boolean isSsVipEnabled() {
        return isOpen() || CommonEnvManager.isUnicomSvipRole() || CommonEnvManager.isSvipUserAnyTier();
    }

    /** The member effects are on for this user. */
    public static boolean isEnabled() {
        return isSsVipEnabled();
    }

    public static boolean effectApplied() {
        return isSsVipEnabled();
    }
}
