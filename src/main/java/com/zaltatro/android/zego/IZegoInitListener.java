/*
 * Carries one callback, the result of an initialisation, across a Binder boundary. A receiver
 * subclasses Stub and implements notifyInitResult. A sender calls asInterface, which returns the
 * local object in the same process or a Proxy2 that marshals the boolean into a Parcel.
 */
package com.zaltatro.android.zego;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IZegoInitListener extends IInterface {
    public void notifyInitResult(boolean result) throws RemoteException;
    public static abstract class Stub extends Binder implements IZegoInitListener {
        /**
         * Both the proxy and the stub check this token, so it must match on each side.
         */
        private static final java.lang.String DESCRIPTOR = "com.zaltatro.android.zego.IZegoInitListener";
        static final int TRANSACTION_notifyInitResult = 1;

        public Stub() {
            // Registers this object so queryLocalInterface in the same process returns it
            // directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.zaltatro.android.zego.IZegoInitListener interface,
         * generating a proxy if needed.
         */
        public static IZegoInitListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IZegoInitListener) {
                return ((IZegoInitListener) iin);
            }
            // Cross-process case: calls are sent through the IBinder instead.
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the Binder framework's descriptor query.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_notifyInitResult:
                    // Rejects the call if the caller wrote a different interface token.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Any non-zero int reads as true, matching the 1 or 0 the proxy writes.
                    _arg0 = (0 != data.readInt());
                    this.notifyInitResult(_arg0);
                    // Pairs with readException in the proxy, which then returns normally.
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements IZegoInitListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void notifyInitResult(boolean result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((result) ? (1) : (0)));
                    // Flags of 0 make a blocking call that waits for the reply.
                    remote.transact(Stub.TRANSACTION_notifyInitResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled even if transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

    }
}
