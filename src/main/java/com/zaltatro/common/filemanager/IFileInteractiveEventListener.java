/*
 * Defines the binder contract for the service's interactive events and the Stub/Proxy pair that
 * carries them between processes. Stub.asInterface gives a caller in the same process the Stub
 * itself, or wraps a foreign binder in a Proxy. Each Proxy method writes the interface token and
 * its argument, if any, sends a fixed transaction code and waits for the reply. Stub.onTransact
 * checks the token, reads the argument and calls the implementing method. Two events carry data, a
 * string message and an int code; the other two carry only the token.
 */
package com.zaltatro.common.filemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder listener of the file manager service's interactive events (FileNotifyManager implements
 * it, DownloadJobManager calls it): a file event asking to free space, disk full, a target file
 * that can't be created, and downloads stopped by a network change (code 116 wifi only, 118
 * traffic protection, 109 no network). Transaction codes follow declaration order from
 * FIRST_CALL_TRANSACTION.
 */
public interface IFileInteractiveEventListener extends IInterface {

    void onFileEvent(String message) throws RemoteException;

    void onDiskFull() throws RemoteException;

    void onCantCreateTargetFile() throws RemoteException;

    void onStopByNetworkChanged(int code) throws RemoteException;

    abstract class Stub extends Binder implements IFileInteractiveEventListener {
        /**
         * Written first by the Proxy and checked by enforceInterface. The same string also lets
         * queryLocalInterface find a local Stub.
         */
        private static final String DESCRIPTOR = "com.zaltatro.common.filemanager.IFileInteractiveEventListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFileInteractiveEventListener asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder gives a null listener.
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFileInteractiveEventListener) {
                return (IFileInteractiveEventListener) local;
            }
            // A binder from another process gets a Proxy, so every call becomes a transaction.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int txCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (txCode) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case FIRST_CALL_TRANSACTION + 0: {
                    // Throws when the token does not match, and consumes it before the argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // A null message sent by the Proxy comes back as null.
                    String message = data.readString();
                    onFileEvent(message);
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 1: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments: only the token is read before the call.
                    onDiskFull();
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 2: {
                    data.enforceInterface(DESCRIPTOR);
                    onCantCreateTargetFile();
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 3: {
                    data.enforceInterface(DESCRIPTOR);
                    // The code is passed on unchecked, so any int reaches the listener, not only
                    // the three named ones.
                    int code = data.readInt();
                    onStopByNetworkChanged(code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes fall to Binder's default handling, which reports them as not
                    // handled.
                    return super.onTransact(txCode, data, reply, flags);
            }
        }

        private static class Proxy implements IFileInteractiveEventListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFileEvent(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    // Flags 0 makes the call two-way, so the sender blocks until onFileEvent has
                    // returned on the other side.
                    remote.transact(FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    // Rethrows an exception the listener's side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDiskFull() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent for this event.
                    remote.transact(FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCantCreateTargetFile() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStopByNetworkChanged(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    remote.transact(FIRST_CALL_TRANSACTION + 3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
