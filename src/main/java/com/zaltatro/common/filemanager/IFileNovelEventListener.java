/*
 * Defines the binder contract for novel events and its Stub/Proxy pair, which has a single method
 * and so a single call code. Stub.asInterface gives a caller in the listener's own process the
 * Stub itself, so the entity object is handed over directly. Otherwise a Proxy parcels the type
 * and entity, sends them and waits until the listener has returned.
 */
package com.zaltatro.common.filemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder listener of novel (book) download events, called by the file manager service in its own
 * process: onNovelEvent(type, entity), for example type 7 when books were added to the download
 * list. Transaction 1 carries the type and the entity (a 0/1 presence flag before it).
 */
public interface IFileNovelEventListener extends IInterface {

    void onNovelEvent(int type, KGNovelEventEntity entity) throws RemoteException;

    abstract class Stub extends Binder implements IFileNovelEventListener {
        private static final String DESCRIPTOR = "com.zaltatro.common.filemanager.IFileNovelEventListener";
        /**
         * The one call code. The Proxy sends it and onTransact tests for it, so both sides stay
         * matched through this constant.
         */
        static final int TRANSACTION_onNovelEvent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFileNovelEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFileNovelEventListener) {
                return (IFileNovelEventListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the system's descriptor query with the token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onNovelEvent) {
                // Throws when the token does not match, and consumes it so that type is the next
                // value read.
                data.enforceInterface(DESCRIPTOR);
                int type = data.readInt();
                // A flag of 1 means the entity follows and its CREATOR rebuilds it. A flag of 0
                // means the sender passed null.
                KGNovelEventEntity entity = data.readInt() != 0 ? KGNovelEventEntity.CREATOR.createFromParcel(data) : null;
                onNovelEvent(type, entity);
                reply.writeNoException();
                return true;
            }
            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFileNovelEventListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNovelEvent(int type, KGNovelEventEntity entity) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // type is written first, then the presence flag and entity, which is the order
                    // onTransact reads them.
                    data.writeInt(type);
                    if (entity != null) {
                        data.writeInt(1);
                        entity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0: the caller blocks until onNovelEvent has run on the other side.
                    remote.transact(TRANSACTION_onNovelEvent, data, reply, 0);
                    // Rethrows an exception the listener's side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
