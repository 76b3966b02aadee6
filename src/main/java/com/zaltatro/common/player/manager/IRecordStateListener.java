/*
 * Carries a recorder's state callbacks over Binder to a listener that may live in another process,
 * in the same way as the play-state listener with a smaller code table. A listener extends
 * RecordStateListenerStub; a caller turns a received IBinder into an IRecordStateListener through
 * asInterface, which yields the local stub within the same process and a Proxy otherwise. Proxy
 * methods write the interface token and arguments and make a blocking call under a fixed code, and
 * the stub checks the token, reads the arguments in the same order and dispatches.
 */
package com.zaltatro.common.player.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * State callbacks of a recorder, across processes (prepared, errors and infos, completion, stopped,
 * paused): each call is one transaction code, its arguments written in order.
 */
public interface IRecordStateListener extends IInterface {
    void onPrepared() throws RemoteException;

    void onError(int what, int extra) throws RemoteException;

    void onInfo(int what, int extra) throws RemoteException;

    void onCompletion() throws RemoteException;

    void onStopped() throws RemoteException;

    void onPause() throws RemoteException;

    public static abstract class RecordStateListenerStub extends Binder implements IRecordStateListener {
        /**
         * Its own descriptor keeps these requests apart from play-state ones: both interfaces
         * number their codes from FIRST_CALL_TRANSACTION, and enforceInterface rejects a token of
         * the other interface.
         */
        private static final String DESCRIPTOR = "com.zaltatro.common.player.manager.IRecordStateListener";
        /**
         * Shared by stub and Proxy; the numbers alone select the method, so both ends must use
         * this same table.
         */
        static final int TRANSACTION_onPrepared = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onCompletion = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onStopped = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onPause = IBinder.FIRST_CALL_TRANSACTION + 5;

        public RecordStateListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRecordStateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns the stub itself when the binder was created in this process, so callbacks
            // become direct calls; any other binder gets a fresh Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRecordStateListener) {
                return (IRecordStateListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers Binder's interface-name query with the descriptor alone, with no token
                // check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPrepared: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPrepared();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are evaluated left to right, so what is read first and extra
                    // second, the order the Proxy writes them.
                    this.onError(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onInfo(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCompletion: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCompletion();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStopped: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onStopped();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPause();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall back to Binder's handling, which returns false for them.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Turns each callback into one blocking transaction on the remote binder; the calling
         * thread waits until the remote listener returns.
         */
        private static class Proxy implements IRecordStateListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPrepared() throws RemoteException {
                // Pooled Parcels, returned in the finally block whether or not the call succeeds.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a two-way call whose reply is read next; a dead remote process
                    // makes this throw RemoteException.
                    remote.transact(TRANSACTION_onPrepared, data, reply, 0);
                    // Rethrows any exception the remote side placed in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int what, int extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    data.writeInt(extra);
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onInfo(int what, int extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    data.writeInt(extra);
                    remote.transact(TRANSACTION_onInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCompletion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onCompletion, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStopped() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onStopped, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onPause, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
