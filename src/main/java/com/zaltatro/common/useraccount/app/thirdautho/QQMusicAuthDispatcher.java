/*
 * Sends an AppBasicInfo result to all registered listeners through static methods backed by one
 * shared set. Registering and unregistering can happen from any thread and are independent of
 * dispatch.
 */
package com.zaltatro.common.useraccount.app.thirdautho;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.CopyOnWriteArraySet;

import app.login2.AppBasicInfo;

public final class QQMusicAuthDispatcher {

    /**
     * As a copy-on-write set, it stores each listener once, and a dispatch loop sees the set as it
     * was when the loop began, even if a callback changes registrations.
     */
    private static final CopyOnWriteArraySet<QQMusicAuthListener> listeners = new CopyOnWriteArraySet<>();

    public static void dispatch(AppBasicInfo needFinish) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(needFinish, null, 562052305951286L).isSupported) {
            return;
        }
        // Runs synchronously on the calling thread, in set iteration order, and nothing happens
        // when the set is empty.
        for (QQMusicAuthListener listener : listeners) {
            listener.onAuthResult(needFinish);
        }
    }

    public static void addListener(QQMusicAuthListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, null, 562043716016692L).isSupported) {
            return;
        }
        // Null listeners are skipped silently on both add and remove.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeListener(QQMusicAuthListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, null, 562048010983989L).isSupported) {
            return;
        }
        if (listener != null) {
            listeners.remove(listener);
        }
    }


    public interface QQMusicAuthListener {
        void onAuthResult(AppBasicInfo needFinish);
    }
}
