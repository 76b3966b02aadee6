/*
 * Carries a player's callbacks between processes with Android Binder. A holder of an IBinder gets
 * an IThirdPlayerCallback from Stub.asInterface: either the local object itself, or a Proxy that
 * packs each call into a Parcel. The Proxy writes the interface token and the arguments, sends a
 * numbered transaction and waits for the reply. On the receiving side, Stub.onTransact checks the
 * token, reads the arguments back in the same order and calls the implementing subclass. Both
 * sides must agree on DESCRIPTOR, the transaction numbers and the argument order of every method.
 */
package com.zaltatro.framework.thirdplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of the third-party player (KGThirdPlayerManager) to a registered client: play state
 * changes of the song by mix id, buffering progress, errors and extra info; isPlaying lets the
 * manager drop clients that no longer play.
 */
public interface IThirdPlayerCallback extends IInterface {
    /**
     * The only call that returns data: Stub writes the result as an int (1 for true, 0 for false),
     * and Proxy reads any nonzero int as true.
     */
    boolean isPlaying() throws RemoteException;

    void notifyPrepared(long mixId) throws RemoteException;

    void notifyPaused(long mixId) throws RemoteException;

    void notifyResumed(long mixId) throws RemoteException;

    void notifyCompleted(long mixId) throws RemoteException;

    void notifyStopped(long mixId) throws RemoteException;

    void notifySeekComplete(long mixId) throws RemoteException;

    void notifyProgress(long mixId) throws RemoteException;

    /**
     * Sent as the mix id followed by the int percent; neither side checks the range, so the
     * implementation gets the value exactly as passed.
     */
    void notifyBufferUpdate(long mixId, int percent) throws RemoteException;

    /**
     * The message string may be null, since Parcel.writeString encodes null and readString gives
     * null back on the other side.
     */
    void notifyError(long mixId, int code, String msg) throws RemoteException;

    /**
     * The only notification without a mix id: just the two strings, written and read in this
     * order.
     */
    void notifyExtraInfo(String msgJson, String extra) throws RemoteException;

    /**
     * Receiving side: an implementer extends Stub and supplies the eleven interface methods, and
     * incoming transactions reach them through onTransact on a Binder thread.
     */
    abstract class Stub extends Binder implements IThirdPlayerCallback {
        /**
         * Token written first in every request and checked by enforceInterface; it is also the key
         * for attachInterface and queryLocalInterface, so changing it on one side alone breaks
         * every call.
         */
        private static final String DESCRIPTOR = "com.zaltatro.framework.thirdplayer.IThirdPlayerCallback";
        /**
         * Codes 1 to 11 in declaration order, the first equal to IBinder.FIRST_CALL_TRANSACTION;
         * Proxy sends these numbers and onTransact switches on them, so renumbering one side alone
         * routes a call to the wrong method.
         */
        static final int TRANSACTION_isPlaying = 1;
        static final int TRANSACTION_notifyPrepared = 2;
        static final int TRANSACTION_notifyPaused = 3;
        static final int TRANSACTION_notifyResumed = 4;
        static final int TRANSACTION_notifyCompleted = 5;
        static final int TRANSACTION_notifyStopped = 6;
        static final int TRANSACTION_notifySeekComplete = 7;
        static final int TRANSACTION_notifyProgress = 8;
        static final int TRANSACTION_notifyBufferUpdate = 9;
        static final int TRANSACTION_notifyError = 10;
        static final int TRANSACTION_notifyExtraInfo = 11;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it and asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a null binder and the local implementation for a binder of this process,
         * so those calls are plain method calls with no parceling; any other binder gets a fresh
         * Proxy on each call.
         */
        public static IThirdPlayerCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IThirdPlayerCallback) {
                return (IThirdPlayerCallback) iin;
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
                // Answers the framework's descriptor query, which carries no interface token, so
                // enforceInterface is not called here.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isPlaying: {
                    // The token is read before any argument; a request carrying another descriptor
                    // fails here and the method is never called.
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isPlaying();
                    // The no-exception header goes before the result, because Proxy calls
                    // readException before it reads the int.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_notifyPrepared: {
                    data.enforceInterface(DESCRIPTOR);
                    notifyPrepared(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyPaused: {
                    data.enforceInterface(DESCRIPTOR);
                    notifyPaused(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyResumed: {
                    data.enforceInterface(DESCRIPTOR);
                    notifyResumed(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyCompleted: {
                    data.enforceInterface(DESCRIPTOR);
                    notifyCompleted(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyStopped: {
                    data.enforceInterface(DESCRIPTOR);
                    notifyStopped(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifySeekComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    notifySeekComplete(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    notifyProgress(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyBufferUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy wrote them: the long mix id, then the
                    // int percent. Reading them in another order would misread the bytes.
                    notifyBufferUpdate(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads long, int, then string, matching the write order in Proxy.notifyError.
                    notifyError(data.readLong(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyExtraInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    notifyExtraInfo(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's own handling of its system transactions,
            // which reports any other code as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: holds the remote binder and turns each interface call into one synchronous
         * transaction with a request and a reply parcel.
         */
        private static class Proxy implements IThirdPlayerCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than the Proxy, so callers comparing
                // asBinder results see two Proxies of one binder as the same.
                return mRemote;
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                // Both parcels come from Parcel's pool and go back in the finally block, reply
                // first, even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a two-way call: the thread blocks until the implementer's
                    // method returns, so a slow callback also holds up the caller.
                    mRemote.transact(TRANSACTION_isPlaying, data, reply, 0);
                    // Rethrows an exception that the other side wrote into the reply; only after
                    // it returns normally is the next int the boolean result.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyPrepared(long mixId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The token must come before the mix id, since onTransact enforces it before
                    // reading any argument.
                    data.writeLong(mixId);
                    mRemote.transact(TRANSACTION_notifyPrepared, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyPaused(long mixId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(mixId);
                    mRemote.transact(TRANSACTION_notifyPaused, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyResumed(long mixId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(mixId);
                    mRemote.transact(TRANSACTION_notifyResumed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyCompleted(long mixId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(mixId);
                    mRemote.transact(TRANSACTION_notifyCompleted, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyStopped(long mixId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(mixId);
                    mRemote.transact(TRANSACTION_notifyStopped, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifySeekComplete(long mixId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(mixId);
                    mRemote.transact(TRANSACTION_notifySeekComplete, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyProgress(long mixId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(mixId);
                    mRemote.transact(TRANSACTION_notifyProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyBufferUpdate(long mixId, int percent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(mixId);
                    // The percent follows the mix id, the order in which the
                    // TRANSACTION_notifyBufferUpdate case reads them.
                    data.writeInt(percent);
                    mRemote.transact(TRANSACTION_notifyBufferUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyError(long mixId, int code, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(mixId);
                    // The error code sits between the mix id and the message; the receiving side
                    // depends on this exact sequence.
                    data.writeInt(code);
                    data.writeString(msg);
                    mRemote.transact(TRANSACTION_notifyError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyExtraInfo(String msgJson, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(msgJson);
                    data.writeString(extra);
                    mRemote.transact(TRANSACTION_notifyExtraInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
