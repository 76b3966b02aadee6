/*
 * Carries a player error, as two ints, from one process to another over Binder. The receiving side
 * extends Stub and implements onError; the sending side gets a listener from asInterface, which
 * gives back the Stub itself in its own process or a Proxy2 that writes the interface token and
 * both ints into a parcel and sends them as code 1. Stub.onTransact checks the token, reads the
 * ints back and calls onError, so the Proxy2 and Stub parcel layouts must change together.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Player error callback across processes: what and extra as the player reports them, sent as code 1.
 */
public interface OnPlayerErrorListener extends IInterface {
    void onError(int what, int extra) throws RemoteException;

    public static abstract class Stub extends Binder implements OnPlayerErrorListener {
        public Stub() {
            this.attachInterface(this, "com.zaltatro.ktv.framework.service.OnPlayerErrorListener");
        }

        /**
         * A null binder gives null; a binder living in this process returns its own Stub, so calls
         * skip parceling; any other gets a new Proxy2 on each call, so compare listeners through
         * asBinder, not by identity.
         */
        public static OnPlayerErrorListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnPlayerErrorListener");
            if (((iin != null) && (iin instanceof OnPlayerErrorListener))) {
                return ((OnPlayerErrorListener) iin);
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 must match the code Proxy2.onError sends; the two ints are read in the order written.
            switch (code) {
                case 1: {
                    // Throws SecurityException when the token names another interface, so a parcel
                    // meant for a different interface never reaches onError.
                    data.enforceInterface("com.zaltatro.ktv.framework.service.OnPlayerErrorListener");
                    int what = data.readInt();
                    int extra = data.readInt();
                    this.onError(what, extra);
                    reply.writeNoException();
                    return true;
                }
                // Same value as IBinder.INTERFACE_TRANSACTION: answers the descriptor to a caller
                // asking which interface this binder implements.
                case 1598968902: {
                    reply.writeString("com.zaltatro.ktv.framework.service.OnPlayerErrorListener");
                    return true;
                }
                // Unknown codes go to Binder, which answers false for codes it does not handle.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy2 implements OnPlayerErrorListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onError(int what, int extra) throws RemoteException {
                // Both parcels come from Android's pool and go back in the finally block, even
                // when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.ktv.framework.service.OnPlayerErrorListener");
                    data.writeInt(what);
                    data.writeInt(extra);
                    // Flags 0 makes the call synchronous: this thread waits until the remote
                    // onError has returned.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows here an exception the remote side wrote into the reply instead of
                    // writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
