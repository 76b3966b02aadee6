/*
 * Delivers player state events to registered listeners on one background looper thread shared by
 * every dispatcher instance. Producers call postState, postBufferUpdate or postStateWithText,
 * which wrap the values in a StateInfo and queue a message. addListener and removeListener also
 * queue messages, so registration changes and notifications run one at a time, in the order they
 * were enqueued. On the handler thread, each StateInfo goes through the subclass's notifyListener
 * for every plain listener and then for every binder-keyed listener, and the onDispatchFinished
 * hook runs after that. Consecutive buffer updates with state 10 are collapsed, so only the newest
 * pending one is delivered.
 */
package com.zaltatro.common.player.manager;

import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用于状态事件分发
 *
 */
public abstract class BaseStateDispatcher<T> {

    /**
     * Static, so all dispatchers share one thread; the first constructor that finds it null
     * creates and starts it.
     */
    private static HandlerThread workerThread;
    /**
     * Stays null only when no looper could be found; every post, add and remove method then
     * silently drops the call.
     */
    private DispatchHandler dispatchHandler;
    /**
     * Most recent state-10 StateInfo from postBufferUpdate, kept so the next update can compare
     * its extra and remove its still-queued message by object identity; nothing in the shown code
     * clears it.
     */
    private StateInfo lastBufferState = null;
    /**
     * Plain listeners in registration order; this list is also the lock that guards both
     * collections in every handler case.
     */
    private List<T> listeners = new ArrayList();
    /**
     * Listeners that implement IInterface, keyed by the IBinder from asBinder() rather than by the
     * proxy object.
     */
    private HashMap<IBinder, T> binderListeners = new HashMap<IBinder, T>();
    /**
     * Notify messages carry a StateInfo in obj; add and remove messages carry the listener itself.
     */
    private static final int MSG_NOTIFY_STATE = 4096;
    private static final int MSG_ADD_STATE_LISTENER = 4097;
    private static final int MSG_REMOVE_STATE_LISTENER = 4098;


    /**
     * state is always set; with the one-argument constructor, what and extra stay 0 and text stays
     * null.
     */
    public static class StateInfo {

        public int state;
        public int what;
        public int extra;
        public String text;

        public StateInfo(int state) {
            this.state = state;
        }

        public StateInfo(int state, int what, int extra, String text) {
            this.state = state;
            this.what = what;
            this.extra = extra;
            this.text = text;
        }
    }

    /**
     * Looper choice falls back in three steps: the shared worker thread's looper, then the calling
     * thread's looper if starting the worker threw, then the main looper if the caller has none.
     * For example, if the worker fails while the constructor runs on a plain thread without a
     * looper, the handler runs on the main thread.
     */
    public BaseStateDispatcher() {
        Looper looper;
        if (workerThread == null) {
            try {
                workerThread = new HandlerThread("BaseStateDispatcher_handlerthread");
                workerThread.start();
            } catch (Exception e) {
                e.printStackTrace();
                // Reset so this instance takes the fallback branch and a later construction tries
                // to create the thread again.
                workerThread = null;
            }
        }

        if (workerThread != null) {
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // the handler is not built on a half-started thread.
            looper = workerThread.getLooper();
        } else {
            looper = Looper.myLooper();
            if (looper == null) {
                // 做应急处理
                looper = Looper.getMainLooper();
            }
        }
        if (null != looper) {
            dispatchHandler = new DispatchHandler(looper);
        }
    }

    /**
     * Runs on the chosen looper and is the only code that reads or changes listeners and
     * binderListeners.
     */
    private class DispatchHandler extends SafeHandler {

