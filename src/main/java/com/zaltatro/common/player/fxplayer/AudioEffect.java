/*
 * Wraps a native audio effect: the constructor makes sure the native library is loaded, asks
 * native code to construct an effect of the requested type, and keeps the returned pointer for
 * getPtr and release. The loading state is shared by all instances through a static status field.
 * Each method that checks SwordSwitches.switches6 lets SwordProxy supply the result first when it
 * reports the call as supported.
 */
package com.zaltatro.common.player.fxplayer;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioEffect {
    private static final int LOAD_LIBRARY_STATUS_FAIL = -1;
    private static final int LOAD_LIBRARY_STATUS_NONE = 0;
    private static final int LOAD_LIBRARY_STATUS_SUCCESS = 1;
    private static String TAG = "audioeffect";
    private static String[] libs = {"audioeffect"};
    /**
     * Holds one of the LOAD_LIBRARY_STATUS values and starts at none.
     */
    private static int loadLibraryStatus = 0;
    /**
     * Zero means no native object exists, either because loading failed or because construct was
     * never called.
     */
    private long mNative = 0;

    private native long construct(int type);

    private native void release(long nativePtr);

    public AudioEffect(int type) {
        // If loading fails, mNative stays 0, getPtr returns 0 and release does nothing.
        if (loadLibrary()) {
            this.mNative = construct(type);
        }
    }

    private static boolean loadLibrary() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 579859240626224L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Only success is cached; after a failure (-1) the next call tries System.loadLibrary
        // again.
        if (loadLibraryStatus == 1) {
            return true;
        }
        // In the SdkManager.isKgPlayer case outside debug, the status is set to success without
        // loading any library here.
        if (SdkManager.isKgPlayer()) {
            if (SdkManager.isDebug()) {
                try {
                    for (String lib : libs) {
                        Log.d(TAG, "tryLoadLocalLibs:   " + lib);
                        System.loadLibrary(lib);
                    }
                    loadLibraryStatus = 1;
                } catch (UnsatisfiedLinkError e) {
                    Log.e(TAG, "tryLoadLocalLibs error ");
                    e.printStackTrace();
                    loadLibraryStatus = -1;
                }
            } else {
                loadLibraryStatus = 1;
            }
        } else {
            try {
                for (String lib : libs) {
                    Log.d(TAG, "tryLoadLocalLibs:   " + lib);
                    System.loadLibrary(lib);
                }
                loadLibraryStatus = 1;
            } catch (UnsatisfiedLinkError e) {
                Log.e(TAG, "tryLoadLocalLibs error! ");
                e.printStackTrace();
                loadLibraryStatus = -1;
            }
        }
        return loadLibraryStatus == 1;
    }

    public void release() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 579867830560818L).isSupported) {
            long nativePtr = this.mNative;
            // The native release is skipped for a zero pointer, so an effect whose construction
            // never ran is left alone.
            if (nativePtr != 0) {
                release(nativePtr);
            }
        }
    }

    public long getPtr() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 579863535593521L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.mNative;
    }
}
