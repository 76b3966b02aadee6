/*
 * Loads the native libraries the AI layer depends on, either through System.loadLibrary or through
 * a caller-supplied AILoadLibs callback. The name list and the callback are static and settable.
 * They must be set before the first successful loadLibrary, because after that the cached flag is
 * returned and nothing is loaded again. AIInference.init calls loadLibrary on every init.
 */
package com.privoZo.android.aicore;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LoadLibs {
    private static final String TAG = "AILoadLibs";
    /**
     * Loaded in array order; the first failure stops the loop, so later names are not attempted.
     */
    private static String[] mAiLibNames = {"kg-opencv", "MNN", "mnncore","tracker","PrivoZoCore"};
    private static boolean isSucess = false;

    public static String[] getAiLibNames() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null,629311493273146L);
            if (proxy0Arg.isSupported) {
                return (String[]) proxy0Arg.result;
            }
        }
        return mAiLibNames;
    }

    public static boolean isLoadSoSucess() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null,629320083207740L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
        return isSucess;
    }

    /**
     * Replaces the list used by the next loadLibrary. It has no effect once loading has succeeded.
     */
    public static void setAiLibNames(String[] aiLibNames) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(aiLibNames,null,629307198305849L).isSupported) {
            return;
        }
        mAiLibNames = aiLibNames;
    }

    /**
     * Returning false signals a failed load, which loadLibrary turns into an UnsatisfiedLinkError.
     */
    public interface AILoadLibs {
        boolean loadLibrary(String name);
    }

    protected static AILoadLibs mAiLoadLibsCallBack;

    public static void setAiLoadLibsCallBack(AILoadLibs tAiLoadLibsCallBack) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(tAiLoadLibsCallBack,null,629324378175037L).isSupported) {
            return;
        }
        mAiLoadLibsCallBack = tAiLoadLibsCallBack;
    }

    /**
     * Returns true once every name has loaded. A failure is logged and returned as false rather
     * than thrown, so the caller must check the result.
     */
    public static boolean loadLibrary() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null,629315788240443L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
        // Success is cached, and later calls skip loading even if the names or the callback have
        // changed.
        if (isSucess) {
            return isSucess;
        }
        try {
            for (String name : mAiLibNames) {
                // When a callback is set, it replaces System.loadLibrary for every name.
                if (mAiLoadLibsCallBack != null) {
                    Log.i(TAG,"loadLibrary: load libs by callback");
                    if (!(mAiLoadLibsCallBack.loadLibrary(name))) {
                        Log.e(TAG,"loadLibrary: in AILoadLibs");
                        // Sends a callback failure into the same catch as a system load failure.
                        throw new UnsatisfiedLinkError();
                    }
                } else {
                    System.loadLibrary(name);
                }
            }
            isSucess = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "load AI Library", e);
            e.printStackTrace();
            // Reset to false so the next call retries the whole list, including libraries that
            // already loaded.
            isSucess = false;
        }
        return isSucess;
    }
}