        private DispatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTIFY_STATE:
                    StateInfo stateInfo = (StateInfo) msg.obj;
                    // The lock is held for the whole pass, so plain listeners are notified first
                    // in registration order, then binder listeners in HashMap iteration order,
                    // which has no fixed order.
                    synchronized (listeners) {
                        for (T l : listeners) {
                            // Each call is wrapped on its own, so a RemoteException or runtime
                            // exception from one listener is reported and the loop moves on to the
                            // next listener.
                            try {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("BaseStateDispatcher", "playStateListeners listener:" + l + " state:" + (stateInfo != null ? stateInfo.state : -1)
                                            + " extra:" + (stateInfo != null ? stateInfo.extra : 0));
                                }
                                notifyListener((T) l, stateInfo);
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("BaseStateDispatcher", "playStateListeners listener:" + l + " state:" + (stateInfo != null ? stateInfo.state : -1)
                                            + " extra:" + (stateInfo != null ? stateInfo.extra : 0));
                                }

                            } catch (RemoteException e) {
                                DebugLog.reportException(e);
                            } catch (Exception e) {
                                DebugLog.reportException(e);
                            }
                        }
                        for (IBinder l : binderListeners.keySet()) {
                            try {
                                Object obj = binderListeners.get(l);
                                if (obj != null) {
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebugPair("BaseStateDispatcher", "playStateListeners IBinder listener:" + obj + " state:" + (stateInfo != null ? stateInfo.state : -1)
                                                + " extra:" + (stateInfo != null ? stateInfo.extra : 0));
                                    }
                                    notifyListener((T) obj, stateInfo);
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebugPair("BaseStateDispatcher", "playStateListeners IBinder end listener:" + obj + " state:" + (stateInfo != null ? stateInfo.state : -1)
                                                + " extra:" + (stateInfo != null ? stateInfo.extra : 0));
                                    }
                                }
                            } catch (RemoteException e) {
                                DebugLog.reportException(e);
                            } catch (Exception e) {
                                DebugLog.reportException(e);
                            }
                        }
                    }
                    // Runs once per notify message after the lock is released, even when every
                    // listener call failed.
                    onDispatchFinished(stateInfo);
                    break;
                case MSG_ADD_STATE_LISTENER:
                    synchronized (listeners) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("BaseStateDispatcher", "add listener:" + msg.obj);
                        }
                        // Keying by binder means re-adding the same remote object through a new
                        // proxy replaces the old entry instead of duplicating it, and removal
                        // matches by binder too.
                        if (msg.obj instanceof IInterface) {
                            IBinder binder = ((IInterface) msg.obj).asBinder();

                            binderListeners.put(binder, (T) msg.obj);
                        } else if (!listeners.contains(msg.obj)) {
                            listeners.add((T) msg.obj);
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("BaseStateDispatcher", "listeners:size=" + (binderListeners.size() + listeners.size()));
                        }
                    }
                    break;
                case MSG_REMOVE_STATE_LISTENER:
                    synchronized (listeners) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("BaseStateDispatcher", "remove listener:" + msg.obj);
                        }
                        if (msg.obj instanceof IInterface) {
                            IBinder binder = ((IInterface) msg.obj).asBinder();
                            binderListeners.remove(binder);
                        } else {
                            // List.remove(Object) drops the first equal entry and does nothing
                            // when the listener is absent.
                            listeners.remove(msg.obj);
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("BaseStateDispatcher", "listeners:size=" + (binderListeners.size() + listeners.size()));
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Called on the dispatch thread while the listeners lock is held, once per listener per event;
     * anything it throws is caught for that listener alone.
     */
    public abstract void notifyListener(T listener, BaseStateDispatcher.StateInfo stateInfo)
            throws RemoteException;


    /**
     * Asynchronous: the listener joins when the handler reaches this message, so states queued
     * earlier are not delivered to it and states queued later are.
     */
    public void addListener(T l) {
        // When SwordSwitches.switches5 is non-null and SwordProxy reports the call supported, the
        // method returns without doing its own work; the same early-return guard opens each public
        // method below.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(l, this, 451353818751016L).isSupported) {
            return;
        }
        if (dispatchHandler != null) {
            Message msg = dispatchHandler.obtainMessage(MSG_ADD_STATE_LISTENER, l);
            dispatchHandler.sendMessage(msg);
        }
    }


    /**
     * Queues a StateInfo with only state set, so listeners see what 0, extra 0 and null text.
     */
    public void postState(int state) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(state, this, 451336638881324L).isSupported) {
            return;
        }
        if (dispatchHandler != null) {
            Message msg = dispatchHandler.obtainMessage(MSG_NOTIFY_STATE, new StateInfo(state));
            dispatchHandler.sendMessage(msg);
        }
    }

    /**
     * Only state 10 is coalesced. Posting extra 30 and then 30 again drops the second call.
     * Posting 30 and then 40 while 30 is still queued removes the queued 30, so only 40 is
     * delivered; if 30 was already delivered, 40 is simply queued. Other states pass straight
     * through and leave lastBufferState alone.
     */
    public void postBufferUpdate(int state, int what, int extra) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(state, what, extra, this, 451340933848621L).isSupported) {
            return;
        }
        StateInfo stateInfo = new StateInfo(state, what, extra, null);
        if (10 == state) {
            if (lastBufferState != null) {
                // Only extra is compared, against the last state-10 update whether or not it was
                // delivered, so a repeat with a different what is still dropped.
                if (lastBufferState.extra == extra) {// 重复进度，直接忽略
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("BaseStateDispatcher", "playStateListeners ignore it,BufferUpdate, state:" + lastBufferState.state + ",repeat precent:" + lastBufferState.extra);
                    }
                    return;
                }
                // 删除上一条
                if (dispatchHandler != null) {
                    // Handler.removeMessages matches obj by reference, which is why the exact
                    // StateInfo object is kept in lastBufferState.
                    dispatchHandler.removeMessages(MSG_NOTIFY_STATE, lastBufferState);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("BaseStateDispatcher", "playStateListeners remove old BufferUpdate state:" + lastBufferState.state + " precent:" + lastBufferState.extra);
                }
            }

            // Stored before the message is sent, so a later call can find and remove it while it
            // is still queued.
            lastBufferState = stateInfo;
        }
        if (dispatchHandler != null) {
            Message msg = dispatchHandler.obtainMessage(MSG_NOTIFY_STATE, stateInfo);
            dispatchHandler.sendMessage(msg);
        }
    }

    /**
     * Queues a StateInfo carrying all four values, including text, which the other post methods
     * leave null.
     */
    public void postStateWithText(int state, int what, int extra, String text) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(state, what, extra, text, this, 451345228815918L).isSupported) {
            return;
        }
        if (dispatchHandler != null) {
            Message msg = dispatchHandler.obtainMessage(MSG_NOTIFY_STATE, new StateInfo(state, what, extra, text));
            dispatchHandler.sendMessage(msg);
        }
    }

    /**
     * Empty by default; a subclass can override it to act after every listener has seen a state.
     */
    public void onDispatchFinished(StateInfo sateInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sateInfo, this, 451362408685610L).isSupported) {
            return;
        }
    }

    /**
     * Asynchronous like addListener: a notification queued before this call still reaches the
     * listener.
     */
    public void removeListener(T l) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(l, this, 451358113718313L).isSupported) {
            return;
        }
        if (dispatchHandler != null) {
            Message msg = dispatchHandler.obtainMessage(MSG_REMOVE_STATE_LISTENER, l);
            dispatchHandler.sendMessage(msg);
        }
    }
}
