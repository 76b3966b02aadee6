/*
 * Defines a Binder interface with nine callbacks: commands, playback state, events, track changes,
 * progress, raw data, notices, chat messages and member changes. Stub.asInterface returns the
 * in-process object when the binder lives locally and otherwise wraps it in Proxy2, which writes
 * each call into a Parcel headed by the interface token and sends it with transact under one of
 * Stub's C_ codes. Each proxy call blocks for the reply, rethrows a remote exception through
 * readException and recycles both parcels. The receiving side has to read arguments in the same
 * order and types written here.
 */
package com.zaltatro.common.player.syncplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Every method declares RemoteException because a proxied call can fail inside transact or
 * readException.
 */
public interface IPartyListener extends IInterface {

    void onCommand(long senderId, int command, String data) throws RemoteException;

    /**
     * Proxy2 sends each boolean as an int, 1 for true and 0 for false.
     */
    void onStateChanged(boolean playing, boolean playWhenReady, boolean waiting) throws RemoteException;

    void onEvent(long senderId, int event, String data) throws RemoteException;

    /**
     * Written as int, long, long, String, String in that order.
     */
    void onTrackChanged(int trackIndex, long musicId, long startTimeMs,String fileHash, String fileUrl) throws RemoteException;

    void onProgress(int trackIndex, long musicId, long progressMs) throws RemoteException;

    /**
     * data goes out with writeByteArray, which writes a length followed by the bytes.
     */
    void onDataReceived(int param, long senderId, long timestampMs, byte[] data) throws RemoteException;

    /**
     * Extends Binder so an implementation can itself be handed out as an IBinder.
     */
    public static abstract class Stub extends Binder implements IPartyListener {

