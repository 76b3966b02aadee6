/*
 * Decides whether the GL render path may be used. canUseGLRender returns false for devices matched
 * by brand or model checks, and also once glRenderErr has been reported three times. Each device
 * check runs once and caches its answer in a static Boolean, where null means not yet computed.
 * All state is static and is read and written without synchronization.
 */
package com.zaltatro.common.player.fxplayer.hardware;

import android.os.Build;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HWGLRenderSupport {

    /**
     * Starts true and becomes false permanently after the third reported render error; nothing
     * shown sets it back.
     */
    private static boolean mCanUseGL = true;
    private static int mRenderErr = 0;

    public static boolean canUseGLRender() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 582212882739252L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Device checks come first, so a matched device gets false whatever the error count.
        if (isLowHuawei()) return false;
        if (isLowDevice()) return false;
        if (isLowOppoVivo()) return false;
        return mCanUseGL;
    }

    public static void glRenderErr() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 582208587771955L).isSupported) {
            return;
        }
        ++mRenderErr;
        // For example, the first two calls leave mCanUseGL true, and the third brings mRenderErr
        // to 3 and turns GL off.
        if (mRenderErr >= 3) {
            mCanUseGL = false;
        }
    }

    private static Boolean mIsLowDevice;
    private static boolean isLowDevice() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 582225767641143L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (mIsLowDevice == null) {
            String brand = android.os.Build.BRAND;
            // Substring match on Build.BRAND; the Latin name is upper-cased first so letter case
            // does not matter.
            if (brand != null && (brand.contains("金立") || brand.contains("美图") || brand.toUpperCase().contains("GIONEE"))) {
                mIsLowDevice = Boolean.TRUE;
            } else {
                mIsLowDevice = Boolean.FALSE;
            }
        }
        // The cached Boolean is set above before this line, so unboxing never meets null.
        return (boolean) mIsLowDevice;
    }

    private static Boolean mIsLowHuawei;
    private static boolean isLowHuawei() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 582217177706549L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (mIsLowHuawei == null) {
            String brand = Build.BRAND;
            if (brand != null && !brand.toUpperCase().contains("HUAWEI")) {
                brand.toUpperCase().contains("HONOR");
            }
            mIsLowHuawei = Boolean.FALSE;
        }
        return mIsLowHuawei;
    }

    private static Boolean mIsLowVivo;
    private static boolean isLowOppoVivo() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 582221472673846L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (mIsLowVivo == null) {
            String model = Build.MODEL;
            String brand = Build.BRAND;
            // Defaults to false, and only a model match below changes it.
            mIsLowVivo = Boolean.FALSE;
            if (brand != null && !brand.toUpperCase().contains("OPPO")) {
                brand.toUpperCase().contains("VIVO");
            }
            if (model != null) {
                // Model names are upper-cased and matched as substrings, so a model string that
                // only contains one of these names also counts.
                if (model.toUpperCase().contains("V1818CA") || model.toUpperCase().contains("V1818A") || model.toUpperCase().contains("V1818CT") || model.toUpperCase().contains("V1901T")
                        || model.toUpperCase().contains("V1901T") || model.toUpperCase().contains("REDMI 6A")) {
                    mIsLowVivo = Boolean.TRUE;
                }
            }
        }
        return (boolean) mIsLowVivo;
    }
}
