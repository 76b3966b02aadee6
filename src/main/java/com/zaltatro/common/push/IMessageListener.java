/*
 * A binder interface in the usual AIDL shape. The receiving side extends Stub; a sender turns an
 * IBinder into a listener with Stub.asInterface. Each Proxy method writes the interface token and
 * its arguments into a Parcel, sends one transaction code, and rethrows any exception reported
 * back. Stub.onTransact checks the token, reads the arguments in the same order and calls the
 * matching method, so codes and argument order must agree on both sides.
 */
package com.zaltatro.common.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.common.push.entity.PushMessage;

/**
 * Binder listener of the push service for one push type (MessagePusherHelper.addListener): a single
 * message (its extra JSON and the message), a batch of pushed messages, and the end of a pull
 * (success or not).
 */
public interface IMessageListener extends IInterface {
    /**
     * Proxy writes extra before message and Stub reads them in that order; swapping the parameters
     * on only one side would swap the values.
     */
    void onMessage(String extra, String message) throws RemoteException;

    /**
     * The array crosses as a typed array rebuilt with PushMessage.CREATOR; a null array is written
     * and read back as null.
     */
    void onMessages(PushMessage[] messages) throws RemoteException;

    /**
     * The flag travels as an int, 1 or 0, and any non-zero int reads back as true.
     */
    void onPullEvent(boolean success) throws RemoteException;

    abstract class Stub extends Binder implements IMessageListener {
        /**
         * Every Proxy call writes this token first, and every Stub case checks it; it is also the
         * answer to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.zaltatro.common.push.IMessageListener";
        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_onMessage = 1;
        static final int TRANSACTION_onMessages = 2;
        static final int TRANSACTION_onPullEvent = 3;

        public Stub() {
            // Registers this object as the local implementation, so asInterface on this binder
            // within the same process returns it directly with no parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMessageListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder living in this process gives back its local object; any other binder is
            // wrapped in a Proxy, and every call then goes through transact.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMessageListener) {
                return (IMessageListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onMessage: {
                    // enforceInterface throws if the token differs from DESCRIPTOR, so a caller of
                    // another interface never reaches the method.
                    data.enforceInterface(DESCRIPTOR);
                    onMessage(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMessages: {
                    data.enforceInterface(DESCRIPTOR);
                    onMessages(data.createTypedArray(PushMessage.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPullEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    onPullEvent(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMessageListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onMessage(String extra, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(extra);
                    data.writeString(message);
                    // Flags 0 make this a two-way call: the caller blocks until the listener
                    // returns, and readException rethrows what the listener side reported.
                    mRemote.transact(TRANSACTION_onMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and are recycled in finally, even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMessages(PushMessage[] messages) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedArray(messages, 0);
                    mRemote.transact(TRANSACTION_onMessages, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPullEvent(boolean success) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(success ? 1 : 0);
                    mRemote.transact(TRANSACTION_onPullEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
