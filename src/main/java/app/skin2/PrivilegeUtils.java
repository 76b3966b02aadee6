package app.skin2;

import java.util.Set;

/**
 * The kinds of a skin theme's privilege codes (the theme's "privileges" set) and of its sort
 * number (the badge it shows). The codes of each kind are not known to this build, so no code
 * counts as free, limited-free, first-test, paid or basic, and every code counts as special
 * (usable only by an SVIP user, as SkinHelper.checkThemeUsable checks): a theme with any code is
 * never taken as entitled. No sort number has a VIP, music package, year VIP, SSIGN VIP or
 * digital album badge.
 */
public class PrivilegeUtils {

    public static boolean isFree(Set<Integer> privileges) {
        return false;
    }

    public static boolean isSpecial(Set<Integer> privileges) {
        return privileges != null && !privileges.isEmpty();
    }

    public static boolean isPaid(Set<Integer> privileges) {
        return false;
    }

    public static boolean isLimitedFree(Set<Integer> privileges) {
        return false;
    }

    public static boolean isFirstTest(Set<Integer> privileges) {
        return false;
    }

    public static boolean isBasic(Set<Integer> privileges) {
        return false;
    }

    public static boolean isVip(int sortNum) {
        return false;
    }

    public static boolean isVipVariant(int sortNum) {
        return false;
    }

    public static boolean isMusicPackage(int sortNum) {
        return false;
    }

    public static boolean isYearVip(int sortNum) {
        return false;
    }

    public static boolean isSsignVip(int sortNum) {
        return false;
    }

    public static boolean isDigitalAlbum(int sortNum) {
        return false;
    }
}
