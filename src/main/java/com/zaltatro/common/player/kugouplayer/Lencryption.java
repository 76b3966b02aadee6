/*
 * Exposes native Encode and Decode transforms over byte arrays, each keyed by an int code. The
 * public lowercase wrappers load the native library first through loadLibs. loadLibs remembers
 * success in a static flag, so the library is loaded at most once after it works. When loading
 * fails, the caught throwable is reported, loadLibs returns false and the wrappers return null.
 */
package com.zaltatro.common.player.kugouplayer;

import android.util.Log;

import com.zaltatro.common.relinker.ReLinker;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.solvavo.NativeLibNames;

public class Lencryption {
    private static final String TAG = "Lencryption";
    /**
     * Starts false and stays false after a failed load, so the next loadLibs call tries again.
     */
    private static boolean loadSuccess;

    public static native byte[] Decode(byte[] data, int code);

    public static native byte[] Encode(byte[] data, int code);

    public static byte[] decode(byte[] data, int code) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(data, code, null, 442265667817004L);
            if (proxy2Arg.isSupported) {
                return (byte[]) proxy2Arg.result;
            }
        }
        // A null result here means the native library could not be loaded, not that the native
        // call returned nothing.
        if (loadLibs()) {
            return Decode(data, code);
        }
        return null;
    }

    public static byte[] encode(byte[] data, int code) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(data, code, null, 442261372849707L);
            if (proxy2Arg.isSupported) {
                return (byte[]) proxy2Arg.result;
            }
        }
        if (loadLibs()) {
            return Encode(data, code);
        }
        return null;
    }

    public static boolean loadLibs() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 442257077882410L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // Stays null unless one of the catch blocks below runs; the failure report depends on
        // that.
        Throwable ex = null;
        Log.d(TAG, "loadLibs  loadSuccess=" + loadSuccess);
        if (loadSuccess) {
            return true;
        }
        // Catches link errors, missing classes and any Exception; other Error types propagate to
        // the caller.
        try {
            ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_LENCRYPTION);
            loadSuccess = true;
            Log.d(TAG, "loadLibs arm loadSuccess=" + loadSuccess);
        } catch (UnsatisfiedLinkError e) {
            ex = e;
            loadSuccess = false;
        } catch (NoClassDefFoundError error) {
            ex = error;
            loadSuccess = false;
        } catch (Exception e2) {
            ex = e2;
            loadSuccess = false;
        }
        // Reports only when a throwable was actually caught, on every failed attempt.
        if (!loadSuccess && ex != null) {
            KGUncaughtHandler.sendSoLoadException(ex);
        }
        return loadSuccess;
    }
}
