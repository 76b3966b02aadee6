/*
 * Carries download job callbacks across processes. Stub runs on the listener's side, decoding
 * incoming transactions and dispatching them to the two methods. Proxy runs on the caller's side,
 * encoding calls into Parcels. Both sides must keep the same field order: interface token, job id,
 * a presence flag, then the info, and for state changes the error code last.
 */
package com.zaltatro.common.filemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;

/**
 * Told of a download job's progress and state changes, across processes: the download service
 * calls it through a Binder (Stub on the listener's side, Proxy on the caller's). DownloadListenerBase
 * is the listener to extend when only one of the two calls matters.
 */
public interface IDownloadListener extends IInterface {

    void onProgressChanged(long jobId, KGDownloadingInfo info) throws RemoteException;

    /** code: the error code of a failed job, 0 otherwise. */
    void onStateChanged(long jobId, KGDownloadingInfo info, int code) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadListener {
        private static final String DESCRIPTOR = "com.zaltatro.common.filemanager.IDownloadListener";
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION, and Proxy and onTransact must
         * agree on them.
         */
        static final int TRANSACTION_onProgressChanged = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onStateChanged = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Attaching the descriptor here is what lets asInterface find this object without a
            // Proxy when caller and listener share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A local hit means a same-process call, which reaches the listener directly with no
            // parceling. Otherwise a Proxy wraps the remote binder.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadListener) {
                return (IDownloadListener) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query for this interface.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onProgressChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    long jobId = data.readLong();
                    // A leading int of 0 stands for a null info. Any nonzero value means a
                    // KGDownloadingInfo follows.
                    KGDownloadingInfo info = data.readInt() != 0 ? KGDownloadingInfo.CREATOR.createFromParcel(data) : null;
                    onProgressChanged(jobId, info);
                    // Writing "no exception" lets the caller's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    long jobId = data.readLong();
                    KGDownloadingInfo info = data.readInt() != 0 ? KGDownloadingInfo.CREATOR.createFromParcel(data) : null;
                    // Read after the info, matching Proxy.call, which writes the error code last.
                    int errorCode = data.readInt();
                    onStateChanged(jobId, info, errorCode);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDownloadListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Shared by both calls. A null errorCode leaves no trailing int, which is the layout
             * the progress transaction reads.
             */
            private void call(int code, long jobId, KGDownloadingInfo info, Integer errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(jobId);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (errorCode != null) {
                        data.writeInt(errorCode);
                    }
                    // Flags 0 make the call synchronous, so it waits for onTransact to finish.
                    // readException then rethrows whatever the listener side reported.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally so the pooled Parcels return even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgressChanged(long jobId, KGDownloadingInfo info) throws RemoteException {
                call(TRANSACTION_onProgressChanged, jobId, info, null);
            }

            @Override
            public void onStateChanged(long jobId, KGDownloadingInfo info, int code) throws RemoteException {
                call(TRANSACTION_onStateChanged, jobId, info, code);
            }
        }
    }

    /**
     * A listener that ignores what its subclass does not override.
     */
    class DownloadListenerBase extends Stub {
        @Override
        public void onProgressChanged(long jobId, KGDownloadingInfo info) throws RemoteException {
        }

        @Override
        public void onStateChanged(long jobId, KGDownloadingInfo info, int code) throws RemoteException {
        }
    }
}
