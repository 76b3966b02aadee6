/*
 * A Binder interface that carries one callback, onLoginChanged(Bundle), between processes. Stub is
 * the receiving side: onTransact unpacks code 1 and calls the implementation. Proxy is the sending
 * side: it packs the token, a presence flag and the Bundle, then transacts and waits for the
 * reply. asInterface chooses between the two, and a process-wide default implementation can take
 * calls whose transact returns false.
 */
package com.lordaren.karaoke.lib_remoteview.model;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILoginListener extends IInterface {
    void onLoginChanged(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements ILoginListener {
        private static final String DESCRIPTOR = "com.lordaren.karaoke.lib_remoteview.model.ILoginListener";
        /**
         * Proxy and onTransact must agree on this code.
         */
        static final int TRANSACTION_onLoginChanged = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ILoginListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A local object is returned directly when the binder lives in this process;
                // otherwise calls go through a new Proxy.
                return (iin != null && iin instanceof ILoginListener) ? (ILoginListener) iin : new Stub.Proxy(obj);
            }
        }

        public static ILoginListener getDefaultImpl() {
            return ILoginListener.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Can be set once: a second call throws even when given null, and null on the first call
         * returns false and leaves the default unset.
         */
        public static boolean setDefaultImpl(ILoginListener impl) {
            if (ILoginListener.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                ILoginListener.Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onLoginChanged:
                    data.enforceInterface(DESCRIPTOR);

                    Bundle arg0;
                    // A leading int of 0 means the sender passed null; any other value means a
                    // Bundle follows, matching the flag that Proxy writes.
                    if (0 != data.readInt()) {
                        arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    onLoginChanged(arg0);
                    reply.writeNoException();
                    return true;
            }


            // Other codes fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILoginListener {
            public static ILoginListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onLoginChanged(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous, so the caller waits for the reply; a
                    // false return hands the call to the default implementation if one is set.
                    boolean _status = mRemote.transact(TRANSACTION_onLoginChanged, _data, _reply, 0);
                    if (!_status && ILoginListener.Stub.getDefaultImpl() != null) {
                        ILoginListener.Stub.getDefaultImpl().onLoginChanged(bundle);
                        return;
                    }
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    /**
     * A no-op implementation whose asBinder returns null.
     */
    class Default implements ILoginListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onLoginChanged(Bundle bundle) throws RemoteException {

        }
    }


}
