/*
 * Binder interface with one call, askStop, that can reach a listener in the same or another
 * process. Stub.asInterface hands back the local Stub or a Proxy2. The proxy writes the descriptor
 * token and sends TRANSACTION_askStop. The Stub's onTransact checks the token, runs askStop and
 * writes an empty success reply, which the proxy reads back.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPlayControlProtocolListener extends IInterface {
    /**
     * 通知停止
     *
     * @throws RemoteException
     */
    void askStop() throws RemoteException;

    public static abstract class Stub extends Binder implements IPlayControlProtocolListener {
        /**
         * Registering the descriptor lets queryLocalInterface in asInterface find this object, so
         * same-process callers skip parceling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IPlayControlProtocolListener interface, generating
         * a proxy if needed.
         */
        public static IPlayControlProtocolListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPlayControlProtocolListener))) {
                return ((IPlayControlProtocolListener) iin);
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Replies with the descriptor string and no exception header when asked which
                // interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_askStop: {
                    // enforceInterface rejects a parcel whose token is not this descriptor before
                    // askStop runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.askStop();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall through to the Binder default.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements IPlayControlProtocolListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void askStop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call that returns only after the Stub has
                    // written its reply.
                    remote.transact(Stub.TRANSACTION_askStop, data, reply, 0);
                    // Rethrows an exception written into the reply by the remote side; on success
                    // it only consumes the no-exception header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.IPlayControlProtocolListener";
        static final int TRANSACTION_askStop = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
