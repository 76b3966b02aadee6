/*
 * The same binder pattern for a two-method callback. Stub.asInterface returns the local object or
 * a Proxy. Proxy methods marshal their arguments into a Parcel and send one transaction code, and
 * Stub.onTransact unmarshals them and dispatches. onTagResponsed carries a flag and a string;
 * onCancelled carries only the interface token.
 */
package com.zaltatro.common.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for a push tag request (subscribe, add, remove, clear ...): PushManager calls
 * onTagResponsed when the server answers the request, and onCancelled when a newer request for
 * the same tag code replaces it before an answer came.
 */
public interface ITagOperationCallBack extends IInterface {
    /**
     * isSuccess is sent as int 1 or 0 ahead of extInfo; any non-zero int is read back as success.
     */
    void onTagResponsed(boolean isSuccess, String extInfo) throws RemoteException;

    void onCancelled() throws RemoteException;

    abstract class Stub extends Binder implements ITagOperationCallBack {
        private static final String DESCRIPTOR = "com.zaltatro.common.push.ITagOperationCallBack";
        /**
         * Stub and Proxy share these constants; the values start at 1, the first user transaction
         * code.
         */
        static final int TRANSACTION_onTagResponsed = 1;
        static final int TRANSACTION_onCancelled = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITagOperationCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ITagOperationCallBack) {
                return (ITagOperationCallBack) iin;
            }
            // No caching: each call for a remote binder makes a new Proxy, so two calls give two
            // Proxy objects for the same binder.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onTagResponsed:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates the arguments left to right, so the int is read before the
                    // string, matching the Proxy's write order.
                    onTagResponsed(data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCancelled:
                    data.enforceInterface(DESCRIPTOR);
                    onCancelled();
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITagOperationCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onTagResponsed(boolean isSuccess, String extInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSuccess ? 1 : 0);
                    data.writeString(extInfo);
                    // A synchronous call (flags 0) that blocks until the remote callback returns.
                    // A RemoteException from transact or readException reaches the caller after
                    // both parcels are recycled.
                    mRemote.transact(TRANSACTION_onTagResponsed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCancelled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Only the token is written, and the Stub still checks it with
                    // enforceInterface before calling onCancelled.
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onCancelled, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
