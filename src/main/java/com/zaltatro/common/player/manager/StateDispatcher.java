/*
 * Keeps listeners of type T and delivers state messages to them, leaving per-listener delivery to
 * a subclass's dispatch method. addListener, removeListener and the three dispatch methods don't
 * touch the collections directly. Each queues a WorkInstruction on a private DispatchScheduler,
 * coded 4097 to add, 4098 to remove and 4096 to deliver a DispatchMessage. handleInstruction
 * applies each instruction while holding the lock on the listener list. For each message it walks
 * the plain listeners, then the binder-keyed ones, and calls onDispatchComplete after each
 * delivery round.
 */
package com.zaltatro.common.player.manager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Dispatches state messages to registered listeners on a worker thread.
 * Binder-backed listeners are keyed by their binder.
 */
public abstract class StateDispatcher<T> {

    /**
     * Plain listeners with duplicates refused; this list is also the lock object guarding both
     * collections.
     */
    private List<T> listeners;
    private DispatchScheduler scheduler;
    /**
     * IInterface listeners keyed by asBinder(), so two proxy objects for the same remote object
     * count as one listener.
     */
    private HashMap<IBinder, T> binderListeners;

    /**
     * type holds the state code; arg1 and arg2 carry what and extra, and extra carries the
     * optional text. The one-argument form leaves both ints at 0 and the text null.
     */
    public static class DispatchMessage {
        public int type;
        public int arg1;
        public int arg2;
        public String extra;

        public DispatchMessage(int type) {
            this.type = type;
        }

        public DispatchMessage(int type, int arg1, int arg2, String extra) {
            this.type = type;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.extra = extra;
        }
    }

    /**
     * The collections are created once here and never replaced, so locking on listeners always
     * uses the same object.
     */
    protected StateDispatcher() {
        listeners = new ArrayList<T>();
        scheduler = new DispatchScheduler("StateDispatcher");
        binderListeners = new HashMap<IBinder, T>();
    }

    public void addListener(T listener) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 451946524246570L).isSupported) {
                return;
            }
        }
        // Only queued; the listener is registered when the scheduler handles instruction 4097, so
        // a check right after this call may not see it yet.
        if (scheduler != null) {
            scheduler.obtainInstruction(4097, listener).send();
        }
    }

    public abstract void dispatch(T listener, DispatchMessage msg) throws RemoteException;

    public void dispatchState(int state) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(state, this, 451929344376878L).isSupported) {
                return;
            }
        }
        if (scheduler != null) {
            scheduler.obtainInstruction(4096, new DispatchMessage(state))
                    .send();
        }
    }

    public void dispatchError(int state, int what, int extra) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy3Arg(state, what, extra, this, 451933639344175L).isSupported) {
                return;
            }
        }
        if (scheduler != null) {
            // Same as dispatchEvent with a null text, so PlayStateDispatcher-style subclasses
            // treat it as a plain code pair.
            scheduler.obtainInstruction(4096, new DispatchMessage(state, what, extra, null)).send();
        }
    }

    public void dispatchEvent(int state, int what, int extra, String text) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy4Arg(state, what, extra, text, this, 451937934311976L).isSupported) {
                return;
            }
        }
        if (scheduler != null) {
            scheduler.obtainInstruction(4096, new DispatchMessage(state, what, extra, text)).send();
        }
    }

    /**
     * Hook run after every delivery round with the delivered message; it does nothing here unless
     * a subclass overrides it.
     */
    public void onDispatchComplete(DispatchMessage msg) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(msg, this, 451955114181164L).isSupported) {
                return;
            }
        }

    }

    public void removeListener(T listener) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 451950819213867L).isSupported) {
                return;
            }
        }
        // Removal is matched the same way as addition: by binder for IInterface listeners, by
        // equals otherwise.
        if (scheduler != null) {
            scheduler.obtainInstruction(4098, listener).send();
        }
    }

    /**
     * Apart from the constructor, its handleInstruction is the only code that reads or changes the
     * two collections.
     */
    private class DispatchScheduler extends WorkScheduler {

        private DispatchScheduler(String name) {
            super(name);
        }

        @Override
        public void handleInstruction(WorkInstruction ins) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(ins, this, 449451148210221L).isSupported) {
                    return;
                }
            }
            switch (ins.what) {
                // add listener
                case 4097: {

                    synchronized (listeners) {

                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("StateDispatcher", "add listener:" + ins.obj);
                        }
                        if (ins.obj instanceof IInterface) {
                            IBinder binder = ((IInterface) ins.obj).asBinder();
                            // put replaces any earlier listener with the same binder, so adding a
                            // remote listener twice leaves one entry.
                            binderListeners.put(binder, (T) ins.obj);
                        } else if (!listeners.contains(ins.obj)) {
                            listeners.add((T) ins.obj);
                        }
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("StateDispatcher", "listeners:size="
                                    + (binderListeners.size() + listeners.size()));
                        }
                    }

                    break;
                }

                // remove listener
                case 4098: {

                    synchronized (listeners) {

                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("StateDispatcher", "remove listener:" + ins.obj);
                        }
                        if (ins.obj instanceof IInterface) {
                            IBinder binder = ((IInterface) ins.obj).asBinder();
                            // Removed by binder, so a different proxy object for the same remote
                            // object still removes the entry.
                            binderListeners.remove(binder);
                        } else {
                            // Removes the first equal element; an absent listener leaves the list
                            // unchanged.
                            listeners.remove(ins.obj);
                        }
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("StateDispatcher", "listeners:size="
                                    + (binderListeners.size() + listeners.size()));
                        }
                    }

                    break;
                }

                // dispatch a message to every listener
                case 4096: {

                    DispatchMessage msg = (DispatchMessage) ins.obj;
                    synchronized (listeners) {
                        // Plain listeners receive each message before binder-keyed ones, whose
                        // order follows HashMap iteration rather than registration.
                        for (final T l : listeners) {
                            try {
                                dispatch(l, msg);
                            } catch (RemoteException e) {
                                DebugLog.reportException(e);
                            }
                        }

                        Set<IBinder> keys = binderListeners.keySet();
                        for (final IBinder k : keys) {
                            try {
                                T l = binderListeners.get(k);
                                if (l != null) {
                                    dispatch(l, msg);
                                }
                            } catch (RemoteException e) {
                                DebugLog.reportException(e);
                            }
                        }
                    }
                    // Runs after the lock is released, once per message, even when no listener is
                    // registered.
                    onDispatchComplete(msg);
                    break;
                }
            }
        }
    }
}
