/*
 * Wraps the service manager returned by BinderHolder so callers can publish, look up and probe
 * binders by name, and can register Runnables that run on attachment or when a named service
 * becomes available. Two lazily built singletons hold the listeners: AttachListenerRegistry
 * subscribes to attach-state changes and KeyedListenerRegistry to newly added keys, each in its
 * constructor on first getInstance. Incoming callbacks are handed to TaskExecutor, and fan-out
 * iterates a copy of the listener list taken under its lock. Most methods first offer the call to
 * SwordProxy and return its result when it reports support.
 */
package com.zaltatro.framework.service.ipc.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.ipc2.ServiceTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceBridge {
    /**
     * Wraps the runnable with removeAfterRun set. It runs on the next attach notification, or at
     * once on this thread if the manager is already ready, and is then dropped from the registry.
     */
    public static void addAttachListenerOnce(@NonNull Runnable runnable) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(runnable, null, 357435769025573L).isSupported) {
            AttachListenerRegistry.getInstance().addListener(new RunnableListener(runnable, true));
        }
    }

    /**
     * One-shot listener for a named service. It runs when that name is reported available, or
     * immediately if hasService already finds it, and is then removed. Tagged names follow the
     * routes in KeyedListenerRegistry.addListener instead.
     */
    public static void addKeyedListenerOnce(String name, @NonNull Runnable runnable) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(name, runnable, null, 357414294189088L).isSupported) {
            KeyedListenerRegistry.getInstance().addListener(name, new RunnableListener(runnable, true));
        }
    }

    /**
     * Persistent counterpart of addAttachListenerOnce. removeAfterRun is false, so the runnable
     * runs on every attach notification until it is removed.
     */
    public static void registerAttachCallback(@NonNull Runnable runnable) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(runnable, null, 357440063992870L).isSupported) {
            AttachListenerRegistry.getInstance().addListener(new RunnableListener(runnable, false));
        }
    }

    /**
     * A caller-supplied listener also receives onDetached, which Runnable-based registrations
     * ignore.
     */
    public static void addAttachListener(RemoteContactListener remoteContactListener) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(remoteContactListener, null, 357448653927968L).isSupported) {
            AttachListenerRegistry.getInstance().addListener(remoteContactListener);
        }
    }

    private static class AttachListenerRegistry implements RemoteAttachStateCallback {
        private static volatile AttachListenerRegistry instance;
        private static int instanceCount;
        /**
         * Guarded by its own monitor. Duplicates are rejected with equals, which RunnableListener
         * bases only on its runnable.
         */
        private final ArrayList<RemoteContactListener> listeners;

        private AttachListenerRegistry() {
            this.listeners = new ArrayList<>();
            // The count rises before the callback is registered, so a second construction throws
            // before it can subscribe a second callback.
            instanceCount++;
            if (instanceCount > 1) {
                throw new RuntimeException("More than one instance");
            }
            // Subscribing here ties the callback to the first getInstance call. An
            // IllegalAccessException is only printed, and the instance is still created and
            // stored.
            try {
                ServiceBridge.serviceManager().registerAttachStateCallback(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        /**
         * Double-checked lazy creation. The volatile field lets the unlocked first check see a
         * fully built instance, and the second check inside the class lock stops two threads from
         * both constructing, which the constructor would reject with an exception.
         */
        static AttachListenerRegistry getInstance() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 357276855233568L);
                if (proxy0Arg.isSupported) {
                    return (AttachListenerRegistry) proxy0Arg.result;
                }
            }
            if (instance == null) {
                synchronized (AttachListenerRegistry.class) {
                    if (instance == null) {
                        instance = new AttachListenerRegistry();
                    }
                }
            }
            return instance;
        }

        /**
         * If the manager is ready, onAttached is delivered right away on the calling thread,
         * outside the list lock. This happens even when an equal listener was already present, so
         * re-adding while connected fires it again. Null is ignored.
         */
        void addListener(RemoteContactListener remoteContactListener) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(remoteContactListener, this, 357281150200865L).isSupported) {
                return;
            }
            if (remoteContactListener != null) {
                synchronized (this.listeners) {
                    if (!this.listeners.contains(remoteContactListener)) {
                        this.listeners.add(remoteContactListener);
                    }
                }
                if (ServiceBridge.isConnected()) {
                    notifyListener(true, remoteContactListener);
                }
            } else {
                return;
            }
        }

        /**
         * Removes by equals, so a fresh RunnableListener around the same runnable removes the
         * stored one whatever its removeAfterRun flag. Null is ignored.
         */
        void removeListener(RemoteContactListener remoteContactListener) {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(remoteContactListener, this, 357285445168162L).isSupported) {
                if (remoteContactListener != null) {
                    synchronized (this.listeners) {
                        this.listeners.remove(remoteContactListener);
                    }
                    return;
                }
                return;
            }
        }

        @Override
        public void onAttachStateChanged(final boolean attached) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(attached), this, 357289740135459L).isSupported) {
                return;
            }
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    AttachListenerRegistry.this.notifyAttachState(attached);
                }
            });
        }

        /**
         * attached true calls onAttached and then drops a one-shot RunnableListener. false only
         * calls onDetached, so one-shot listeners survive a detach and keep waiting for the next
         * attach.
         */
        private void notifyListener(boolean attached, RemoteContactListener remoteContactListener) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(Boolean.valueOf(attached), remoteContactListener, this, 357298330070053L).isSupported) {
                return;
            }
            if (remoteContactListener == null) {
                return;
            }
            if (attached) {
                remoteContactListener.onAttached();
                if ((remoteContactListener instanceof RunnableListener) && ((RunnableListener) remoteContactListener).removeAfterRun) {
                    removeListener(remoteContactListener);
                    return;
                }
                return;
            }
            remoteContactListener.onDetached();
        }

        /**
         * Listeners are called from a copy of the list, so a one-shot removal during the loop
         * cannot cause ConcurrentModificationException, and no callback runs while the list lock
         * is held.
         */
        private void notifyAttachState(boolean attached) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(attached), this, 357294035102756L).isSupported) {
                return;
            }
            RemoteContactListener[] remoteContactListenerArr;
            synchronized (this.listeners) {
                ArrayList<RemoteContactListener> arrayList = this.listeners;
                remoteContactListenerArr = (RemoteContactListener[]) arrayList.toArray(new RemoteContactListener[arrayList.size()]);
            }
            for (RemoteContactListener remoteContactListener : remoteContactListenerArr) {
                notifyListener(attached, remoteContactListener);
            }
        }
    }

    /**
     * Per-name listener lists, fed by the manager's manual-add callback whenever a key is reported
     * available.
     */
    private static class KeyedListenerRegistry implements ManuallyAddCallback {
        private static volatile KeyedListenerRegistry instance;
        private static int instanceCount;
        /**
         * Lists are created on first add and never taken out of the map, so an empty list can
         * remain after its last listener is removed.
         */
        private final Map<String, ArrayList<AccessibleListener>> listenersByKey;

        private KeyedListenerRegistry() {
            this.listenersByKey = new HashMap();
            instanceCount++;
            if (instanceCount > 1) {
                throw new RuntimeException("More than one instance");
            }
            try {
                ServiceBridge.serviceManager().registerManualAddCallback(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same double-checked lazy creation as AttachListenerRegistry.getInstance.
         */
        static KeyedListenerRegistry getInstance() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 357087876669476L);
                if (proxy0Arg.isSupported) {
                    return (KeyedListenerRegistry) proxy0Arg.result;
                }
            }
            if (instance == null) {
                synchronized (KeyedListenerRegistry.class) {
                    if (instance == null) {
                        instance = new KeyedListenerRegistry();
                    }
                }
            }
            return instance;
        }

        void addListener(String name, AccessibleListener accessibleListener) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, accessibleListener, this, 357092171636773L).isSupported) {
                return;
            }
            if (accessibleListener == null) {
                return;
            }
            // Tagged services are tracked through the attach state instead of the key map
            if (ServiceTags.isJitTag(name)) {
                // A name that also passes isRemoteTag counts as available now. The listener runs
                // once, synchronously, and is never stored, so removeAfterRun has no effect here.
                if (ServiceTags.isRemoteTag(name)) {
                    accessibleListener.onAccessible(name);
                    return;
                }
                // A RunnableListener is passed as itself, keeping its one-shot flag and
                // runnable-based equality. Any other listener is wrapped in a
                // KeyedListenerAdapter, which turns onAttached into onAccessible(name).
                RemoteContactListener remoteContactListenerKeyedListenerAdapter = (accessibleListener instanceof RunnableListener) ? (RunnableListener) accessibleListener : new KeyedListenerAdapter(name, accessibleListener);
                AttachListenerRegistry.getInstance().addListener(remoteContactListenerKeyedListenerAdapter);
                return;
            }
            // The map lock is held across hasService, which is a service-manager lookup, and
            // across notifyListener. A one-shot removal from there re-enters this same monitor on
            // the same thread.
            synchronized (this.listenersByKey) {
                ArrayList<AccessibleListener> arrayList = this.listenersByKey.get(name);
                if (arrayList == null) {
                    arrayList = new ArrayList<>();
                    this.listenersByKey.put(name, arrayList);
                }
                if (!arrayList.contains(accessibleListener)) {
                    arrayList.add(accessibleListener);
                }
                // Runs even if an equal listener was already in the list, so re-adding a listener
                // while its service exists fires it again.
                if (ServiceBridge.hasService(name)) {
                    notifyListener(name, accessibleListener);
                }
            }
        }

        @Override
        public void onKeyAvailable(final String name) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(name, this, 357100761571367L).isSupported) {
                return;
            }
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    KeyedListenerRegistry.this.notifyListeners(name);
                }
            });
        }

        /**
         * Snapshots the name's list under the lock and calls the listeners outside it. A missing
         * or empty list notifies nobody.
         */
        private void notifyListeners(String name) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(name, this, 357105056539168L).isSupported) {
                return;
            }
            AccessibleListener[] accessibleListenerArr = null;
            synchronized (this.listenersByKey) {
                ArrayList<AccessibleListener> arrayList = this.listenersByKey.get(name);
                if (arrayList != null && arrayList.size() > 0) {
                    accessibleListenerArr = (AccessibleListener[]) arrayList.toArray(new AccessibleListener[arrayList.size()]);
                }
            }
            if (accessibleListenerArr != null) {
                for (AccessibleListener accessibleListener : accessibleListenerArr) {
                    notifyListener(name, accessibleListener);
                }
            }
        }

        /**
         * Removes a one-shot RunnableListener after onAccessible. For a plain name that removal
         * takes the map lock.
         */
        private void notifyListener(String name, AccessibleListener accessibleListener) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, accessibleListener, this, 357109351506465L).isSupported) {
                return;
            }
            if (accessibleListener != null) {
                accessibleListener.onAccessible(name);
            }
            if ((accessibleListener instanceof RunnableListener) && ((RunnableListener) accessibleListener).removeAfterRun) {
                removeListener(name, accessibleListener);
            }
        }

        /**
         * Mirrors addListener's routing by name. Tagged names that pass isLocalTag are removed
         * from AttachListenerRegistry through an equal wrapper. Other tagged names return without
         * removing anything. Plain names are removed from the map by equals.
         */
        void removeListener(String name, AccessibleListener accessibleListener) {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(name, accessibleListener, this, 357096466604070L).isSupported) {
                if (accessibleListener == null) {
                    return;
                }
                if (ServiceTags.isJitTag(name)) {
                    if (ServiceTags.isLocalTag(name)) {
                        RemoteContactListener remoteContactListenerKeyedListenerAdapter = (accessibleListener instanceof RunnableListener) ? (RunnableListener) accessibleListener : new KeyedListenerAdapter(name, accessibleListener);
                        AttachListenerRegistry.getInstance().removeListener(remoteContactListenerKeyedListenerAdapter);
                        return;
                    }
                    return;
                }
                synchronized (this.listenersByKey) {
                    ArrayList<AccessibleListener> arrayList = this.listenersByKey.get(name);
                    if (arrayList != null) {
                        arrayList.remove(accessibleListener);
                    }
                }
                return;
            }
            return;
        }
    }

    /**
     * Every service-manager call in this class goes through here. Outside the proxy path it asks
     * BinderHolder.getServiceManager() on each call, since no copy is kept in a field.
     */
    private static IServiceManagerService getRemoteService() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 357384229417505L);
            if (proxy0Arg.isSupported) {
                return (IServiceManagerService) proxy0Arg.result;
            }
        }
        return BinderHolder.getServiceManager();
    }

    // Forwards attach notifications to a listener waiting for a keyed service
    private static class KeyedListenerAdapter implements RemoteContactListener {
        /**
         * hashCode uses only the listener, and equals compares both listener and key. This lets
         * removeListener build a fresh adapter that still matches the stored one.
         */
        public final AccessibleListener listener;
        private final String key;

        KeyedListenerAdapter(String key, @NonNull AccessibleListener accessibleListener) {
            this.key = key;
            this.listener = accessibleListener;
        }

        /**
         * Fires on every attach notification while registered, because only RunnableListener
         * instances are dropped after running.
         */
        @Override
        public void onAttached() {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 357238200526887L).isSupported) {
                this.listener.onAccessible(this.key);
            }
        }

        /**
         * Does nothing beyond the proxy hook, so the adapter stays registered through a detach.
         */
        @Override
        public void onDetached() {
            if (SwordSwitches.switches4 != null) {
                boolean isSupported = SwordProxy.proxy0Arg(this, 357242495494688L).isSupported;
            }
        }

        public int hashCode() {
            return this.listener.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof KeyedListenerAdapter)) {
                return false;
            }
            KeyedListenerAdapter keyedListenerAdapter = (KeyedListenerAdapter) obj;
            return keyedListenerAdapter.listener.equals(this.listener) && keyedListenerAdapter.key.equals(this.key);
        }
    }

    /**
     * Serves both registries. onAttached and onAccessible both just run the runnable, and
     * removeAfterRun tells either registry to drop it after notifying.
     */
    private static class RunnableListener implements RemoteContactListener, AccessibleListener {
        public final boolean removeAfterRun;
        public final Runnable runnable;

        RunnableListener(@NonNull Runnable runnable, boolean removeAfterRun) {
            this.runnable = runnable;
            this.removeAfterRun = removeAfterRun;
        }

        @Override
        public void onAttached() {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 357225315624996L).isSupported) {
                this.runnable.run();
            }
        }

        @Override
        public void onDetached() {
            if (SwordSwitches.switches4 != null) {
                boolean isSupported = SwordProxy.proxy0Arg(this, 357229610592293L).isSupported;
            }
        }

        public int hashCode() {
            return this.runnable.hashCode();
        }

        /**
         * Equality ignores removeAfterRun. If the same runnable is registered once as one-shot and
         * once as persistent, the second registration is treated as a duplicate and the first flag
         * is kept.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof RunnableListener) {
                return ((RunnableListener) obj).runnable.equals(this.runnable);
            }
            return false;
        }

        @Override
        public void onAccessible(String name) {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(name, this, 357233905559590L).isSupported) {
                this.runnable.run();
            }
        }
    }

    /**
     * The probe wrapper's removeAfterRun value does not matter, because equality ignores it. This
     * call therefore also removes runnables added with registerAttachCallback. A null runnable
     * does nothing.
     */
    public static void removeAttachListener(Runnable runnable) {
        if ((SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(runnable, null, 357444358960167L).isSupported) && runnable != null) {
            AttachListenerRegistry.getInstance().removeListener(new RunnableListener(runnable, true));
        }
    }

    /**
     * The probe wrapper equals any stored RunnableListener for this runnable. For tagged names,
     * removal follows the routing in KeyedListenerRegistry.removeListener.
     */
    public static void removeKeyedListener(String name, Runnable runnable) {
        if ((SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(name, runnable, null, 357422884123682L).isSupported) && runnable != null) {
            KeyedListenerRegistry.getInstance().removeListener(name, new RunnableListener(runnable, true));
        }
    }

    /**
     * Persistent keyed listener. It runs each time onKeyAvailable reports this name, plus once at
     * registration if hasService already finds the service.
     */
    public static void addKeyedListener(String name, @NonNull Runnable runnable) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(name, runnable, null, 357418589156385L).isSupported) {
            KeyedListenerRegistry.getInstance().addListener(name, new RunnableListener(runnable, false));
        }
    }

    /**
     * Goes through getBinder, which uses getService rather than the checkService lookup of
     * getBinderOrNull. A RemoteException there yields null and therefore false.
     */
    public static boolean hasService(String name) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(name, null, 357409999221287L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        return getBinder(name) != null;
    }

    /**
     * Readiness comes from the manager's isReady. An IllegalAccessException is printed and
     * reported as not connected.
     */
    public static boolean isConnected() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 357405704253990L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        try {
            return getRemoteService().isReady();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses checkService and catches every Exception, runtime ones included, logging it through
     * DebugLog. Any failure therefore returns null instead of throwing.
     */
    public static IBinder getBinderOrNull(String name) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(name, null, 357401409286693L);
            if (proxy1Arg.isSupported) {
                return (IBinder) proxy1Arg.result;
            }
        }
        try {
            return getRemoteService().checkService(name, true);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return null;
        }
    }

    /**
     * Uses getService with the remote flag set. Only RemoteException is caught and turned into
     * null, so any other exception reaches the caller.
     */
    public static IBinder getBinder(String name) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(name, null, 357392819352099L);
            if (proxy1Arg.isSupported) {
                return (IBinder) proxy1Arg.result;
            }
        }
        try {
            return getRemoteService().getService(name, true);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds the binder with the remote flag set. A RemoteException is printed and swallowed, so the
     * caller gets no sign that publishing failed.
     */
    public static void publishService(String name, Binder binder) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(name, binder, null, 357388524384802L).isSupported) {
            try {
                getRemoteService().addService(name, binder, true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Package-visible accessor the two registry constructors use to subscribe their callbacks.
     */
    static IServiceManagerService serviceManager() {
        return getRemoteService();
    }
}
