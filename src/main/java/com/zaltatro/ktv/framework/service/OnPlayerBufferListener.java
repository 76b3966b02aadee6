/*
 * Binder interface that bundles buffering start, buffering end and a buffering-progress int into
 * one listener. asInterface returns a same-process implementation registered under the descriptor,
 * or else a Proxy2. The proxy sends each call as its own transaction code: 1 for start, 2 for end
 * and 3 for the update.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnPlayerBufferListener extends IInterface {
    void onBufferingStart() throws RemoteException;

    void onBufferingEnd() throws RemoteException;

    void onBufferingUpdate(int proccess) throws RemoteException;

    public static abstract class Stub extends Binder implements OnPlayerBufferListener {

        /**
         * Returns null for a null binder; otherwise it returns the local object if
         * queryLocalInterface finds one, or else a Proxy2 around the binder.
         */
        public static OnPlayerBufferListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnPlayerBufferListener");
            if (((iin != null) && (iin instanceof OnPlayerBufferListener))) {
                return ((OnPlayerBufferListener) iin);
            }
            return new Proxy2(obj);
        }

        private static class Proxy2 implements OnPlayerBufferListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public void onBufferingUpdate(int proccess) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.ktv.framework.service.OnPlayerBufferListener");
                    // The progress int is the only argument and follows the token, so the receiver
                    // must read one int for code 3.
                    data.writeInt(proccess);
                    // Flags 0 make the call synchronous, so this returns only after the other side
                    // replies.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    // The finally block recycles both parcels whether transact succeeds or throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onBufferingStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.ktv.framework.service.OnPlayerBufferListener");
                    // Codes 1 and 2 carry no argument; the token alone is enough to check and
                    // route them.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onBufferingEnd() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.ktv.framework.service.OnPlayerBufferListener");
                    // Code 2 is all that tells end apart from start, since both send the same
                    // parcel.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder asBinder() {
                return remote;
            }
        }

    }

}
