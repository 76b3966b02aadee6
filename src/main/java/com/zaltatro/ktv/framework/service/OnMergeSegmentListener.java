/*
 * Binder interface that reports merge progress to a listener through four calls: onUpdate with a
 * position, onProgress with a float, and onError and onCompletion with an int code. Proxy2 writes
 * the descriptor token and one argument, then sends a transaction code. The Stub's onTransact
 * checks the token, reads the argument, calls the matching method and writes an empty success
 * reply. The proxy constants and the Stub case labels must stay in step, since the two sides share
 * only these numbers and the argument types.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnMergeSegmentListener extends IInterface {
    void onUpdate(int position) throws RemoteException;

    void onProgress(float p1) throws RemoteException;

    void onError(int errCode) throws RemoteException;

    void onCompletion(int errCode) throws RemoteException;

    public static abstract class Stub extends Binder implements OnMergeSegmentListener {
        /**
         * Attaching the descriptor lets asInterface return this Stub directly to callers in the
         * same process.
         */
        public Stub() {
            this.attachInterface(this, "com.zaltatro.ktv.framework.service.OnMergeSegmentListener");
        }

        public static OnMergeSegmentListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local implementation is returned as is; only a binder from another process gets a
            // Proxy2.
            IInterface iin = (IInterface) obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnMergeSegmentListener");
            if (((iin != null) && (iin instanceof OnMergeSegmentListener))) {
                return ((OnMergeSegmentListener) iin);
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The literal cases match the TRANSACTION_ constants: 1 is onUpdate, 2 onCompletion, 3
            // onError and 4 onProgress, because FIRST_CALL_TRANSACTION is 1.
            switch (code) {
                case 1: {
                    // enforceInterface rejects a parcel whose token differs from this descriptor
                    // before any argument is read.
                    data.enforceInterface("com.zaltatro.ktv.framework.service.OnMergeSegmentListener");
                    this.onUpdate(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.OnMergeSegmentListener");
                    // Read with readFloat to mirror the proxy's writeFloat.
                    this.onProgress(data.readFloat());
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.OnMergeSegmentListener");
                    this.onError(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.OnMergeSegmentListener");
                    this.onCompletion(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Answers with the descriptor string only, without an exception header.
                case 1598968902: {
                    reply.writeString("com.zaltatro.ktv.framework.service.OnMergeSegmentListener");
                    return true;
                }
                // Unknown codes go to the Binder default handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy2 implements OnMergeSegmentListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Example: onProgress(0.5f) writes the token, then 0.5f, and sends code 4, which the
             * Stub routes to onProgress with 0.5f.
             */
            public void onProgress(float p1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.ktv.framework.service.OnMergeSegmentListener");
                    //写入数据
                    data.writeFloat(p1);
                    remote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The int passed here is written as onUpdate's single argument and sent with code 1,
             * and the Stub reads it back as the position.
             */
            @Override
            public void onUpdate(int errCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.ktv.framework.service.OnMergeSegmentListener");
                    //写入数据
                    data.writeInt(errCode);
                    remote.transact(TRANSACTION_onUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Example: onError(7) writes the token and 7 and sends code 3; the Stub calls
             * onError(7) and replies with no exception, so readException here returns normally.
             */
            @Override
            public void onError(int errCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.ktv.framework.service.OnMergeSegmentListener");
                    //写入数据
                    data.writeInt(errCode);
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The int goes out under code 2, and the Stub hands it to onCompletion.
             */
            @Override
            public void onCompletion(int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.ktv.framework.service.OnMergeSegmentListener");
                    //写入数据
                    data.writeInt(result);
                    remote.transact(TRANSACTION_onCompletion, data, reply, 0);
                    // A remote exception written into the reply is rethrown here, and the finally
                    // block still recycles both parcels.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Offsets from FIRST_CALL_TRANSACTION give 1 to 4. They are not in declaration order, so
         * the Stub's literal cases follow these values, not the method order.
         */
        static final int TRANSACTION_onUpdate = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onCompletion = (IBinder.FIRST_CALL_TRANSACTION + 1);

    }

}
