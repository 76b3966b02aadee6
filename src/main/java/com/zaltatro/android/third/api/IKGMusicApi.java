package com.zaltatro.android.third.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface that KGMusicApiService hands to a client app: run an action at once
 * (executeSync) or with its answer delivered to a callback (executeAsync), and register or drop an
 * event listener for named events. A Bundle travels behind a 1/0 marker, as in
 * IKGMusicApiCallback.
 */
public interface IKGMusicApi extends IInterface {
    Bundle executeSync(String action, Bundle params) throws RemoteException;

    void executeAsync(String action, Bundle params, IKGMusicApiCallback callback) throws RemoteException;

    Bundle registerEventListener(List<String> eventNames, IKGMusicApiEventListener listener) throws RemoteException;

    Bundle unregisterEventListener(List<String> eventNames, IKGMusicApiEventListener listener) throws RemoteException;

    public static abstract class Stub extends Binder implements IKGMusicApi {
        private static final String DESCRIPTOR = "com.zaltatro.android.third.api.IKGMusicApi";
        static final int TRANSACTION_EXECUTE_SYNC = 1;
        static final int TRANSACTION_EXECUTE_ASYNC = 2;
        static final int TRANSACTION_REGISTER_EVENT_LISTENER = 3;
        static final int TRANSACTION_UNREGISTER_EVENT_LISTENER = 4;

        private static class Proxy2 implements IKGMusicApi {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public Bundle executeSync(String action, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(action);
                    writeBundle(data, params);
                    remote.transact(TRANSACTION_EXECUTE_SYNC, data, reply, 0);
                    reply.readException();
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void executeAsync(String action, Bundle params, IKGMusicApiCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(action);
                    writeBundle(data, params);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_EXECUTE_ASYNC, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle registerEventListener(List<String> eventNames, IKGMusicApiEventListener listener) throws RemoteException {
                return transactListener(TRANSACTION_REGISTER_EVENT_LISTENER, eventNames, listener);
            }

            @Override
            public Bundle unregisterEventListener(List<String> eventNames, IKGMusicApiEventListener listener) throws RemoteException {
                return transactListener(TRANSACTION_UNREGISTER_EVENT_LISTENER, eventNames, listener);
            }

            private Bundle transactListener(int code, List<String> eventNames, IKGMusicApiEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(eventNames);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A same-process object is returned as is; anything else
         * is wrapped in a proxy.
         */
        public static IKGMusicApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IKGMusicApi) {
                return (IKGMusicApi) local;
            }
            return new Proxy2(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_EXECUTE_SYNC: {
                    data.enforceInterface(DESCRIPTOR);
                    String action = data.readString();
                    Bundle params = readBundle(data);
                    Bundle result = executeSync(action, params);
                    reply.writeNoException();
                    writeBundle(reply, result);
                    return true;
                }
                case TRANSACTION_EXECUTE_ASYNC: {
                    data.enforceInterface(DESCRIPTOR);
                    String action = data.readString();
                    Bundle params = readBundle(data);
                    IKGMusicApiCallback callback = IKGMusicApiCallback.Stub.asInterface(data.readStrongBinder());
                    executeAsync(action, params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_REGISTER_EVENT_LISTENER:
                case TRANSACTION_UNREGISTER_EVENT_LISTENER: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> eventNames = data.createStringArrayList();
                    IKGMusicApiEventListener listener = IKGMusicApiEventListener.Stub.asInterface(data.readStrongBinder());
                    Bundle result = code == TRANSACTION_REGISTER_EVENT_LISTENER
                            ? registerEventListener(eventNames, listener)
                            : unregisterEventListener(eventNames, listener);
                    reply.writeNoException();
                    writeBundle(reply, result);
                    return true;
                }
                // IBinder.INTERFACE_TRANSACTION: answers descriptor queries with this interface's
                // name.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static void writeBundle(Parcel parcel, Bundle bundle) {
            if (bundle != null) {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
        }

        static Bundle readBundle(Parcel parcel) {
            return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
        }
    }
}
