/*
 * Delivers named events with an optional Bundle across a Binder connection. On the calling side,
 * Proxy2.onEvent writes the interface token, the event string, a presence flag and the Bundle into
 * transaction 1. It then waits for the reply and rethrows any exception the receiver reported. On
 * the receiving side, Stub.onTransact reads the same fields in the same order and calls the
 * abstract onEvent, which a subclass supplies. So the write order in the proxy and the read order
 * in onTransact must stay in step. asInterface picks a local object or a proxy for a given binder.
 */
package com.zaltatro.android.third.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKGMusicApiEventListener extends IInterface {
    void onEvent(String str, Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IKGMusicApiEventListener {

        private static class Proxy2 implements IKGMusicApiEventListener {
            private IBinder remote;

            @Override
            public IBinder asBinder() {
                return remote;
            }

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onEvent(String event, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.android.third.api.IKGMusicApiEventListener");
                    data.writeString(event);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(1, data, reply, 0);
                    // Rethrows, in the caller, an exception that the receiver recorded in the
                    // reply; a normal reply passes silently.
                    reply.readException();
                } finally {
                    // Both pooled parcels are recycled whatever the outcome of transact.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public abstract void onEvent(String str, Bundle bundle) throws RemoteException;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Checks the interface token first, so a parcel written for another interface
                    // is rejected before any field is read.
                    data.enforceInterface("com.zaltatro.android.third.api.IKGMusicApiEventListener");
                    // Reads the event string, then the presence flag; a 0 flag gives onEvent a
                    // null Bundle. This must mirror the write order in Proxy2.onEvent.
                    onEvent(data.readString(), data.readInt() != 0 ?
                            Bundle.CREATOR.createFromParcel(data) : null);
                    // Marks the reply as successful, so that the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                // This code is IBinder.INTERFACE_TRANSACTION, which answers a query for the
                // interface descriptor.
                case 1598968902:
                    reply.writeString("com.zaltatro.android.third.api.IKGMusicApiEventListener");
                    return true;
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static IKGMusicApiEventListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.zaltatro.android.third.api.IKGMusicApiEventListener");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IKGMusicApiEventListener)) {
                return new Proxy2(iBinder);
            }
            return (IKGMusicApiEventListener) queryLocalInterface;
        }
    }
}
