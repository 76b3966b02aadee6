/*
 * Keeps one table per process mapping names to binders. It answers the same calls whether they
 * come as direct Java calls or as binder transactions decoded in onTransact. The services map, the
 * volatile twin reference and the two callback lists are shared by every path; callback lists are
 * copied under their own lock and the copies are called outside it. Every call forwarded to the
 * twin carries remote=false, so a request crosses to the other process at most once and never
 * comes back. Until setTwinBinder stores a twin, forwarding and twin binding are skipped and
 * lookups stay local.
 */
package com.zaltatro.framework.service.ipc.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ipc2.ServiceFactory;
import app.ipc2.ServiceTags;

/**
 * This process's service manager: the services published here by name, and the link to the
 * other process's manager (its twin), whose binder comes in through RemoteConnector. Calls with
 * the remote flag also reach the twin: an added or removed service is added or removed there too,
 * and a name not found here is looked up there. The attach callbacks hear the twin attach and
 * die; the manual-add callbacks hear every name added here.
 */
public class BinderHolder extends Binder implements IServiceManagerService {
    /**
     * Token the Proxy writes and onTransact checks with enforceInterface. Both processes need the
     * same string, or each call fails with a SecurityException.
     */
    private static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.core.IServiceManagerService";
    /**
     * Each code is FIRST_CALL_TRANSACTION (1) plus an offset, so addService is 1 and setTwinBinder
     * is 6. The Proxy and onTransact use the same constants, so the two sides agree only while
     * these offsets stay fixed.
     */
    private static final int TRANSACTION_addService = IBinder.FIRST_CALL_TRANSACTION;
    private static final int TRANSACTION_checkService = IBinder.FIRST_CALL_TRANSACTION + 1;
    private static final int TRANSACTION_findService = IBinder.FIRST_CALL_TRANSACTION + 2;
    private static final int TRANSACTION_getService = IBinder.FIRST_CALL_TRANSACTION + 3;
    private static final int TRANSACTION_removeServices = IBinder.FIRST_CALL_TRANSACTION + 4;
    private static final int TRANSACTION_setTwinBinder = IBinder.FIRST_CALL_TRANSACTION + 5;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile BinderHolder instance;

    /**
     * Concurrent map, because binder threads, death notices and app threads all read and write it
     * without a common lock.
     */
    private final Map<String, IBinder> services = new ConcurrentHashMap<>();
    /**
     * Guarded by synchronized on the list itself. Notifiers copy it to an array first, so a
     * callback that registers another does not disturb the loop in progress.
     */
    private final List<RemoteAttachStateCallback> attachCallbacks = new ArrayList<>();
    private final List<ManuallyAddCallback> addCallbacks = new ArrayList<>();
    /**
     * Null until a twin attaches and again after it dies. Methods copy it into a local once, so a
     * concurrent onTwinDied cannot null it between the check and the call.
     */
    private volatile IServiceManagerService twin;
    private final IServiceFactory factory = new ServiceFactory();

    private BinderHolder() {
        // Registers this object under DESCRIPTOR, so asInterface hands it back directly to callers
        // in this process instead of wrapping it in a Proxy.
        attachInterface(this, DESCRIPTOR);
    }

    public static BinderHolder getInstance() {
        // The second null check under the class lock stops two racing threads from each building a
        // manager.
        if (instance == null) {
            synchronized (BinderHolder.class) {
                if (instance == null) {
                    instance = new BinderHolder();
                }
            }
        }
        return instance;
    }

