/*
 * Declares the static native entry points that AIInstance calls, plus a load-status flag. Each
 * entry point takes the handle from nativeCreateNetInstance and most also take the AIMode type
 * code.
 */
package com.privoZo.android.aicore;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AINative {
    /**
     * isLoadSoSuccess returns this flag unless the proxy answers. LoadLibs keeps its own separate
     * success flag.
     */
    private static boolean mIsSuccess = false;

    public static boolean isLoadSoSuccess() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null,629272838566969L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
       return mIsSuccess;
    }

    /**
     * Returns 0 on failure, which AIInstance.createNetInstance turns into null.
     */
    public native static long nativeCreateNetInstance();

    /**
     * A negative result means failure; AIInstance passes it back to the caller.
     */
    public native static int InitNetInstance(long idx, int mode, String fpath, Object arg);

    public native static int nativeNetForward(long idx, int mode, byte[] rgb, int w, int h, int channel);

    public native static int nativeNetForwardWithInfo(long idx, int mode, byte[] rgb, int w, int h, int channel, Object arg);

    public native static int nativeNetForwardWithInfoShow(long idx, int mode, byte[] rgb, int w, int h, int channel, Object arg, boolean isClear);

    public native static void nativeReleaseNet(long idx);

    public native static Object getResult(long idx, int mode);


}
