// Stand-in for a part of the Tencent WNS SDK (com.tencent.wns, no registry serves it) that the tree does not hold: the
// AIDL callback through which the WNS service process hands a result bundle back to its caller. The stub side unpacks
// the one transaction (code 1: a presence flag, then the Bundle) and calls onRemoteCallback; the proxy writes it.
package com.tencent.wns.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteCallback extends IInterface {

    void onRemoteCallback(Bundle bundle) throws RemoteException;

    abstract class RemoteCallbackStub extends Binder implements IRemoteCallback {
        private static final String DESCRIPTOR = "com.tencent.wns.ipc.IRemoteCallback";
        static final int TRANSACTION_onRemoteCallback = 1;

        public RemoteCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder; the local object itself in the same process; else a proxy. */
        public static IRemoteCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteCallback) {
                return (IRemoteCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onRemoteCallback) {
                data.enforceInterface(DESCRIPTOR);
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                onRemoteCallback(bundle);
                reply.writeNoException();
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRemoteCallback(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onRemoteCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