    public static IServiceManagerService getServiceManager() {
        return getInstance();
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Links the other process's manager; with notifyBack, that manager is given this one too. */
    public void attachRemote(IBinder binder, boolean notifyBack) {
        // A RemoteException from linking or from calling the other manager is only logged. The
        // caller gets no sign of failure, and isReady shows whether the link took.
        try {
            setTwinBinder(binder, notifyBack);
        } catch (RemoteException e) {
            DebugLog.logThrowable(e);
        }
    }

    @Override
    public void addService(String name, IBinder binder, boolean remote) throws RemoteException {
        // A null name or binder is ignored: nothing is stored or forwarded, and no listener hears
        // of it.
        if (name == null || binder == null) {
            return;
        }
        // A second add under the same name replaces the binder, and listeners are told again.
        services.put(name, binder);
        notifyKeyAvailable(name);
        IServiceManagerService t = twin;
        // The twin gets remote=false, so it stores the binder without sending it back here.
        if (remote && t != null) {
            t.addService(name, binder, false);
        }
    }

    @Override
    public IBinder checkService(String name, boolean remote) throws RemoteException {
        if (name == null) {
            return null;
        }
        IBinder binder = services.get(name);
        // A stored binder whose process has died is purged, so the lookup goes on to build the
        // service or ask the twin instead of returning a dead reference.
        if (binder != null && !binder.isBinderAlive()) {
            services.remove(name);
            binder = null;
        }
        IServiceManagerService t = twin;
        if (binder == null) {
            binder = createServed(name, t);
        }
        // remote=false keeps the twin from asking back here, so a name missing in both processes
        // costs one round trip and returns null.
        if (binder == null && remote && t != null) {
            binder = t.checkService(name, false);
        }
        return binder;
    }

    /**
     * The services built on first lookup: a twin service ("@twin:") in every process, bound to the
     * twin's copy, and a "@jit:" service in the process whose table holds it; null for the others.
     */
    private IBinder createServed(String name, IServiceManagerService t) throws RemoteException {
        Binder created;
        if (ServiceTags.isTwinTag(name)) {
            created = factory.createTwinService(name);
        } else if (ServiceTags.isJitTag(name)) {
            created = factory.createService(name);
        } else {
            return null;
        }
        // The factory returns null for a name this process does not serve, and nothing is stored.
        if (created == null) {
            return null;
        }
        // Stored before bindTwin: binding asks the twin for its copy, the twin builds one and asks
        // back here, and that reentrant checkService must find this binder rather than build a
        // second. If another thread stored one first, that one is returned and this copy is
        // dropped.
        IBinder previous = services.putIfAbsent(name, created);
        if (previous != null) {
            return previous;
        }
        // On the twin, checkService(name, false) runs its own createServed, whose bindTwin reaches
        // back here. The result is the twin's copy, or null when the twin serves none.
        if (created instanceof ITwin && t != null) {
            ((ITwin) created).bindTwin(t.checkService(name, false));
        }
        // Listeners also hear of services built on lookup, not only of added ones.
        notifyKeyAvailable(name);
        return created;
    }

    @Override
    public IBinder findService(String name, boolean remote) throws RemoteException {
        // findService and getService do exactly what checkService does, both locally and on the
        // wire.
        return checkService(name, remote);
    }

    @Override
    public IBinder getService(String name, boolean remote) throws RemoteException {
        return checkService(name, remote);
    }

    @Override
    public boolean isReady() {
        IServiceManagerService t = twin;
        // A twin whose death notice has not run yet already reads as not ready, through
        // isBinderAlive.
        return t != null && t.asBinder().isBinderAlive();
    }

    @Override
    public void registerAttachStateCallback(RemoteAttachStateCallback callback) {
        if (callback == null) {
            return;
        }
        // Duplicates are skipped, so each callback is called once per change.
        synchronized (attachCallbacks) {
            if (!attachCallbacks.contains(callback)) {
                attachCallbacks.add(callback);
            }
        }
    }

    @Override
    public void registerManualAddCallback(ManuallyAddCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (addCallbacks) {
            if (!addCallbacks.contains(callback)) {
                addCallbacks.add(callback);
            }
        }
    }

    @Override
    public void removeServices(String[] names, boolean remote) throws RemoteException {
        if (names == null) {
            return;
        }
        for (String name : names) {
            // Null entries are skipped, but the whole array, nulls included, goes to the twin,
            // which skips them too. Removal notifies no listener.
            if (name != null) {
                services.remove(name);
            }
        }
        IServiceManagerService t = twin;
        if (remote && t != null) {
            t.removeServices(names, false);
        }
    }

    @Override
    public void setTwinBinder(IBinder binder, boolean remote) throws RemoteException {
        // A binder of this process (the connect extras were not parcelled) is not a twin.
        if (binder == null || binder == this) {
            return;
        }
        // Converted first, so the death recipient can capture this exact object and onTwinDied can
        // compare it by identity later.
        final IServiceManagerService newTwin = asInterface(binder);
        // Attaching the binder of the current twin again does nothing: no second death link and no
        // repeated notifications.
        if (twin != null && twin.asBinder() == binder) {
            return;
        }
        // Linking comes before the twin is stored. If the binder is already dead, linkToDeath
        // throws a RemoteException and the old twin stays.
        binder.linkToDeath(new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                onTwinDied(newTwin);
            }
        }, 0);
        twin = newTwin;
        // Gives this manager to the other side with remote=false, so that side stores it without
        // calling back.
        if (remote) {
            newTwin.setTwinBinder(this, false);
        }
        for (Map.Entry<String, IBinder> entry : services.entrySet()) {
            // Each twin service already built here is re-bound to the new twin's copy, which the
            // twin builds on this lookup if it had none.
            if (entry.getValue() instanceof ITwin) {
                ((ITwin) entry.getValue()).bindTwin(newTwin.checkService(entry.getKey(), false));
            }
        }
        // Listeners hear of the attach only after the twin is stored and the services are
        // re-bound.
        notifyAttachState(true);
    }

    private void onTwinDied(IServiceManagerService deadTwin) {
        // Identity test: a death notice from a twin that has since been replaced must not clear
        // the current one.
        if (twin != deadTwin) {
            return;
        }
        twin = null;
        notifyAttachState(false);
        RemoteConnector.getPolicy().onRemoteDie();
    }

    private void notifyAttachState(boolean attached) {
        RemoteAttachStateCallback[] callbacks;
        synchronized (attachCallbacks) {
            callbacks = attachCallbacks.toArray(new RemoteAttachStateCallback[0]);
        }
        for (RemoteAttachStateCallback callback : callbacks) {
            callback.onAttachStateChanged(attached);
        }
    }

    private void notifyKeyAvailable(String name) {
        ManuallyAddCallback[] callbacks;
        synchronized (addCallbacks) {
            callbacks = addCallbacks.toArray(new ManuallyAddCallback[0]);
        }
        for (ManuallyAddCallback callback : callbacks) {
            callback.onKeyAvailable(name);
        }
    }

    /**
     * A binder of this process resolves to the manager itself. Any other binder is wrapped in a
     * Proxy.
     */
    static IServiceManagerService asInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IServiceManagerService) {
            return (IServiceManagerService) local;
        }
        return new Proxy(binder);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers the descriptor query that remote callers use to learn which interface this
            // binder speaks.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            // Fields are read in the order the Proxy writes them: name, binder, then a flag int in
            // which any nonzero value means true.
            case TRANSACTION_addService: {
                data.enforceInterface(DESCRIPTOR);
                String name = data.readString();
                IBinder binder = data.readStrongBinder();
                boolean remote = data.readInt() != 0;
                addService(name, binder, remote);
                reply.writeNoException();
                return true;
            }
            // Three codes share one handler, so a remote find or get is handled as a check.
            case TRANSACTION_checkService:
            case TRANSACTION_findService:
            case TRANSACTION_getService: {
                data.enforceInterface(DESCRIPTOR);
                String name = data.readString();
                boolean remote = data.readInt() != 0;
                IBinder result = checkService(name, remote);
                reply.writeNoException();
                // A null result is written as a null binder, which the Proxy reads back as null.
                reply.writeStrongBinder(result);
                return true;
            }
            case TRANSACTION_removeServices: {
                data.enforceInterface(DESCRIPTOR);
                String[] names = data.createStringArray();
                boolean remote = data.readInt() != 0;
                removeServices(names, remote);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setTwinBinder: {
                data.enforceInterface(DESCRIPTOR);
                IBinder binder = data.readStrongBinder();
                boolean remote = data.readInt() != 0;
                setTwinBinder(binder, remote);
                reply.writeNoException();
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * The twin's manager seen from this process. Callbacks and readiness are of the local manager
     * only, so those calls are refused.
     */
    private static class Proxy implements IServiceManagerService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Shared by the three lookup codes: token, name, and the flag as 1 or 0 are written before
         * a blocking call. readException rethrows a reported exception before the binder is read.
         */
        private IBinder callForBinder(int code, String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(name);
                data.writeInt(flag ? 1 : 0);
                remote.transact(code, data, reply, 0);
                reply.readException();
                return reply.readStrongBinder();
            } finally {
                // Both parcels go back to the pool on every path, including when transact throws.
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void addService(String name, IBinder binder, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(name);
                data.writeStrongBinder(binder);
                data.writeInt(flag ? 1 : 0);
                remote.transact(TRANSACTION_addService, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public IBinder checkService(String name, boolean flag) throws RemoteException {
            return callForBinder(TRANSACTION_checkService, name, flag);
        }

        @Override
        public IBinder findService(String name, boolean flag) throws RemoteException {
            return callForBinder(TRANSACTION_findService, name, flag);
        }

        @Override
        public IBinder getService(String name, boolean flag) throws RemoteException {
            return callForBinder(TRANSACTION_getService, name, flag);
        }

        @Override
        public boolean isReady() throws IllegalAccessException {
            throw new IllegalAccessException("isReady is of the local manager");
        }

        @Override
        public void registerAttachStateCallback(RemoteAttachStateCallback callback) throws IllegalAccessException {
            throw new IllegalAccessException("callbacks are of the local manager");
        }

        @Override
        public void registerManualAddCallback(ManuallyAddCallback callback) throws IllegalAccessException {
            throw new IllegalAccessException("callbacks are of the local manager");
        }

        @Override
        public void removeServices(String[] names, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStringArray(names);
                data.writeInt(flag ? 1 : 0);
                remote.transact(TRANSACTION_removeServices, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setTwinBinder(IBinder binder, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(binder);
                data.writeInt(flag ? 1 : 0);
                remote.transact(TRANSACTION_setTwinBinder, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
