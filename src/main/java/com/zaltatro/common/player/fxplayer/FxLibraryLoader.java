/*
 * Loads the native libraries for live and MV playback once per process, then initializes their
 * native layers and, when paths are known, RTC and WNS HTTP DNS support. loadLibrary loads the
 * libs list in order, through a caller-supplied LoadLibs or through System.loadLibrary, and
 * records the result in loadLibraryStatus. LoadWnsLibrary and LoadRtcLibrary store their paths and
 * initialize their feature only after a successful load. loadLibrary later applies a stored RTC
 * path, but not a stored WNS path, so a WNS call made before loading returns false and has to be
 * made again. All writes to the shared static state happen under the class lock.
 */
package com.zaltatro.common.player.fxplayer;

import android.os.Environment;
import android.util.Log;

import com.zaltatro.common.player.fxplayer.player.live.FxLivePlayer;
import com.zaltatro.common.player.fxplayer.player.live.FxLivePlayerJNI;
import com.zaltatro.common.player.fxplayer.player.mv.FxMvPlayerJNI;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FxLibraryLoader {
    private static String TAG = "FxPlayer/LiblaryLoader";

    /**
     * Loaded in this order, and loading stops at the first library that fails.
     */
    private final static String[] libs = {
            "fdk-aac",
            "rtmp",
            "ffmpeg",
            "liveutil",
            "fxplayer",
    };

    /**
     * Returning false is treated the same as a link failure and marks the whole load as failed.
     */
    public interface LoadLibs {
        boolean loadLibrary(String libName);
    }

    private static final int LOAD_LIBRARY_STATUS_NONE = 0;
    private static final int LOAD_LIBRARY_STATUS_SUCCESS = 1;
    private static final int LOAD_LIBRARY_STATUS_FAIL = -1;

    /**
     * FAIL does not block retries, because loadLibrary tries again whenever the status is not
     * SUCCESS.
     */
    private static int loadLibraryStatus = LOAD_LIBRARY_STATUS_NONE;
    private static LoadLibs loadLibs = null;

    private static String sWnsLibPath = null;
    public static boolean bSupportWns = false;

    private static String sRtcLibPath = null;
    public static boolean bSupportRtc = false;

    /**
     * The parameter shadows the static field, so the path is stored through the class name; a null
     * path skips storing and only returns the current flag.
     */
    public static boolean LoadWnsLibrary(String sWnsLibPath, int cache_time_s, String[] serverArr) {
        if (SwordSwitches.switches6 != null) {
            // When SwordSwitches.switches6 is set and SwordProxy reports the call supported, its
            // result replaces the body; every method in this class starts with this guard.
            SwordProxyResult result = SwordProxy.proxy3Arg(sWnsLibPath, cache_time_s, serverArr, null, 580052514157109L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (null != sWnsLibPath) {
            synchronized (FxLibraryLoader.class) {
                FxLibraryLoader.sWnsLibPath = sWnsLibPath;
                // Initialization runs at most once, and only after the native libraries have
                // loaded; before that this call returns false.
                if (!bSupportWns && loadLibraryStatus == LOAD_LIBRARY_STATUS_SUCCESS) {
                    bSupportWns = FxLivePlayer.wnsHttpDnsInit(sWnsLibPath, serverArr, cache_time_s);
                    Log.i(TAG, "initWnsLibrary:" + bSupportWns);
                }
            }
        }
        return bSupportWns;
    }

    public static boolean LoadRtcLibrary(String sRtcLibPath) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sRtcLibPath, null, 580056809124406L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (null != sRtcLibPath) {
            synchronized (FxLibraryLoader.class) {
                FxLibraryLoader.sRtcLibPath = sRtcLibPath;
                // The same once-only rule as WNS applies; if loading has not happened yet, the
                // stored path is used later by loadLibrary.
                if (!bSupportRtc && loadLibraryStatus == LOAD_LIBRARY_STATUS_SUCCESS) {
                    bSupportRtc = FxLivePlayer.initArtcLibrary(sRtcLibPath);
                    Log.i(TAG, "initArtcLibrary:" + bSupportRtc);
                }
            }
        }
        return bSupportRtc;
    }

    public static boolean isSupportRtc() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 580061104091703L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return bSupportRtc;
    }


    public static boolean loadLibrary() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 580043924222515L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Fast return without the lock; the status is checked again under the lock so concurrent
        // callers load the list only once.
        if (loadLibraryStatus == LOAD_LIBRARY_STATUS_SUCCESS) return true;
        synchronized (FxLibraryLoader.class) {
            if (loadLibraryStatus != LOAD_LIBRARY_STATUS_SUCCESS) {
                try {
                    for (String libName : libs) {
                        // A custom loader set through setLoadLibsInterface takes over from
                        // System.loadLibrary for every library.
                        if (loadLibs != null) {
                            if (!loadLibs.loadLibrary(libName))
                                throw new UnsatisfiedLinkError();
                        } else {
                            System.loadLibrary(libName);
                        }
                        Log.d(TAG, "tryLoadLocalLibs:   " + libName);
                    }
                    // SUCCESS is set only after all five libraries have loaded.
                    loadLibraryStatus = LOAD_LIBRARY_STATUS_SUCCESS;
                } catch (UnsatisfiedLinkError e) {
                    Log.e(TAG, "tryLoadLocalLibs: ", e);
                    e.printStackTrace();
                    loadLibraryStatus = LOAD_LIBRARY_STATUS_FAIL;
                }

                // The native layers are initialized only on the call that first succeeds, because
                // later calls return early at the fast path.
                if (loadLibraryStatus == LOAD_LIBRARY_STATUS_SUCCESS) {
                    FxLivePlayerJNI.JNI_native_init(Environment.getExternalStorageDirectory() + "/fanxing");
                    FxMvPlayerJNI.JNI_native_init();
                    CommonParamSetting.setAudioLowLatancyInfo();
                    // Applies an RTC path that LoadRtcLibrary stored before loading had finished.
                    if (null != sRtcLibPath && !bSupportRtc) {
                        bSupportRtc = FxLivePlayer.initArtcLibrary(sRtcLibPath);
                        Log.i(TAG, "initArtcLibrary:" + bSupportRtc);
                    }
                }
            }
        }

        if (loadLibraryStatus == LOAD_LIBRARY_STATUS_SUCCESS)
            return true;
        else
            return false;
    }

    /**
     * This only takes effect if set before the first successful loadLibrary, after which the
     * loader is no longer used.
     */
    public static void setLoadLibsInterface(LoadLibs iLoadLibs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(iLoadLibs, null, 580048219189812L);
            if (result.isSupported) {
                return;
            }
        }
        loadLibs = iLoadLibs;
    }
}
