/*
 * Sends a LoginAppInfo result to every registered listener through static methods, so senders and
 * receivers share one process-wide set without holding references to each other. Listeners stay
 * registered until removeListener is called.
 */
package com.zaltatro.common.useraccount.app.thirdautho;

import app.login2.LoginAppInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.CopyOnWriteArraySet;

public final class KugouAuthDispatcher {

    /**
     * Duplicates are stored once, and iteration works on a snapshot, so a listener may add or
     * remove listeners during its callback; such changes take effect on the next dispatch.
     */
    private static final CopyOnWriteArraySet<KugouAuthListener> listeners = new CopyOnWriteArraySet<>();

    public static void dispatch(LoginAppInfo needFinish) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(needFinish, null, 562039421049395L).isSupported) {
            return;
        }
        // Listeners are called on the caller's thread, and with none registered the result is
        // dropped.
        for (KugouAuthListener listener : listeners) {
            listener.onAuthResult(needFinish);
        }
    }

    public static void addListener(KugouAuthListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, null, 562030831114801L).isSupported) {
            return;
        }
        // Null is ignored rather than stored.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeListener(KugouAuthListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, null, 562035126082098L).isSupported) {
            return;
        }
        if (listener != null) {
            listeners.remove(listener);
        }
    }


    public interface KugouAuthListener {
        void onAuthResult(LoginAppInfo needFinish);
    }
}
