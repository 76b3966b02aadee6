/*
 * Maps the current user to one of four region codes, 0, 4, 8 or 12, from the environment's
 * language code and overseas flag. It then answers roaming questions from that code plus the
 * roaming whitelist. getRegion tests isRegionType1, isRegionType2 and CommonEnvManager.isOverseas
 * in that order, and isRoamingAllowed and isRoamingRegion build on getRegion. Each public method
 * first offers the call to SwordProxy when SwordSwitches.switches4 is set, and returns the proxy's
 * result instead of its own logic whenever the proxy reports support.
 */
package com.zaltatro.common.network.checkip;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.user.CommonEnvManager;

public class RoamUtils {

    private static String configValue;

    static {
        // Read once, when the class is first loaded, so later changes to this config key are not
        // seen here.
        configValue = ConfigManager2.getInstance().getString(KGConfigKeys.listenStaticVipRoam);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Region {
    }

    /**
     * 判断当前用户是否允许漫游
     *
     * @return true: 允许
     */
    public static boolean isRoamingAllowed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 395935856440865L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Regions 0 and 8 allow roaming outright and region 4 denies it. Any other code, such as
        // 12, allows roaming only when the user is whitelisted or roaming is forced.
        switch (getRegion()) {
            case 0:
                return true;
            case 4:
                return false;
            case 8:
                return true;
            default:
                return CommonEnvManager.isRoamingWhitelisted() || CommonEnvManager.isRoamingForced();
        }
    }

    /**
     * 区域码是否为 1
     */
    public static boolean isRegionType1() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 395948741342756L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return CommonEnvManager.getLanguageCode().equals("1");
    }

    /**
     * 区域码是否为 2
     */
    public static boolean isRegionType2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 395953036310053L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return CommonEnvManager.getLanguageCode().equals("2");
    }

    /**
     * 是否为漫游区域
     *
     * @return true: 是
     */
    public static boolean isRoamingRegion() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 395944446375459L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only for region 8 (overseas and neither type 1 nor type 2) when the user is not on
        // the roaming whitelist.
        return getRegion() == 8 && !CommonEnvManager.isRoamingWhitelisted();
    }

    /**
     * 区域码是否为 3、4 或 5
     */
    public static boolean isRegionType3To5() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 395957331277350L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String language = CommonEnvManager.getLanguageCode();
        // A missing language code counts as none of 3, 4 or 5.
        if (language == null) {
            return false;
        }
        return language.equals("3") || language.equals("4") || language.equals("5");
    }


    /**
     * 获取当前用户所在区域
     *
     * @return 区域：0、4、8 或 12
     */
    public static int getRegion() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 395940151408162L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Order matters: a type 1 code yields 0 even for an overseas user, and 12 is reached only
        // when none of the three checks match.
        if (isRegionType1()) {
            return 0;
        } else if (isRegionType2()) {
            return 4;
        } else if (CommonEnvManager.isOverseas()) {
            return 8;
        } else {
            return 12;
        }
    }
}
