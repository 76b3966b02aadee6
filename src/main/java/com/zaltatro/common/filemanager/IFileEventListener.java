/*
 * Defines the binder contract through which download and file events reach a listener, and the
 * Stub/Proxy pair that carries each call. A caller holding an IBinder goes through
 * Stub.asInterface: in the listener's own process it gets the Stub object and calls land on it
 * directly, elsewhere it gets a Proxy that flattens the arguments into a Parcel and sends them
 * with a fixed transaction code. Stub.onTransact on the receiving side matches that code, reads
 * the arguments back in exactly the order the Proxy wrote them and calls the implementing method.
 * Every call is two-way, so the sender waits until the listener's method has returned.
 */
package com.zaltatro.common.filemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.entity.KGFile;

/**
 * Binder listener of file/download events, called by the file manager service (DownloadJobManager
 * keeps the registered listeners; DownloadEventReporter implements it through DefaultListener).
 * Transaction codes follow declaration order from FIRST_CALL_TRANSACTION. A KGFile crosses with a
 * 0/1 presence flag before it. DownloadStatistics is not Parcelable, so it arrives only to a
 * listener in the same process; a remote listener receives null.
 */
public interface IFileEventListener extends IInterface {

    void onDownloadFailed(String fileKey, KGFile file, int index, int[] holders, int errCode, int code, DownloadStatistics stat) throws RemoteException;

    void onFilesDeleted(int type, String[] keys, String[] failKeys) throws RemoteException;

    void onDownloadCompleted(String fileKey, KGFile file, int flag, int[] holders, int type, DownloadStatistics stat) throws RemoteException;

    void onCacheDownloaded(String fileKey, KGFile file, int[] holders, int flag, boolean cached, DownloadStatistics stat) throws RemoteException;

    void onDownloadStateChanged(String fileKey, KGFile file, String episn, String playKey, String localSavePath, int[] holders, int stateCode, int errCode, DownloadStatistics stat) throws RemoteException;

    void onFileFinished(String fileKey, KGFile file, int flag, int type, DownloadStatistics stat) throws RemoteException;

    void onPlayStatistics(String fileKey, KGFile file, int flag, int[] holders, int type, DownloadStatistics stat) throws RemoteException;

    void onDownloadSucceeded(String fileKey, KGFile file, int flag, int[] holders, int type, DownloadStatistics stat) throws RemoteException;

    void onDownloadStart(String fileKey, KGFile file, int flag, int[] holders) throws RemoteException;

    abstract class Stub extends Binder implements IFileEventListener {
        /**
         * Interface token. The Proxy writes it first in every call and enforceInterface checks it.
         * queryLocalInterface also finds the local Stub by it, so both sides must use the same
         * string.
         */
        private static final String DESCRIPTOR = "com.zaltatro.common.filemanager.IFileEventListener";

        public Stub() {
            // Registers this object under DESCRIPTOR. As a result, queryLocalInterface on this
            // binder within the same process returns it, and asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IFileEventListener asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder yields null rather than a Proxy around nothing.
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Within the listener's own process the binder is the Stub itself, so calls bypass
            // parceling entirely.
            if (local instanceof IFileEventListener) {
                return (IFileEventListener) local;
            }
            // A binder from another process has no local interface, so it is wrapped and each
            // method call becomes a transaction.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder, so handing asBinder() to the service passes this very
            // object.
            return this;
        }

