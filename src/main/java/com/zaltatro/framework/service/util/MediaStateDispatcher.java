/*
 * Keeps one shared, duplicate-free list of IMediaStateListener objects and forwards session
 * changes to them. Registration and removal lock on the instance. Dispatch snapshots the list
 * under that lock, then calls each still-registered listener outside it.
 */
package com.zaltatro.framework.service.util;

import com.zaltatro.common.player.manager.KGPlayerSessionEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class MediaStateDispatcher {

    /**
     * Guarded by this instance's monitor, since every read and write sits in a synchronized method
     * or block.
     */
    private List<IMediaStateListener> listeners = new ArrayList<>();

    private MediaStateDispatcher() {
    }

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first touched, which is the first
     * getInstance call that SwordProxy does not answer.
     */
    private static class InstanceHolder {

        private static final MediaStateDispatcher INSTANCE = new MediaStateDispatcher();

        static MediaStateDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static MediaStateDispatcher getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 341565864630310L);
            if (proxyResult.isSupported) return (MediaStateDispatcher) proxyResult.result;
        }

        return InstanceHolder.getInstance();
    }

    public synchronized void addListener(IMediaStateListener listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 341570159597607L).isSupported)
            return;

        // contains compares with equals, so adding an equal listener twice keeps a single entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized boolean hasListeners() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 341578749532705L);
            if (proxyResult.isSupported) return (Boolean) proxyResult.result;
        }

        return !listeners.isEmpty();
    }

    void dispatchSessionChanged(KGPlayerSessionEntity step) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(step, this, 341583044500002L).isSupported)
            return;

        IMediaStateListener[] copyMediaStateListeners;
        synchronized (this) {
            // Iterating a copied array lets listeners add or remove entries during
            // onMediaStateChange without disturbing this loop.
            copyMediaStateListeners = listeners.toArray(new IMediaStateListener[0]);
        }
        for (IMediaStateListener listener : copyMediaStateListeners) {
            // 跳过在分发过程中已被移除的监听者
            synchronized (this) {
                if (!listeners.contains(listener)) {
                    continue;
                }
            }
            // The callback runs without the lock held, so other threads can register or remove
            // listeners while it runs.
            listener.onMediaStateChange(step);
        }
    }

    public synchronized void removeListener(IMediaStateListener listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 341574454565408L).isSupported)
            return;

        // A null listener is ignored here.
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }
}
