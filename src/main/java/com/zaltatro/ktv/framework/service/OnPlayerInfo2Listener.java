/*
 * Carries an extra player event, two ints and a string, from one process to another over Binder. A
 * receiver extends Stub and implements onInfo2; a sender gets a listener through asInterface,
 * which gives the Stub itself within one process or a Proxy that parcels the token, both ints and
 * the text and transacts code 1. Stub.onTransact checks the token, unparcels in the write order
 * and calls onInfo2.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Extra player event across processes (what, extra and a text payload), sent as code 1.
 */
public interface OnPlayerInfo2Listener extends IInterface {
    void onInfo2(int what, int extra, String text) throws RemoteException;

    public static abstract class Stub extends Binder implements OnPlayerInfo2Listener {
        private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a local Stub comes back as is, skipping parcels; other binders get a
         * fresh Proxy per call.
         */
        public static OnPlayerInfo2Listener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof OnPlayerInfo2Listener) {
                return (OnPlayerInfo2Listener) iin;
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
                    // Throws SecurityException when the token written by Proxy.onInfo2 names
                    // another interface.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads run in Proxy's write
                    // order: what, extra, then text, which may be null.
                    this.onInfo2(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Answers the descriptor to a caller asking which interface this binder
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements OnPlayerInfo2Listener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onInfo2(int what, int extra, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    data.writeInt(extra);
                    data.writeString(text);
                    // Flags 0 makes the call synchronous; the sender blocks until onInfo2 has run
                    // remotely.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Recycled in finally so the pooled parcels go back even if transact throws
                    // RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
