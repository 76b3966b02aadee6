/*
 * Carries the twelve play-control requests from a client to the service process. Each Proxy method
 * writes the token and at most one argument (a member binder, an owner-callback binder or an owner
 * int). The PlayControlServiceStub subclass decodes it in onTransact and runs the matching
 * abstract method. Member and callback arguments cross as binders and are turned back into
 * interfaces on the service side, so the service can call members back through IPlayControlMember.
 * Only getCurrentOwner returns a value; every proxy call blocks until the service finishes, and an
 * exception the service reports is rethrown to the caller.
 */
package com.zaltatro.framework.service.ipc.iservice.player.playcontrol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The play-control service across processes: members (players, recorders) register, and one asks
 * the others to lower, restore or stop; the owner stack says which player owns playback now.
 * Binder interface; PlayControlServiceStub is the service side (player.control.PlayControlService).
 */
public interface IPlayControlService extends IInterface {
    void resumeOthersVolume(IPlayControlMember member) throws RemoteException;

    void pushOwner(int owner) throws RemoteException;

    void unregisterOwnerCallback(IPlayerOwnerCallback cb) throws RemoteException;

    void unregisterMember(IPlayControlMember member) throws RemoteException;

    void registerMember(IPlayControlMember member) throws RemoteException;

    void stopAll() throws RemoteException;

    void removeOwner(int owner) throws RemoteException;

    void stopOthers(IPlayControlMember member) throws RemoteException;

    void popOwner() throws RemoteException;

    void pauseOthersVolume(IPlayControlMember member) throws RemoteException;

    int getCurrentOwner() throws RemoteException;

    void registerOwnerCallback(IPlayerOwnerCallback cb) throws RemoteException;

    abstract class PlayControlServiceStub extends Binder implements IPlayControlService {
        /**
         * Written at the head of every proxy parcel, checked by enforceInterface in each case, and
         * returned for an interface query.
         */
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlService";
        /**
         * Codes 1 to 12, shared by the switch and the proxy, follow the order in which the methods
         * are declared. A new call must take the next free number on both sides.
         */
        static final int TRANSACTION_resumeOthersVolume = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_pushOwner = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterOwnerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterMember = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_registerMember = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_stopAll = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_removeOwner = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_stopOthers = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_popOwner = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_pauseOthersVolume = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getCurrentOwner = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_registerOwnerCallback = IBinder.FIRST_CALL_TRANSACTION + 11;

        public PlayControlServiceStub() {
            // Registering under DESCRIPTOR makes queryLocalInterface return this object, so a
            // client in the service's own process calls it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder whose stub lives in this process gives that stub, and
         * any other binder gives a new Proxy.
         */
        public static IPlayControlService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPlayControlService) {
                return (IPlayControlService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the token, reads its single argument if it has one, calls the
            // method and then writes the no-exception header.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answered before any token check because an interface query carries no token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_resumeOthersVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    // The member binder is rebuilt with the member stub's asInterface. A member
                    // from another process arrives as a member Proxy, one in the service's process
                    // as its own stub object, and a null binder is passed on as null.
                    this.resumeOthersVolume(IPlayControlMember.PlayControlMemberStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pushOwner: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pushOwner(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterOwnerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Callback binders are turned back into IPlayerOwnerCallback through its
                    // stub's asInterface, just as members are.
                    this.unregisterOwnerCallback(IPlayerOwnerCallback.PlayerOwnerCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterMember: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterMember(IPlayControlMember.PlayControlMemberStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerMember: {
                    data.enforceInterface(DESCRIPTOR);
                    // For a member in another process each call builds a new Proxy, so the objects
                    // passed to registerMember and unregisterMember for one member are different
                    // instances; only what their asBinder() returns can identify them as the same
                    // member.
                    this.registerMember(IPlayControlMember.PlayControlMemberStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopAll: {
                    data.enforceInterface(DESCRIPTOR);
                    // stopAll and popOwner read nothing after the token, because their proxies
                    // write only the token.
                    this.stopAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOwner: {
                    data.enforceInterface(DESCRIPTOR);
                    this.removeOwner(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopOthers: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopOthers(IPlayControlMember.PlayControlMemberStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_popOwner: {
                    data.enforceInterface(DESCRIPTOR);
                    this.popOwner();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseOthersVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pauseOthersVolume(IPlayControlMember.PlayControlMemberStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentOwner: {
                    data.enforceInterface(DESCRIPTOR);
                    // The owner int is written after the no-exception header, the order in which
                    // Proxy.getCurrentOwner reads it back.
                    int result = this.getCurrentOwner();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_registerOwnerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerOwnerCallback(IPlayerOwnerCallback.PlayerOwnerCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side for a service in another process. Every method obtains a data parcel and a
         * reply parcel and recycles both in finally, even when transact or readException throws.
         */
        private static class Proxy implements IPlayControlService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void resumeOthersVolume(IPlayControlMember member) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null member is sent as a null binder. A local stub's asBinder returns the
                    // stub and a Proxy's returns its remote binder, so a member received from
                    // another process can be passed on.
                    data.writeStrongBinder(member != null ? member.asBinder() : null);
                    // Flag 0 makes this a two-way call: the caller waits for the service, and
                    // readException rethrows an exception the service reported.
                    remote.transact(TRANSACTION_resumeOthersVolume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pushOwner(int owner) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The owner goes as a bare int, which the stub reads with readInt in its
                    // pushOwner case.
                    data.writeInt(owner);
                    remote.transact(TRANSACTION_pushOwner, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterOwnerCallback(IPlayerOwnerCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // As with members, a null callback crosses as a null binder.
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterOwnerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterMember(IPlayControlMember member) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(member != null ? member.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterMember, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerMember(IPlayControlMember member) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Registering sends the member's binder, which the stub rebuilds into the
                    // interface it passes to registerMember.
                    data.writeStrongBinder(member != null ? member.asBinder() : null);
                    remote.transact(TRANSACTION_registerMember, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No argument: the parcel carries only the token.
                    remote.transact(TRANSACTION_stopAll, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeOwner(int owner) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as pushOwner, token then one int, but sent under its own code.
                    data.writeInt(owner);
                    remote.transact(TRANSACTION_removeOwner, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopOthers(IPlayControlMember member) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(member != null ? member.asBinder() : null);
                    remote.transact(TRANSACTION_stopOthers, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void popOwner() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No owner is sent; the stub reads nothing after the token.
                    remote.transact(TRANSACTION_popOwner, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pauseOthersVolume(IPlayControlMember member) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(member != null ? member.asBinder() : null);
                    // pauseOthersVolume, stopOthers and resumeOthersVolume share this layout,
                    // token then member binder, and differ only in their code.
                    remote.transact(TRANSACTION_pauseOthersVolume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCurrentOwner() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCurrentOwner, data, reply, 0);
                    reply.readException();
                    // If the service reported an exception, readException throws before this read,
                    // so no owner value is returned.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerOwnerCallback(IPlayerOwnerCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The callback's binder goes across so the stub can rebuild it; a Proxy's
                    // asBinder returns its remote binder.
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    remote.transact(TRANSACTION_registerOwnerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
