/*
 * Owns one background HandlerThread, created and started when the class initializes, and exposes
 * its Looper so that FxPlayer instances not bound to the main thread share one delivery thread.
 * Both methods first check the proxy switch and return the proxy's result instead when it reports
 * support.
 */
package com.zaltatro.common.player.fxplayer.player;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FxPlayerLooper {

    static FxPlayerLooper mInstance = new FxPlayerLooper();

    private HandlerThread mHandlerThread;

    private FxPlayerLooper() {
        mHandlerThread = new HandlerThread("FAPlayerHandler",
                Process.THREAD_PRIORITY_BACKGROUND);
        // Started here so getLooper, which waits until the thread's looper is prepared, yields a
        // non-null looper.
        mHandlerThread.start();
    }

    public static FxPlayerLooper getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 582638084507703L);
            if (result.isSupported) {
                return (FxPlayerLooper) result.result;
            }
        }

        return mInstance;
    }

    public Looper getLooper() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582642379475504L);
            if (result.isSupported) {
                return (Looper) result.result;
            }
        }

        return mHandlerThread.getLooper();
    }

}