        /**
         * Returns null for a null binder, the local implementation when one is registered under
         * the descriptor, and a new Proxy2 otherwise, so in-process calls skip parceling entirely.
         */
        public static IPartyListener asInterface(IBinder obj) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult sr = SwordProxy.proxy1Arg(obj, null, 454922936626735L);
                if (sr.isSupported) {
                    return (IPartyListener) sr.result;
                }
            }
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds only an object in this process that was registered under
            // the same descriptor string.
            IInterface iin = (IInterface) obj.queryLocalInterface(IPARTYLISTENER);
            if (null != iin && iin instanceof IPartyListener) {
                return ((IPartyListener) iin);
            }
            return new Proxy2(obj);
        }

        /**
         * Holds nothing but the remote binder, so any two wrappers of the same binder behave the
         * same.
         */
        private static class Proxy2 implements IPartyListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult sr = SwordProxy.proxy0Arg(this, 453913619297324L);
                    if (sr.isSupported) {
                        return (IBinder) sr.result;
                    }
                }
                return remote;
            }

            @Override
            public void onCommand(long senderId, int command, String data) throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult sr = SwordProxy.proxy3Arg(senderId, command, data, this, 453930799167016L);
                    if (sr.isSupported) {
                        return;
                    }
                }
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token is written first so the receiving side can check the descriptor
                    // before reading any argument.
                    _data.writeInterfaceToken(IPARTYLISTENER);
                    _data.writeLong(senderId);
                    _data.writeInt(command);
                    _data.writeString(data);
                    // Flags 0 make this a two-way call: the calling thread waits until the remote
                    // method returns.
                    remote.transact(Stub.C_ON_COMMAND, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; without this a
                    // remote failure would pass silently.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStateChanged(boolean playing, boolean playWhenReady, boolean waiting) throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult sr = SwordProxy.proxy3Arg(playing, playWhenReady, waiting, this, 453935094134313L);
                    if (sr.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPARTYLISTENER);
                    // Example: playing true, playWhenReady false, waiting true go out as the ints
                    // 1, 0, 1.
                    _data.writeInt((playing ? 1 : 0));
                    _data.writeInt((playWhenReady ? 1 : 0));
                    _data.writeInt((waiting ? 1 : 0));
                    remote.transact(Stub.C_ON_STATE_CHANGED, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEvent(long senderId, int event, String data) throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult sr = SwordProxy.proxy3Arg(senderId, event, data, this, 453939389101610L);
                    if (sr.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPARTYLISTENER);
                    _data.writeLong(senderId);
                    _data.writeInt(event);
                    _data.writeString(data);
                    // Same layout as onCommand (long, int, String) but under a different code, so
                    // only the code tells the two apart.
                    remote.transact(Stub.C_ON_EVENT, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTrackChanged(int trackIndex, long musicId, long startTimeMs,  String fileHash, String fileUrl) throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult sr = SwordProxy.proxy5Arg(trackIndex, musicId, startTimeMs, fileHash, fileUrl, this, 453947979036204L);
                    if (sr.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPARTYLISTENER);
                    _data.writeInt(trackIndex);
                    _data.writeLong(musicId);
                    _data.writeLong(startTimeMs);
                    // The two strings follow the three numbers; a reader that swapped their order
                    // would mix up hash and url.
                    _data.writeString(fileHash);
                    _data.writeString(fileUrl);
                    remote.transact(Stub.C_ON_TRACK_CHANGED, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProgress(int trackIndex, long musicId, long progressMs) throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult sr = SwordProxy.proxy3Arg(trackIndex, musicId, progressMs, this, 453943684068907L);
                    if (sr.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPARTYLISTENER);
                    _data.writeInt(trackIndex);
                    _data.writeLong(musicId);
                    _data.writeLong(progressMs);
                    remote.transact(Stub.C_ON_PROGRESS, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDataReceived(int param, long senderId, long timestampMs, byte[] bytes) throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult sr = SwordProxy.proxy4Arg(param, senderId, timestampMs, bytes, this, 453952274003501L);
                    if (sr.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPARTYLISTENER);
                    _data.writeInt(param);
                    _data.writeLong(senderId);
                    _data.writeLong(timestampMs);
                    // Written after the two longs, so the reader must take int, long, long, then
                    // the array.
                    _data.writeByteArray(bytes);
                    remote.transact(Stub.C_ON_DATA_RECEIVED, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onNotice(long senderId, int noticeType, String content) throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult sr = SwordProxy.proxy3Arg(senderId, noticeType, content, this, 453926504199215L);
                    if (sr.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPARTYLISTENER);
                    _data.writeLong(senderId);
                    _data.writeInt(noticeType);
                    _data.writeString(content);
                    // Notice, chat and event calls all carry long, int, String; the transaction
                    // code is what routes them.
                    remote.transact(Stub.C_ON_NOTICE, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChatMessage(long senderId, int type, String content) throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult sr = SwordProxy.proxy3Arg(senderId, type, content, this, 453922209231918L);
                    if (sr.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPARTYLISTENER);
                    _data.writeLong(senderId);
                    _data.writeInt(type);
                    _data.writeString(content);
                    remote.transact(Stub.C_ON_CHAT_MESSAGE, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMemberChanged(long sendId, int member, boolean added) throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult sr = SwordProxy.proxy3Arg(sendId, member, added, this, 453956568970798L);
                    if (sr.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPARTYLISTENER);
                    _data.writeLong(sendId);
                    _data.writeInt(member);
                    // added is sent as 1 or 0, like the booleans in onStateChanged.
                    _data.writeInt((added ? 1 : 0));
                    remote.transact(Stub.C_ON_MEMBER_CHANGED, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
         }
        public Stub() {

        }


        /**
         * Written at the head of every parcel and used as the queryLocalInterface key; both ends
         * must use the same string.
         */
        private static final String IPARTYLISTENER = "com.zaltatro.common.player.syncplayer.IPartyListener";
        /**
         * One transaction code per callback, nine distinct values from 1 to 9, all within Binder's
         * user range that starts at FIRST_CALL_TRANSACTION, which is 1; both ends must agree on
         * each value.
         */
        static final int C_ON_NOTICE = 2;
        static final int C_ON_COMMAND = 3;
        static final int C_ON_STATE_CHANGED = 4;
        static final int C_ON_EVENT = 5;
        static final int C_ON_PROGRESS = 6;
        static final int C_ON_TRACK_CHANGED = 7;
        static final int C_ON_DATA_RECEIVED = 8;
        static final int C_ON_MEMBER_CHANGED = 9;
        static final int C_ON_CHAT_MESSAGE = 1;
    }

    /**
     * Declared after Stub but still part of this interface, so Proxy2 implements them as well.
     */
    void onNotice(long senderId, int noticeType, String content) throws RemoteException;
    void onChatMessage(long senderId, int type, String content) throws RemoteException;
    void onMemberChanged(long sendId, int member, boolean added) throws  RemoteException;
}
