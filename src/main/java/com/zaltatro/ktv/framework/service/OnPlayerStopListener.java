/*
 * Carries a player-stopped notification with an int reason over Binder. The caller's Proxy writes
 * the interface token and then the reason into one parcel and sends code 1, blocking until the
 * other side returns. Stub.onTransact checks the token, reads the reason back and passes it to
 * onStop, which a subclass supplies. asInterface returns a Stub found in the same process
 * directly, so such calls pass the int without parceling.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Player stopped callback across processes, with the stop reason (0 = stopped on an error), sent as code 1.
 */
public interface OnPlayerStopListener extends IInterface {
    void onStop(int reason) throws RemoteException;

    public static abstract class Stub extends Binder implements OnPlayerStopListener {
        private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnPlayerStopListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static OnPlayerStopListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof OnPlayerStopListener) {
                return (OnPlayerStopListener) iin;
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
                    // Reads the reason straight after the token, in the order the proxy writes
                    // them; reading in another order would give onStop the wrong value.
                    this.onStop(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements OnPlayerStopListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStop(int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(reason);
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows on this thread an exception the other side wrote into the reply.
                    reply.readException();
                } finally {
                    // Runs even when transact throws, so both pooled parcels are always given
                    // back.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
