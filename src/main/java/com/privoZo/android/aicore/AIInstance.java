/*
 * Holds a native network handle and the AIMode it was initialized with, and passes each operation
 * to the matching static AINative method along with the handle and mode type. Instances come only
 * from createNetInstance. initNetInstance must then succeed before any forward or result call,
 * because those read mMode.type and mMode is set only on success. Each method first lets the proxy
 * hook take the call when it reports the call supported.
 */
package com.privoZo.android.aicore;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AIInstance {
    private static final String TAG = "AIInstance";
    /**
     * Native handle from nativeCreateNetInstance. A value of 0 is never wrapped, because
     * createNetInstance returns null for it.
     */
    private long mNetInstance;
    /**
     * Set only by a successful initNetInstance. Forward and result calls dereference it and throw
     * NullPointerException before then.
     */
    private AIMode mMode;

    /**
     * Older forward without the extra argument; it calls nativeNetForward.
     */
    @Deprecated
    public int runNetForward(byte[] rgb, int w, int h, int channel) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(rgb, w, h, channel, this, 629247068762683L);
            if (proxy4Arg.isSupported) {
                return (int) proxy4Arg.result;
            }
        }
        return AINative.nativeNetForward(mNetInstance, mMode.type, rgb, w, h, channel);
    }

    public int runNetForward(byte[] rgb, int w, int h,
                             int channel, Object arg) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy5Arg = SwordProxy.proxy5Arg(rgb, w, h, channel, arg, this, 629251363729980L);
            if (proxy5Arg.isSupported) {
                return (int) proxy5Arg.result;
            }
        }
        return AINative.nativeNetForwardWithInfo(mNetInstance, mMode.type, rgb, w, h, channel, arg);
    }

    /**
     * Private, so callers cannot wrap an arbitrary handle and must go through createNetInstance.
     */
    private AIInstance(long ins) {
        mNetInstance = ins;
    }

    public static AIInstance createNetInstance() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 629234183860792L);
            if (proxy0Arg.isSupported) {
                return (AIInstance) proxy0Arg.result;
            }
        }
        long ins = AINative.nativeCreateNetInstance();
        // A 0 handle yields null instead of an exception; callers must check the result before
        // calling initNetInstance on it.
        if (0 == ins) {
            System.out.println("Create Net instance fail ");
            return null;
        }

        return new AIInstance(ins);
    }

    public Object getNetForWardResult() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 629259953664574L);
            if (proxy0Arg.isSupported) {
                return proxy0Arg.result;
            }
        }
        return AINative.getResult(mNetInstance, mMode.type);
    }

    /**
     * Returns -1 if the handle is 0, the native code if it is negative, and 0 otherwise. A
     * positive native code, for example 3, is also treated as success and returned as 0.
     */
    public int initNetInstance(String fpath, AIMode aimode, Object arg) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(fpath, aimode, arg, this, 629238478828089L);
            if (proxy3Arg.isSupported) {
                return (int) proxy3Arg.result;
            }
        }
        if (mNetInstance == 0) {
            System.out.println("create net instance first");
            return -1;
        }
        int r = AINative.InitNetInstance(mNetInstance, aimode.type, fpath, arg);
        if (r < 0) {
            System.out.println("err " + r + ",Create Net Failed from file " + fpath);
            return r;
        }
        System.out.println("Create Net succeed, AI mode is " + aimode);
        // Recorded only after success, so a failed init leaves any earlier mode unchanged.
        mMode = aimode;

        return 0;
    }

    /**
     * Frees the native net but keeps the old handle value in mNetInstance. AIInference drops its
     * reference right after calling this.
     */
    public void releaseNetInstance() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 629242773795386L).isSupported) {
            return;
        }
        AINative.nativeReleaseNet(mNetInstance);
    }

    /**
     * Forward variant that also passes the isClear flag to nativeNetForwardWithInfoShow.
     */
    public int runNetForwardWithClear(byte[] rgb, int w, int h, int channel, Object arg, boolean isClear) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy6Arg = SwordProxy.proxy6Arg(rgb, w, h, channel, arg, isClear, this, 629255658697277L);
            if (proxy6Arg.isSupported) {
                return (int) proxy6Arg.result;
            }
        }
        return AINative.nativeNetForwardWithInfoShow(mNetInstance, mMode.type, rgb, w, h, channel, arg, isClear);
    }
}
