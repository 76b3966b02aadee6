/*
 * Binder interface for a no-argument buffering-start notification, shaped like
 * OnBufferingEndListener but under its own descriptor, so queryLocalInterface never returns one
 * interface's object for the other.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnBufferingStartListener extends IInterface {
    void onBufferingStart() throws RemoteException;

    public static abstract class Stub extends Binder implements OnBufferingStartListener {

        /**
         * Gives null for a null binder, the same-process implementation when one is registered
         * under this descriptor, and otherwise a Proxy2 wrapper.
         */
        public static OnBufferingStartListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnBufferingStartListener");
            if (((iin != null) && (iin instanceof OnBufferingStartListener))) {
                return ((OnBufferingStartListener) iin);
            }
            return new Proxy2(obj);
        }

        private static class Proxy2 implements OnBufferingStartListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void onBufferingStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // No arguments follow the token; only the descriptor travels with the call.
                    data.writeInterfaceToken("com.zaltatro.ktv.framework.service.OnBufferingStartListener");
                    // Code 1 names onBufferingStart, and flags 0 block until the reply comes back,
                    // after which readException surfaces any remote failure.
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
