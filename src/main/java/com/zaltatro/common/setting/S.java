/*
 * Supplies two key strings, each through a chain of sources. The static initialiser loads a native
 * library through ReLinker; if that throws, nativeLoadFailed stays true and both getters go
 * straight to Java fallbacks. Otherwise each getter returns a stored value from CommonSettingPrefs
 * when it is non-empty. Failing that, it asks its native method and stores a non-empty answer, and
 * as a last resort uses a fallback. Every getter first defers to the proxy hook when it reports
 * support.
 */
package com.zaltatro.common.setting;

import android.text.TextUtils;

import app.context2.AppState;
import app.solvavo.NativeLibNames;
import com.zaltatro.common.relinker.ReLinker;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class S {
    /**
     * Starts true and is cleared only after the library load returns without throwing.
     */
    private static boolean nativeLoadFailed = true;

    private static native String bb2();

    private static native String bb();

    static {
        try {
            ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_S);
            nativeLoadFailed = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy0Arg(null, 472652561888815L);
            if (sword.isSupported) {
                return (String) sword.result;
            }
        }
        if (nativeLoadFailed) {
            return loadKeyFallback();
        }
        // A non-empty stored value wins and the native call is skipped.
        String string = CommonSettingPrefs.getInstance().getString("", "");
        if (TextUtils.isEmpty(string)) {
            string = bb();
            // Only a non-empty native result is stored; an empty one falls back without storing,
            // so the native call is tried again on the next call.
            if (!TextUtils.isEmpty(string)) {
                CommonSettingPrefs.getInstance().putString("", string);
            } else {
                string = loadKeyFallback();
            }
        }
        return string;
    }

    private static String loadKeyFallback() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy0Arg(null, 472661151823913L);
            if (sword.isSupported) {
                return (String) sword.result;
            }
        }
        // The fallback value comes from CommonSettingPrefs and is not stored by this class.
        return CommonSettingPrefs.getInstance().getDefaultKey(AppState.getContext());
    }

    private static String loadAltKeyFallback() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy0Arg(null, 472665446791210L);
            if (sword.isSupported) {
                return (String) sword.result;
            }
        }
        // Returns the MD5 of the device user key, hashed over its UTF-8 bytes.
        return Md5Hasher.md5(DeviceInfoUtils.getUserKey(AppState.getContext()), "utf-8");
    }

    public static String getAltKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy0Arg(null, 472656856856616L);
            if (sword.isSupported) {
                return (String) sword.result;
            }
        }
        if (nativeLoadFailed) {
            return loadAltKeyFallback();
        }
        String string = CommonSettingPrefs.getInstance().getString("", "");
        if (TextUtils.isEmpty(string)) {
            string = bb2();
            if (!TextUtils.isEmpty(string)) {
                CommonSettingPrefs.getInstance().putString("", string);
            } else {
                string = loadAltKeyFallback();
            }
        }
        return string;
    }
}
