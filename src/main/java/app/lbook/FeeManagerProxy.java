/*
 * Keeps one lazily created LBookAudioPlayState and forwards static calls to it, so every caller in
 * the process works on the same state. report stores a forced novel album id, recordWithCode
 * passes a mode and code to setNewTagId, and getCount reads back getFirstTagId. The static block
 * builds the instance at class load only in the master process; in other processes the first call
 * builds it. Each method consults SwordProxy first and returns early when it reports the call
 * supported.
 */
package app.lbook;

import androidx.annotation.IntRange;

import app.audio.book.LBookAudioPlayState;
import app.context2.AppState;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FeeManagerProxy {

    private static LBookAudioPlayState instance;

    static {
        if (AppState.isMasterProcess()) {
            getInstance();
        }
    }

    /**
     * A supported SwordProxy result is returned as is and is never stored in instance.
     */
    private static LBookAudioPlayState getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 391945831763488L);
            if (proxyResult.isSupported) {
                return (LBookAudioPlayState) proxyResult.result;
            }
        }
        if (instance == null) {
            instance = new LBookAudioPlayState();
        }
        return instance;
    }

    public static void report(String albumId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(albumId, null, 391967306599973L).isSupported) {
            return;
        }
        getInstance().setForceNovelAlbum(albumId);
    }

    public static int getCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 391963011632676L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return getInstance().getFirstTagId();
    }

    public static boolean isTargetCode(@IntRange(from = Integer.MIN_VALUE) int code) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(code, null, 391971601567270L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Non-positive codes are rejected first, and the result is true only when code equals 906,
        // so 0, -906 and 905 all give false.
        if (code <= 0) return false;
        return code == 906;
    }

    public static void recordWithCode(@IntRange(from = Integer.MIN_VALUE) long tpMode, @IntRange(from = Integer.MIN_VALUE) int code) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tpMode, code, null, 391950126730785L).isSupported) {
            return;
        }
        getInstance().setNewTagId(tpMode, code);
    }
}
