/*
 * Decides whether the device and channel support a custom lock screen, caching each answer in
 * static fields for the life of the process. The MIUI result needs a MIUI version from V6 to V9
 * and a MIUI lock-screen channel. isMiuiLockScreenEnabled also requires the lock-screen preference
 * to be off. isLockScreenSupported combines a V10/V11 check, the MIUI result and the Huawei
 * result. Each method first consults the SwordProxy hook when SwordSwitches.switches5 is set.
 */
package system.lockscreen;

import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LockScreenSupport {
    /**
     * miuiChecked guards both miuiVersion and miuiLockScreen, which checkMiuiLockScreen fills in
     * together.
     */
    private static boolean miuiChecked;
    private static boolean miuiVersion;
    private static boolean miuiLockScreen;
    private static boolean huaweiChecked;
    private static boolean huaweiLockScreen;

    public static boolean isHuaweiLockScreen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(null, 488406502165547L);
            if (spr5.isSupported) {
                return ((Boolean) spr5.result).booleanValue();
            }
        }
        // Computed on the first call only. Both the channel and the device check must pass, and a
        // false result is cached too.
        if (!huaweiChecked) {
            if (SystemUtils.getChannelChecker().isHuaweiLockScreenChannel() && SystemUtils.isNtsAl00Device()) {
                huaweiLockScreen = true;
            }
            huaweiChecked = true;
        }
        return huaweiLockScreen;
    }

    private static boolean checkMiuiVersion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(null, 488385027328558L);
            if (spr5.isSupported) {
                return ((Boolean) spr5.result).booleanValue();
            }
        }
        String miuiVersionName = SystemUtils.getMiuiVersionName();
        // Only these four exact names match, so "V10" or "v9" returns false.
        if (miuiVersionName.equals("V6") || miuiVersionName.equals("V7") || miuiVersionName.equals("V8") || miuiVersionName.equals("V9")) {
            return true;
        }
        return false;
    }

    public static boolean isMiuiLockScreenEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(null, 488393617263656L);
            if (spr5.isSupported) {
                return ((Boolean) spr5.result).booleanValue();
            }
        }
        if (!miuiChecked) {
            // 小米锁屏必须同时满足三个条件
            checkMiuiLockScreen();
        }
        // The preference is read on every call, unlike the cached MIUI flags.
        return miuiLockScreen && !DefaultPrefs.getInstance().isLockScreenOn();
    }

    public static boolean checkMiuiLockScreen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(null, 488397912230953L);
            if (spr5.isSupported) {
                return ((Boolean) spr5.result).booleanValue();
            }
        }
        if (!miuiChecked) {
            miuiVersion = checkMiuiVersion();
            // miuiVersion is kept even when the channel check fails, so isMiuiVersion can be true
            // while the lock screen is false.
            if (miuiVersion && SystemUtils.getChannelChecker().isMiuiLockScreenChannel()) {
                miuiLockScreen = true;
            }
            miuiChecked = true;
        }
        return miuiLockScreen;
    }

    public static boolean isMiuiVersion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(null, 488389322295855L);
            if (spr5.isSupported) {
                return ((Boolean) spr5.result).booleanValue();
            }
        }
        if (!miuiChecked) {
            checkMiuiLockScreen();
        }
        return miuiVersion;
    }

    public static boolean isLockScreenSupported() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(null, 488380732361261L);
            if (spr5.isSupported) {
                return ((Boolean) spr5.result).booleanValue();
            }
        }
        // Evaluation short-circuits left to right, so the MIUI and Huawei checks, and their
        // caching, run only when the earlier tests are false.
        return SystemUtils.isV10OrV11() || checkMiuiLockScreen() || isHuaweiLockScreen();
    }
}
