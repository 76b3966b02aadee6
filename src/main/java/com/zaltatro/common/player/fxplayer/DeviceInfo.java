/*
 * Classifies the device into one of the mobile_type_* codes from Build.BRAND, Build.MANUFACTURER
 * and Build.MODEL, and caches the answer in the package-visible static mDeviceType. The checks run
 * in a fixed order, so the first group that matches wins. When switches6 is set and SwordProxy
 * reports the call as supported, its result bypasses both the cache and the checks.
 */
package com.zaltatro.common.player.fxplayer;

import android.content.Context;
import android.os.Build;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DeviceInfo {
    public static final int mobile_type_huawei = 2;
    public static final int mobile_type_meizu = 5;
    public static final int mobile_type_oppo = 3;
    public static final int mobile_type_other = 0;
    public static final int mobile_type_rongyao = 6;
    public static final int mobile_type_vivo = 1;
    public static final int mobile_type_xiaomi = 4;
    /**
     * Zero means both "not yet computed" and mobile_type_other, so a device classed as other is
     * examined again on every call.
     */
    static int mDeviceType = 0;

    public static int getMobileType(Context cxt) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cxt, null, 579897895332401L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        int cachedType = mDeviceType;
        if (cachedType != 0) {
            return cachedType;
        }
        String strModel = Build.MODEL;
        String strManufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        int iType = 0;
        // A brand containing HUAWEI or HONOR, or a manufacturer equal to HONOR ignoring case,
        // gives mobile_type_huawei (2) before any other test runs.
        if ((brand == null || !brand.toUpperCase().contains("HUAWEI"))
                && !brand.toUpperCase().contains("HONOR")
                && !strManufacturer.equalsIgnoreCase("HONOR")) {
            // Otherwise the trimmed, upper-cased manufacturer and model are searched for
            // substrings: VIVO gives 1, then XIAOMI gives 4, then OPPO, ONEPLUS or REALME gives 3,
            // else 0. The model is tested only when it is non-null, and either field alone can
            // match; for example a manufacturer "OnePlus" fails the first two tests and yields
            // mobile_type_oppo (3).
            iType = strManufacturer.trim().toUpperCase().contains("VIVO")
                    || (strModel != null
                            && strModel.trim().toUpperCase().contains("VIVO")) ? 1
                            : strManufacturer.trim().toUpperCase().contains("XIAOMI")
                                    || (strModel != null && strModel.trim().toUpperCase()
                                            .contains("XIAOMI")) ? 4
                                                    : strManufacturer.trim().toUpperCase()
                                                            .contains("OPPO")
                                                            || (strModel != null
                                                                    && strModel
                                                                            .trim()
                                                                            .toUpperCase()
                                                                            .contains("OPPO"))
                                                            || strManufacturer.trim()
                                                                    .toUpperCase()
                                                                    .contains("ONEPLUS")
                                                            || (strModel != null
                                                                    && strModel
                                                                            .toUpperCase()
                                                                            .trim()
                                                                            .contains("ONEPLUS"))
                                                            || strManufacturer.trim()
                                                                    .toUpperCase()
                                                                    .contains("REALME")
                                                            || (strModel != null
                                                                    && strModel
                                                                            .toUpperCase()
                                                                            .trim()
                                                                            .contains("REALME")) ? 3
                                                                                    : 0;
        } else {
            iType = 2;
        }
        // Storing 0 leaves the cache in its unset state, so only non-zero results are reused.
        mDeviceType = iType;
        return mDeviceType;
    }
}
