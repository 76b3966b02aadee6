/*
 * Binder interface for a no-argument buffering-end notification; asInterface gives callers either
 * the local implementation or a Proxy2 that sends the call as a transaction.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnBufferingEndListener extends IInterface {
    void onBufferingEnd() throws RemoteException;

    public static abstract class Stub extends Binder implements OnBufferingEndListener {

        /**
         * Returns null for null, the local object when queryLocalInterface finds one under this
         * descriptor, and otherwise a new Proxy2 for the remote binder.
         */
        public static OnBufferingEndListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnBufferingEndListener");
            if (((iin != null) && (iin instanceof OnBufferingEndListener))) {
                return ((OnBufferingEndListener) iin);
            }
            return new Proxy2(obj);
        }

        private static class Proxy2 implements OnBufferingEndListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void onBufferingEnd() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Only the token is written, because the call carries no arguments.
                    data.writeInterfaceToken("com.zaltatro.ktv.framework.service.OnBufferingEndListener");
                    // Code 1 selects onBufferingEnd, and flags 0 wait for the reply before
                    // readException rethrows any remote error.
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
