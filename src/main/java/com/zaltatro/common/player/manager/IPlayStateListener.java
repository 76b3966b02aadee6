/*
 * Carries a player's play-state callbacks over Binder to a listener that may live in another
 * process. A listener extends PlayStateListenerStub and hands out its binder; the player side
 * turns a received IBinder into an IPlayStateListener with asInterface, which gives back the stub
 * itself within one process and a Proxy otherwise. Each Proxy method writes the interface token
 * and its arguments into a Parcel, sends them under a fixed transaction code and waits for the
 * reply. On the receiving side onTransact checks the token, reads the arguments back in the same
 * order and calls the matching method, so the code table and the argument order are the contract
 * both ends share.
 */
package com.zaltatro.common.player.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Play state callbacks of a player, across processes (prepared, errors and infos, play/pause/stop,
 * buffering, progress, seek, video size, extra events, mute, release): each call is one transaction
 * code, its arguments written in order.
 */
public interface IPlayStateListener extends IInterface {
    void onPrepared() throws RemoteException;

    void onError(int what, int extra) throws RemoteException;

    void onInfo(int what, int extra) throws RemoteException;

    void onCompletion() throws RemoteException;

    void onStop() throws RemoteException;

    void onPause() throws RemoteException;

    void onPlay() throws RemoteException;

    void onBufferingStart() throws RemoteException;

    void onBufferingEnd() throws RemoteException;

    void onProgress(int time) throws RemoteException;

    void onSeekComplete() throws RemoteException;

    void onVideoSizeChanged(int width, int height) throws RemoteException;

    /**
     * arg2 may be null: Parcel.writeString accepts null and readString on the other side then
     * returns null, so receivers must allow for it.
     */
    void onExtraEvent(int eventType, int arg1, String arg2) throws RemoteException;

    void setMuted(boolean isMuted) throws RemoteException;

    void onReleased() throws RemoteException;

    /**
     * Receiving half of the interface: a listener subclasses this and implements the callbacks,
     * and Binder delivers incoming calls to onTransact, usually on a Binder thread rather than the
     * thread that registered the listener.
     */
    public static abstract class PlayStateListenerStub extends Binder implements IPlayStateListener {
        /**
         * Written as the first item of every request and checked before any argument is read; it
         * is also the key that attachInterface and queryLocalInterface use to find a same-process
         * object.
         */
        private static final String DESCRIPTOR = "com.zaltatro.common.player.manager.IPlayStateListener";
        /**
         * Proxy and stub use the same constants, so a call is matched only by this number;
         * inserting or reordering an entry shifts every later code, and a peer holding the old
         * table would call the wrong method or fall through to the default branch.
         */
        static final int TRANSACTION_onPrepared = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onCompletion = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onStop = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onPause = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onPlay = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onBufferingStart = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onBufferingEnd = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onSeekComplete = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onVideoSizeChanged = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onExtraEvent = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setMuted = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_onReleased = IBinder.FIRST_CALL_TRANSACTION + 14;

        public PlayStateListenerStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder,
            // within the same process, returns the object itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPlayStateListener asInterface(IBinder obj) {
            // A null binder yields a null listener instead of a Proxy that would fail on its first
            // call.
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder belongs to a local stub; the callbacks are then plain
            // Java calls with no Parcel copying at all.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPlayStateListener) {
                return (IPlayStateListener) iin;
            }
            // A remote binder, or a local one of some other interface, is wrapped in a new Proxy
            // each time, so two calls with the same binder give two different objects; compare
            // listeners by asBinder, not by reference.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, which is what a caller passes across processes when
            // registering the listener.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Binder's built-in query for the interface name; it carries no token, so none is
                // enforced, and the reply holds only the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPrepared: {
                    // Throws SecurityException when the request's token is not this DESCRIPTOR,
                    // which stops a request for another interface that reuses the same code
                    // numbers from being read as this one.
                    data.enforceInterface(DESCRIPTOR);
                    this.onPrepared();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readInt fills what and
                    // the second extra, matching the order the Proxy wrote them.
                    this.onError(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onInfo(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCompletion: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCompletion();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onStop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPlay: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPlay();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBufferingStart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onBufferingStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBufferingEnd: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onBufferingEnd();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onProgress(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSeekComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSeekComplete();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVideoSizeChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onVideoSizeChanged(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onExtraEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads int, int, then string, the same sequence the Proxy writes; changing
                    // either side alone shifts every later field.
                    this.onExtraEvent(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMuted: {
                    data.enforceInterface(DESCRIPTOR);
                    // A boolean travels as an int, so any non-zero value counts as muted, while
                    // the Proxy sends exactly 1 or 0.
                    this.setMuted(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReleased: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onReleased();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes outside this table go to Binder's own handling, which answers its
                    // built-in requests and returns false for anything unknown.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Sending half: every callback becomes one synchronous transaction on the remote binder,
         * so the caller blocks until the listener's method has run in the other process.
         */
        private static class Proxy implements IPlayStateListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Gives the wrapped remote binder, so asBinder on a Proxy and on the stub it
                // reaches refer to the same underlying object.
                return remote;
            }

            @Override
            public void onPrepared() throws RemoteException {
                // Both Parcels come from Parcel's pool and must be recycled exactly once, which
                // the finally block does even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call rather than one-way, which is why a reply
                    // Parcel is needed and read; it throws RemoteException when the remote process
                    // has died.
                    remote.transact(TRANSACTION_onPrepared, data, reply, 0);
                    // Rethrows on this side an exception the remote side recorded in the reply;
                    // after a normal call the stub wrote writeNoException, so this returns
                    // quietly.
                    reply.readException();
                } finally {
                    // Recycled in the finally so that a failed transaction does not leak pooled
                    // Parcels; neither is touched after this point.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int what, int extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written before extra, the order in which the stub reads them back.
                    data.writeInt(what);
                    data.writeInt(extra);
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onInfo(int what, int extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    data.writeInt(extra);
                    remote.transact(TRANSACTION_onInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCompletion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onCompletion, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onStop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onPause, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPlay() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onPlay, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBufferingStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onBufferingStart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBufferingEnd() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onBufferingEnd, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(int time) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(time);
                    remote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSeekComplete() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onSeekComplete, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(width);
                    data.writeInt(height);
                    remote.transact(TRANSACTION_onVideoSizeChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onExtraEvent(int eventType, int arg1, String arg2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventType);
                    data.writeInt(arg1);
                    // The string goes last, after both ints, matching the stub's read order.
                    data.writeString(arg2);
                    remote.transact(TRANSACTION_onExtraEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMuted(boolean isMuted) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as 1 or 0 because the stub decodes it with a non-zero test.
                    data.writeInt(isMuted ? 1 : 0);
                    remote.transact(TRANSACTION_setMuted, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onReleased() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onReleased, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
