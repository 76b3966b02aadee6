/*
 * Carries a seek-finished notification between processes over Binder. Stub is the receiving end:
 * its onTransact checks the interface token of transaction 1 and calls onSeekCompleted, which a
 * subclass supplies. Proxy is the sending end: it writes the same token, sends code 1 through the
 * remote IBinder and waits for the reply. asInterface picks the end to use, handing back a local
 * Stub as is and wrapping any other binder in a Proxy.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Seek finished callback across processes: one call with no arguments, sent as code 1.
 */
public interface OnPlayerSeekCompletionListener extends IInterface {
    void onSeekCompleted() throws RemoteException;

    public static abstract class Stub extends Binder implements OnPlayerSeekCompletionListener {
        private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnPlayerSeekCompletionListener";

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in this
            // process finds it and asInterface can skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static OnPlayerSeekCompletionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object that does not implement this interface falls through to a Proxy.
            if (iin != null && iin instanceof OnPlayerSeekCompletionListener) {
                return (OnPlayerSeekCompletionListener) iin;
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
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSeekCompleted();
                    // Writes the no-exception marker that Proxy.onSeekCompleted reads back with
                    // readException.
                    reply.writeNoException();
                    return true;
                }
                // Answers a descriptor query with the same string the token checks use.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements OnPlayerSeekCompletionListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSeekCompleted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
