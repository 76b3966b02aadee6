/*
 * Sends a change of player owner, a single int, from one process to another over Binder. A
 * receiver extends Stub and implements onOwnerChanged; a sender gets a listener through
 * asInterface, which gives the Stub itself within one process or a Proxy that parcels the token
 * and the owner and transacts code 1. Stub.onTransact checks the token, reads the int and calls
 * onOwnerChanged.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Player owner changed callback across processes, with the current owner (PlayControlHelper.getState), sent as code 1.
 */
public interface OnPlayerOwnerChangedListener extends IInterface {
    void onOwnerChanged(int owner) throws RemoteException;

    public static abstract class Stub extends Binder implements OnPlayerOwnerChangedListener {
        private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnPlayerOwnerChangedListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a Stub in this process is returned directly; any other binder gets a
         * new Proxy each call.
         */
        public static OnPlayerOwnerChangedListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof OnPlayerOwnerChangedListener) {
                return (OnPlayerOwnerChangedListener) iin;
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
                    // Throws SecurityException when the parcel's token names another interface.
                    data.enforceInterface(DESCRIPTOR);
                    this.onOwnerChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Replies with the descriptor when asked which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    // Binder handles the codes it knows and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements OnPlayerOwnerChangedListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onOwnerChanged(int owner) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(owner);
                    // Code 1 must equal the case in onTransact; flags 0 makes the caller wait for
                    // the remote call to finish.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // The pooled parcels are recycled in finally, even when transact throws
                    // RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
