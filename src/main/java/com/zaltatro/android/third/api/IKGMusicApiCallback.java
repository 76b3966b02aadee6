/*
 * Describes a Binder interface for handing a Bundle to another object, possibly in another
 * process. Stub.asInterface turns an IBinder into a callable object. It returns the object itself
 * when it lives in the same process, and otherwise wraps it in Proxy2. Proxy2 writes the interface
 * token, then a presence flag and the Bundle, and sends them as transaction 1. The call is
 * one-way, so the caller does not wait for the receiver, and no reply or remote exception comes
 * back.
 */
package com.zaltatro.android.third.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKGMusicApiCallback extends IInterface {
    void deliverBundle(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IKGMusicApiCallback {

        private static class Proxy2 implements IKGMusicApiCallback {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void deliverBundle(Bundle bundle) throws RemoteException {
                // The parcel comes from the shared pool, and the finally block always returns it,
                // even if transact throws.
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.android.third.api.IKGMusicApiCallback");
                    // Writes a 1 or 0 presence marker before the Bundle, so the receiver can
                    // rebuild a null Bundle as null.
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY, so there is no reply parcel and the call
                    // returns without waiting for delivery.
                    remote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        /**
         * Returns null for a null binder. It returns the local object when the binder reports one
         * of this type, and otherwise a proxy that sends each call over the binder.
         */
        public static IKGMusicApiCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.zaltatro.android.third.api.IKGMusicApiCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IKGMusicApiCallback)) {
                return new Proxy2(binder);
            }
            return (IKGMusicApiCallback) queryLocalInterface;
        }
    }
}
