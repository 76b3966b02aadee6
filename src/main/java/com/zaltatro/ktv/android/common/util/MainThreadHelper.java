/*
 * Posts a task to run on the main thread after a delay, whichever thread calls it.
 */
package com.zaltatro.ktv.android.common.util;

import app.context2.AppState;

import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MainThreadHelper {


    public static void postDelayedOnMain(Runnable task, long delayTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(task, delayTime, null, 222346162187800L).isSupported) {
            return;
        }
        if (task == null) {
            return;
        }
        // A new SafeHandler on the application's main looper is built for each call, and delayTime
        // is passed straight to postDelayed.
        new SafeHandler(AppState.getContext().getMainLooper()).postDelayed(task, delayTime);
    }
}