        @Override
        protected boolean onTransact(int txCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (txCode) {
                case INTERFACE_TRANSACTION:
                    // Answers the system's descriptor query with the token, without reading any
                    // data.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case FIRST_CALL_TRANSACTION + 0: {
                    // Throws when the first thing in the parcel is not this DESCRIPTOR. It also
                    // consumes the token, so the reads below start at fileKey.
                    data.enforceInterface(DESCRIPTOR);
                    String fileKey = data.readString();
                    // A flag of 1 means a KGFile follows and its CREATOR rebuilds it. A flag of 0
                    // means the sender passed null and nothing else was written for the file.
                    KGFile file = data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null;
                    int index = data.readInt();
                    // The array is read with its length prefix. A null array written by the Proxy
                    // comes back as null, not as an empty array.
                    int[] holders = data.createIntArray();
                    int errCode = data.readInt();
                    int code = data.readInt();
                    DownloadStatistics stat = null;
                    onDownloadFailed(fileKey, file, index, holders, errCode, code, stat);
                    // Marks the reply as successful, so the Proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 1: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    // Both arrays are read in the order type, keys, failKeys, as the Proxy writes
                    // them. A null array stays null.
                    String[] keys = data.createStringArray();
                    String[] failKeys = data.createStringArray();
                    onFilesDeleted(type, keys, failKeys);
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 2: {
                    data.enforceInterface(DESCRIPTOR);
                    String fileKey = data.readString();
                    KGFile file = data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null;
                    int flag = data.readInt();
                    int[] holders = data.createIntArray();
                    int type = data.readInt();
                    DownloadStatistics stat = null;
                    onDownloadCompleted(fileKey, file, flag, holders, type, stat);
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 3: {
                    data.enforceInterface(DESCRIPTOR);
                    String fileKey = data.readString();
                    // Unlike transaction 2, holders comes before flag here, following
                    // onCacheDownloaded's parameter order. Swapping these two reads would take the
                    // array's length prefix as flag.
                    KGFile file = data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null;
                    int[] holders = data.createIntArray();
                    int flag = data.readInt();
                    // The boolean travels as an int, 1 or 0, and any non-zero value reads as true.
                    boolean cached = data.readInt() != 0;
                    DownloadStatistics stat = null;
                    onCacheDownloaded(fileKey, file, holders, flag, cached, stat);
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 4: {
                    data.enforceInterface(DESCRIPTOR);
                    String fileKey = data.readString();
                    KGFile file = data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null;
                    // Three strings follow the file in parameter order. Each may be null and comes
                    // back as null.
                    String episn = data.readString();
                    String playKey = data.readString();
                    String localSavePath = data.readString();
                    int[] holders = data.createIntArray();
                    // stateCode is read before errCode, matching the Proxy's writes.
                    int stateCode = data.readInt();
                    int errCode = data.readInt();
                    DownloadStatistics stat = null;
                    onDownloadStateChanged(fileKey, file, episn, playKey, localSavePath, holders, stateCode, errCode, stat);
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 5: {
                    data.enforceInterface(DESCRIPTOR);
                    String fileKey = data.readString();
                    KGFile file = data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null;
                    // This event carries no holders array, only flag and then type.
                    int flag = data.readInt();
                    int type = data.readInt();
                    DownloadStatistics stat = null;
                    onFileFinished(fileKey, file, flag, type, stat);
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 6: {
                    data.enforceInterface(DESCRIPTOR);
                    String fileKey = data.readString();
                    KGFile file = data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null;
                    int flag = data.readInt();
                    int[] holders = data.createIntArray();
                    // Same layout as transactions 2 and 7: fileKey, file, flag, holders, type.
                    // Only the code decides which method runs.
                    int type = data.readInt();
                    DownloadStatistics stat = null;
                    onPlayStatistics(fileKey, file, flag, holders, type, stat);
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 7: {
                    data.enforceInterface(DESCRIPTOR);
                    String fileKey = data.readString();
                    KGFile file = data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null;
                    int flag = data.readInt();
                    int[] holders = data.createIntArray();
                    int type = data.readInt();
                    DownloadStatistics stat = null;
                    onDownloadSucceeded(fileKey, file, flag, holders, type, stat);
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 8: {
                    data.enforceInterface(DESCRIPTOR);
                    String fileKey = data.readString();
                    KGFile file = data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null;
                    int flag = data.readInt();
                    int[] holders = data.createIntArray();
                    // This event has no statistics parameter at all.
                    onDownloadStart(fileKey, file, flag, holders);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes this stub does not know go to Binder's default handling, which reports
                    // them as not handled.
                    return super.onTransact(txCode, data, reply, flags);
            }
        }

        private static class Proxy implements IFileEventListener {
            /**
             * Binder of the listener in the other process. Every method sends its transaction
             * through it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder rather than this Proxy, so passing the listener on
                // hands over the original remote object.
                return remote;
            }

            @Override
            public void onDownloadFailed(String fileKey, KGFile file, int index, int[] holders, int errCode, int code, DownloadStatistics stat) throws RemoteException {
                // Parcels come from the platform pool and are returned in finally, even when
                // transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first because onTransact's enforceInterface reads and checks
                    // it before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileKey);
                    // The file is written as a presence flag plus contents, so null can cross the
                    // boundary.
                    if (file != null) {
                        data.writeInt(1);
                        file.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // This write order is the read order of case 0 in onTransact. Changing one
                    // without the other shifts every later field.
                    data.writeInt(index);
                    data.writeIntArray(holders);
                    data.writeInt(errCode);
                    data.writeInt(code);
                    // Flags 0 makes the call two-way: this thread blocks until the listener's
                    // method has returned and the reply is filled.
                    remote.transact(FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    // Rethrows an exception that the listener's side wrote into the reply.
                    // Otherwise it returns.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFilesDeleted(int type, String[] keys, String[] failKeys) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    // writeStringArray writes a length first, -1 for null, which createStringArray
                    // reads back.
                    data.writeStringArray(keys);
                    data.writeStringArray(failKeys);
                    remote.transact(FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloadCompleted(String fileKey, KGFile file, int flag, int[] holders, int type, DownloadStatistics stat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileKey);
                    if (file != null) {
                        data.writeInt(1);
                        file.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(flag);
                    data.writeIntArray(holders);
                    data.writeInt(type);
                    remote.transact(FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCacheDownloaded(String fileKey, KGFile file, int[] holders, int flag, boolean cached, DownloadStatistics stat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileKey);
                    if (file != null) {
                        data.writeInt(1);
                        file.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // holders is written before flag for this event, the reverse of transactions
                    // 2, 6 and 7.
                    data.writeIntArray(holders);
                    data.writeInt(flag);
                    // The boolean is sent as 1 or 0.
                    data.writeInt(cached ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloadStateChanged(String fileKey, KGFile file, String episn, String playKey, String localSavePath, int[] holders, int stateCode, int errCode, DownloadStatistics stat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileKey);
                    if (file != null) {
                        data.writeInt(1);
                        file.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The three strings follow the file in parameter order, and any of them may be
                    // null.
                    data.writeString(episn);
                    data.writeString(playKey);
                    data.writeString(localSavePath);
                    data.writeIntArray(holders);
                    data.writeInt(stateCode);
                    data.writeInt(errCode);
                    remote.transact(FIRST_CALL_TRANSACTION + 4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFileFinished(String fileKey, KGFile file, int flag, int type, DownloadStatistics stat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileKey);
                    if (file != null) {
                        data.writeInt(1);
                        file.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // There is no holders array in this event.
                    data.writeInt(flag);
                    data.writeInt(type);
                    remote.transact(FIRST_CALL_TRANSACTION + 5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPlayStatistics(String fileKey, KGFile file, int flag, int[] holders, int type, DownloadStatistics stat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileKey);
                    if (file != null) {
                        data.writeInt(1);
                        file.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(flag);
                    data.writeIntArray(holders);
                    data.writeInt(type);
                    remote.transact(FIRST_CALL_TRANSACTION + 6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloadSucceeded(String fileKey, KGFile file, int flag, int[] holders, int type, DownloadStatistics stat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileKey);
                    if (file != null) {
                        data.writeInt(1);
                        file.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(flag);
                    data.writeIntArray(holders);
                    data.writeInt(type);
                    // onDownloadSucceeded and onDownloadCompleted write identical layouts. Only
                    // the code (7 here, 2 there) tells the receiver which method to call.
                    remote.transact(FIRST_CALL_TRANSACTION + 7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloadStart(String fileKey, KGFile file, int flag, int[] holders) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileKey);
                    if (file != null) {
                        data.writeInt(1);
                        file.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(flag);
                    data.writeIntArray(holders);
                    // Code 8 is the last one handled by onTransact.
                    remote.transact(FIRST_CALL_TRANSACTION + 8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /** A listener that ignores every event; subclasses override the ones they handle. */
    class DefaultListener extends Stub {

        /**
         * The empty body still lets a remote sender of this event get a normal reply.
         */
        @Override
        public void onDownloadFailed(String fileKey, KGFile file, int index, int[] holders, int errCode, int code, DownloadStatistics stat) throws RemoteException {
        }

        @Override
        public void onFilesDeleted(int type, String[] keys, String[] failKeys) throws RemoteException {
        }

        @Override
        public void onDownloadCompleted(String fileKey, KGFile file, int flag, int[] holders, int type, DownloadStatistics stat) throws RemoteException {
        }

        @Override
        public void onCacheDownloaded(String fileKey, KGFile file, int[] holders, int flag, boolean cached, DownloadStatistics stat) throws RemoteException {
        }

        @Override
        public void onDownloadStateChanged(String fileKey, KGFile file, String episn, String playKey, String localSavePath, int[] holders, int stateCode, int errCode, DownloadStatistics stat) throws RemoteException {
        }

        @Override
        public void onFileFinished(String fileKey, KGFile file, int flag, int type, DownloadStatistics stat) throws RemoteException {
        }

        @Override
        public void onPlayStatistics(String fileKey, KGFile file, int flag, int[] holders, int type, DownloadStatistics stat) throws RemoteException {
        }

        @Override
        public void onDownloadSucceeded(String fileKey, KGFile file, int flag, int[] holders, int type, DownloadStatistics stat) throws RemoteException {
        }

        @Override
        public void onDownloadStart(String fileKey, KGFile file, int flag, int[] holders) throws RemoteException {
        }
    }
}
