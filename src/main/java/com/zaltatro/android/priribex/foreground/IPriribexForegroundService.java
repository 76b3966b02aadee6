/*
 * Carries the foreground service's calls between processes over Binder. A caller's Proxy packs
 * each call's arguments into a Parcel behind the interface token and sends them under that
 * method's transaction code. In the service process, Stub.onTransact checks the token, reads the
 * arguments back in the same order, runs the implementation, and writes a no-exception marker
 * followed by any result. Both ends depend on the same code table and the same field order:
 * booleans travel as 1/0 ints, and parcelable arguments or results travel as a 1/0 presence flag
 * followed by their contents. Within a single process, asInterface returns the Stub itself, so
 * nothing is parceled. The two nested callback binders apply the same scheme in reverse, each with
 * its own token and codes.
 */
package com.zaltatro.android.priribex.foreground;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.android.priribex.bean.KGMusicFavWrapper;
import com.zaltatro.android.priribex.player.IPriribexPlayerCallback;
import com.zaltatro.android.priribex.player.IPriribexVoicePlayCallback;
import com.zaltatro.android.priribex.player.PriribexQuality;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * Binder face of the priribex (酷群) audio process's foreground service: ForegroundServiceImpl is its Stub
 * there (ServiceFactory "@1:@jit:priribexForeServer"), PriribexForegroundUtil reaches it through
 * Stub.asInterface from other processes. The player and voice callbacks, plain interfaces, travel as
 * binders that forward each call back to the caller's callback.
 */
public interface IPriribexForegroundService extends IInterface {
    /**
     * Through a Proxy, each of these methods is a two-way transaction. The calling thread waits
     * until the service process has run the method and written its reply, and a lost connection to
     * that process surfaces as a RemoteException.
     */
    boolean isPlayingVoice() throws RemoteException;
    boolean isMuted() throws RemoteException;
    /**
     * The flag crosses as an int, 1 for true and 0 for false. On the Stub side any non-zero int
     * reads back as true.
     */
    void setMuted(boolean priribexMode) throws RemoteException;
    boolean isRecording() throws RemoteException;
    boolean isLive() throws RemoteException;
    boolean isFavorite() throws RemoteException;
    boolean isPaused() throws RemoteException;
    boolean isLooping() throws RemoteException;
    boolean isConnected() throws RemoteException;
    /**
     * A single int argument, written by the Proxy and read back unchanged by the Stub.
     */
    void setPlayMode(int audioId) throws RemoteException;
    void release() throws RemoteException;
    boolean isInQueue(int timbreId) throws RemoteException;
    boolean isPreparing() throws RemoteException;
    boolean isShowing() throws RemoteException;
    long getPlaybackPosition() throws RemoteException;
    boolean isVoiceOn() throws RemoteException;
    /**
     * msgStr may be null, because writeString and readString carry a null string through as null.
     */
    void notifyMessage(int orderCode, int msgInt, String msgStr) throws RemoteException;
    boolean isAdmin(int groupId) throws RemoteException;
    /**
     * The int result the service returns is sent back after the no-exception marker and handed to
     * the caller as is.
     */
    int addSong(int orderCode, String msgStr) throws RemoteException;
    void stopPlayback() throws RemoteException;
    void pausePlayback() throws RemoteException;
    void updateProgress(int groupId, int from) throws RemoteException;
    void removeFromQueue(int status) throws RemoteException;
    /**
     * wrapper may be null: a leading 0 flag tells the Stub to pass null. listener crosses as its
     * binder, or as a null binder when absent.
     */
    void playSong(int order, KGTalleRel wrapper, String path, IPlayStateListener listener) throws RemoteException;
    /**
     * callback may be null, and the service then receives null. Otherwise the service receives
     * either the caller's own object (same process) or a forwarder that calls back into the
     * caller's process.
     */
    void registerPlayerCallback(int priribexId, IPriribexPlayerCallback callback, String source) throws RemoteException;
    void setShuffleMode(boolean newRecord, int reason) throws RemoteException;
    int getSongStatus(int order) throws RemoteException;
    void seekTo(int groupId, int reason) throws RemoteException;
    void setQuality(PriribexQuality priribexQuality) throws RemoteException;
    void onTryListenEvent(int operateType, int helperState) throws RemoteException;
    /**
     * bundle and callback may each be null. A null bundle is sent as a 0 flag with no contents,
     * and a null callback as a null binder.
     */
    void playVoice(int orderCode, Bundle bundle, IPriribexVoicePlayCallback callback) throws RemoteException;
    void skipToNext() throws RemoteException;
    void skipToPrevious() throws RemoteException;
    void clearQueue() throws RemoteException;
    /**
     * Returns null when the service has no favorite to give. The reply then carries a 0 flag and
     * no parcel.
     */
    KGMusicFavWrapper getCurrentFavorite() throws RemoteException;

    /**
     * Service-side base class: an implementation extends Stub and supplies the interface methods.
     * Binder then calls onTransact for each incoming transaction on one of the process's binder
     * threads, so the implementation can be entered from several threads at once.
     */
    abstract class Stub extends Binder implements IPriribexForegroundService {
        /**
         * The interface token. Every Proxy call writes it first and every Stub case checks it, and
         * it is also the key under which attachInterface and queryLocalInterface find the local
         * Stub.
         */
        private static final String DESCRIPTOR = "com.zaltatro.android.priribex.foreground.IPriribexForegroundService";
        /**
         * Each code is FIRST_CALL_TRANSACTION (1) plus the method's position, so isPlayingVoice is
         * 1 and getCurrentFavorite is 35. A peer process built with a different table would
         * dispatch to the wrong method, so existing numbers must not shift.
         */
        static final int TRANSACTION_isPlayingVoice = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isMuted = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setMuted = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isRecording = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isLive = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isFavorite = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isPaused = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_isLooping = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setPlayMode = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_isInQueue = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_isPreparing = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_isShowing = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getPlaybackPosition = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_isVoiceOn = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_notifyMessage = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_isAdmin = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_addSong = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_stopPlayback = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_pausePlayback = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_updateProgress = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_removeFromQueue = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_playSong = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_registerPlayerCallback = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_setShuffleMode = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getSongStatus = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_seekTo = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_setQuality = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_onTryListenEvent = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_playVoice = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_skipToNext = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_skipToPrevious = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_clearQueue = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_getCurrentFavorite = IBinder.FIRST_CALL_TRANSACTION + 34;

        /**
         * attachInterface records this Stub under DESCRIPTOR. That record is what lets
         * asInterface, called in the same process, find the Stub through queryLocalInterface and
         * skip parceling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local Stub itself in its own process, a Proxy over the binder elsewhere; null for a null binder.
         */
        public static IPriribexForegroundService asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy that would fail on its first call.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the attached Stub only when obj is a local Binder
            // registered under this descriptor. For a binder from another process it returns null,
            // so control falls through to the Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPriribexForegroundService) {
                return (IPriribexForegroundService) iin;
            }
            // A new Proxy is made on every call, so two asInterface calls on one remote binder
            // give two Proxy objects over the same mRemote.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so the object that implements the methods is also what
            // gets handed to other processes.
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface this binder serves. The answer is the
            // bare descriptor string, written without a no-exception marker and without a token
            // check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Every case follows the same steps: check the token, read the arguments in exactly
            // the order the Proxy wrote them, run the method, write the no-exception marker, then
            // write any result. Returning true tells Binder the code was handled.
            switch (code) {
                case TRANSACTION_isPlayingVoice: {
                    // enforceInterface throws SecurityException when the caller's token is not
                    // DESCRIPTOR, so a request built for another interface never reaches the
                    // method.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isPlayingVoice();
                    reply.writeNoException();
                    // Booleans go back as ints, and the Proxy reads 1 as true and 0 as false.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isMuted: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isMuted();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setMuted: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int the Proxy wrote for the boolean: 1 becomes true and 0 becomes
                    // false.
                    boolean _priribexMode = data.readInt() != 0;
                    setMuted(_priribexMode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isRecording: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isRecording();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isLive: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isLive();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isFavorite: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isFavorite();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPaused: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isPaused();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isLooping: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isLooping();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isConnected();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPlayMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // One int, read back unchanged. Its name here only labels the value for the
                    // call.
                    int _audioId = data.readInt();
                    setPlayMode(_audioId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments. The reply still carries the marker, so the caller waits for
                    // release to finish and sees any error.
                    release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isInQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is read before the query runs, and the boolean answer follows the
                    // marker as 1 or 0.
                    int _timbreId = data.readInt();
                    boolean _result = isInQueue(_timbreId);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPreparing: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isPreparing();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isShowing: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isShowing();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPlaybackPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getPlaybackPosition();
                    reply.writeNoException();
                    // The position goes back as a long (eight bytes), and the Proxy must read it
                    // with readLong to stay in step.
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_isVoiceOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isVoiceOn();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_notifyMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    // Three values come in Proxy order: two ints, then a string that may be null.
                    // Swapping the first two reads would pass orderCode as msgInt.
                    int _orderCode = data.readInt();
                    int _msgInt = data.readInt();
                    String _msgStr = data.readString();
                    notifyMessage(_orderCode, _msgInt, _msgStr);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isAdmin: {
                    data.enforceInterface(DESCRIPTOR);
                    int _groupId = data.readInt();
                    boolean _result = isAdmin(_groupId);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_addSong: {
                    data.enforceInterface(DESCRIPTOR);
                    // An int then a string, in the order the Proxy wrote them. The int result goes
                    // out after the marker.
                    int _orderCode = data.readInt();
                    String _msgStr = data.readString();
                    int _result = addSong(_orderCode, _msgStr);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_stopPlayback: {
                    data.enforceInterface(DESCRIPTOR);
                    stopPlayback();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pausePlayback: {
                    data.enforceInterface(DESCRIPTOR);
                    pausePlayback();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two ints in write order. For a Proxy call updateProgress(4, 9), _groupId
                    // reads 4 and _from reads 9.
                    int _groupId = data.readInt();
                    int _from = data.readInt();
                    updateProgress(_groupId, _from);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeFromQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    // One int, passed straight to removeFromQueue.
                    int _status = data.readInt();
                    removeFromQueue(_status);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playSong: {
                    data.enforceInterface(DESCRIPTOR);
                    // The order int comes first because the Proxy wrote it before the song's
                    // presence flag.
                    int _order = data.readInt();
                    // A 1 flag means a KGTalleRel follows, and CREATOR rebuilds it from the bytes
                    // writeToParcel produced. A 0 flag means null with nothing more to read for
                    // the song, so path is read next either way.
                    KGTalleRel _wrapper = data.readInt() != 0 ? KGTalleRel.CREATOR.createFromParcel(data) : null;
                    String _path = data.readString();
                    // The listener arrives as a binder, and IPlayStateListener's own asInterface
                    // turns it into a listener object, giving null for a null binder.
                    IPlayStateListener _listener = IPlayStateListener.PlayStateListenerStub.asInterface(data.readStrongBinder());
                    playSong(_order, _wrapper, _path, _listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPlayerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _priribexId = data.readInt();
                    // fromBinder gives back the caller's own callback when the binder came from
                    // this process. Otherwise it returns a forwarder whose calls transact with the
                    // caller's process, and it returns null for a null binder.
                    IPriribexPlayerCallback _callback = PlayerCallbackBinder.fromBinder(data.readStrongBinder());
                    String _source = data.readString();
                    registerPlayerCallback(_priribexId, _callback, _source);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setShuffleMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean is read as an int, with non-zero meaning true, and then the
                    // reason int follows.
                    boolean _newRecord = data.readInt() != 0;
                    int _reason = data.readInt();
                    setShuffleMode(_newRecord, _reason);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSongStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // The song's status is computed for the given order and returned as an int
                    // after the marker.
                    int _order = data.readInt();
                    int _result = getSongStatus(_order);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Two ints, read back in the order groupId then reason, matching the Proxy.
                case TRANSACTION_seekTo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _groupId = data.readInt();
                    int _reason = data.readInt();
                    seekTo(_groupId, _reason);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setQuality: {
                    data.enforceInterface(DESCRIPTOR);
                    // Uses the same presence flag as the song: 1 then a PriribexQuality read
                    // through its CREATOR, or 0 for null.
                    PriribexQuality _priribexQuality = data.readInt() != 0 ? PriribexQuality.CREATOR.createFromParcel(data) : null;
                    setQuality(_priribexQuality);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTryListenEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two ints in write order: operateType first, then helperState.
                    int _operateType = data.readInt();
                    int _helperState = data.readInt();
                    onTryListenEvent(_operateType, _helperState);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playVoice: {
                    data.enforceInterface(DESCRIPTOR);
                    int _orderCode = data.readInt();
                    // The Bundle uses the same 1/0 presence flag, and its CREATOR reads the bundle
                    // that writeToParcel wrote.
                    Bundle _bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // The voice callback's binder becomes a callback object here: the caller's own
                    // object when in the same process, a forwarder otherwise, and null for a null
                    // binder.
                    IPriribexVoicePlayCallback _callback = VoiceCallbackBinder.fromBinder(data.readStrongBinder());
                    playVoice(_orderCode, _bundle, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_skipToNext: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments. The reply holds only the marker, which the Proxy checks with
                    // readException.
                    skipToNext();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_skipToPrevious: {
                    data.enforceInterface(DESCRIPTOR);
                    skipToPrevious();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments. Like every void method here, the reply is still sent so the
                    // Proxy's readException can report a failure.
                    clearQueue();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentFavorite: {
                    data.enforceInterface(DESCRIPTOR);
                    // The result may be null, so it is written behind a presence flag rather than
                    // directly.
                    KGMusicFavWrapper _result = getCurrentFavorite();
                    reply.writeNoException();
                    // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is being
                    // written as a method's return value, as the Parcelable contract defines.
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE); } else { reply.writeInt(0); }
                    return true;
                }
            }
            // Codes outside the table go to Binder's own handling, which deals with its system
            // transactions and returns false for codes it doesn't know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side for a binder from another process. Each method is one synchronous
         * transaction (flags 0) on mRemote, built and read in the same order the Stub uses.
         */
        private static class Proxy implements IPriribexForegroundService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // asBinder returns the remote binder, so passing a Proxy on to another call or
                // process sends the service's binder, not a wrapper around it.
                return mRemote;
            }

            @Override
            public boolean isPlayingVoice() throws RemoteException {
                // Both Parcels come from Parcel's pool and go back through recycle in the finally
                // block, whether the call returns or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // The token must come first because the Stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // With flags 0 the thread waits here until the service has written the reply.
                    // transact throws DeadObjectException, a RemoteException, when the service
                    // process is gone.
                    mRemote.transact(Stub.TRANSACTION_isPlayingVoice, _data, _reply, 0);
                    // readException rethrows an exception the service side wrote in place of a
                    // result. Otherwise it steps over the no-exception marker so the result can be
                    // read next.
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // The result is read inside the try, before the finally recycles the reply,
                // because a recycled Parcel must not be read.
                return _result;
            }

            @Override
            public boolean isMuted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isMuted, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setMuted(boolean priribexMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true is sent as 1 and false as 0, matching the Stub's readInt() != 0.
                    _data.writeInt(priribexMode ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setMuted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRecording() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isRecording, _data, _reply, 0);
                    // Same layout as the other boolean queries: token out, marker then 1/0 back.
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isLive, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isFavorite() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The answer is read as an int and any non-zero value counts as true.
                    mRemote.transact(Stub.TRANSACTION_isFavorite, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isPaused() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isPaused, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLooping() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments. The only payload is the token, and the reply holds the marker
                    // and the int.
                    mRemote.transact(Stub.TRANSACTION_isLooping, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A two-way call, so the connection state is fetched from the service process
                    // while this thread waits.
                    mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPlayMode(int audioId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The single int follows the token, the position where the Stub's readInt
                    // expects it.
                    _data.writeInt(audioId);
                    mRemote.transact(Stub.TRANSACTION_setPlayMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments and no result. The reply is still awaited and checked so a
                    // service-side exception reaches the caller.
                    mRemote.transact(Stub.TRANSACTION_release, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isInQueue(int timbreId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The argument follows the token and the boolean answer comes back as 1 or 0.
                    _data.writeInt(timbreId);
                    mRemote.transact(Stub.TRANSACTION_isInQueue, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isPreparing() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isPreparing, _data, _reply, 0);
                    _reply.readException();
                    // Read after readException, so a failure on the service side throws before any
                    // value is taken.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isShowing() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isShowing, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getPlaybackPosition() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPlaybackPosition, _data, _reply, 0);
                    _reply.readException();
                    // Read with readLong to match the Stub's writeLong. Reading an int here would
                    // take only half the value.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isVoiceOn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isVoiceOn, _data, _reply, 0);
                    // The 1/0 answer is decoded here before the reply is recycled.
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void notifyMessage(int orderCode, int msgInt, String msgStr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as int, int, string, the exact order the Stub reads. For
                    // notifyMessage(3, 5, null) it sends 3, 5 and a null string.
                    _data.writeInt(orderCode);
                    _data.writeInt(msgInt);
                    _data.writeString(msgStr);
                    mRemote.transact(Stub.TRANSACTION_notifyMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAdmin(int groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One int argument then a boolean answer, the same layout as isInQueue under a
                    // different code.
                    _data.writeInt(groupId);
                    mRemote.transact(Stub.TRANSACTION_isAdmin, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int addSong(int orderCode, String msgStr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int then the string. The int result is read after the marker.
                    _data.writeInt(orderCode);
                    _data.writeString(msgStr);
                    mRemote.transact(Stub.TRANSACTION_addSong, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void stopPlayback() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A void call with no arguments. readException is the only check that the
                    // service stopped without error.
                    mRemote.transact(Stub.TRANSACTION_stopPlayback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pausePlayback() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as stopPlayback under its own code, 21.
                    mRemote.transact(Stub.TRANSACTION_pausePlayback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateProgress(int groupId, int from) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // groupId is written before from, so the Stub's first readInt takes groupId.
                    _data.writeInt(groupId);
                    _data.writeInt(from);
                    mRemote.transact(Stub.TRANSACTION_updateProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeFromQueue(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One int argument, then only the marker comes back.
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_removeFromQueue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playSong(int order, KGTalleRel wrapper, String path, IPlayStateListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(order);
                    // Writes 1 followed by the song, or only 0 for null. The Stub reads the flag
                    // to know whether to call CREATOR before it reads path.
                    if (wrapper != null) { _data.writeInt(1); wrapper.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeString(path);
                    // writeStrongBinder sends the listener's binder, or a null binder when
                    // listener is null. The service process can then call the listener back
                    // through that binder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_playSong, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerPlayerCallback(int priribexId, IPriribexPlayerCallback callback, String source) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(priribexId);
                    // toBinder wraps the callback in a new PlayerCallbackBinder on each call, or
                    // writes a null binder for a null callback. Registering one callback twice
                    // therefore sends two distinct binders.
                    _data.writeStrongBinder(PlayerCallbackBinder.toBinder(callback));
                    _data.writeString(source);
                    mRemote.transact(Stub.TRANSACTION_registerPlayerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setShuffleMode(boolean newRecord, int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean goes as 1/0 ahead of the reason int, the order the Stub reads
                    // them.
                    _data.writeInt(newRecord ? 1 : 0);
                    _data.writeInt(reason);
                    mRemote.transact(Stub.TRANSACTION_setShuffleMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSongStatus(int order) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(order);
                    mRemote.transact(Stub.TRANSACTION_getSongStatus, _data, _reply, 0);
                    _reply.readException();
                    // The song status is the int the Stub wrote after the marker.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void seekTo(int groupId, int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // groupId then reason, both ints, matching the Stub's two reads.
                    _data.writeInt(groupId);
                    _data.writeInt(reason);
                    mRemote.transact(Stub.TRANSACTION_seekTo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setQuality(PriribexQuality priribexQuality) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // 1 followed by the quality's fields, or only 0 for null. flags 0 because this
                    // is an argument, not a return value.
                    if (priribexQuality != null) { _data.writeInt(1); priribexQuality.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_setQuality, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTryListenEvent(int operateType, int helperState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // operateType is written before helperState, and the Stub reads them in that
                    // order.
                    _data.writeInt(operateType);
                    _data.writeInt(helperState);
                    mRemote.transact(Stub.TRANSACTION_onTryListenEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playVoice(int orderCode, Bundle bundle, IPriribexVoicePlayCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(orderCode);
                    // The Bundle is written behind the same presence flag the Stub checks before
                    // calling Bundle.CREATOR.
                    if (bundle != null) { _data.writeInt(1); bundle.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    // The voice callback is wrapped in a fresh VoiceCallbackBinder, or sent as a
                    // null binder when null.
                    _data.writeStrongBinder(VoiceCallbackBinder.toBinder(callback));
                    mRemote.transact(Stub.TRANSACTION_playVoice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void skipToNext() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 32 with no arguments. Success is known only once readException returns.
                    mRemote.transact(Stub.TRANSACTION_skipToNext, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void skipToPrevious() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same empty layout as skipToNext under code 33.
                    mRemote.transact(Stub.TRANSACTION_skipToPrevious, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearQueue() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments. The reply holds only the marker.
                    mRemote.transact(Stub.TRANSACTION_clearQueue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public KGMusicFavWrapper getCurrentFavorite() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                KGMusicFavWrapper _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentFavorite, _data, _reply, 0);
                    _reply.readException();
                    // A 0 flag yields null. Otherwise CREATOR reads the favorite that the Stub
                    // wrote with PARCELABLE_WRITE_RETURN_VALUE.
                    _result = _reply.readInt() != 0 ? KGMusicFavWrapper.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * An IPriribexPlayerCallback as a binder: the caller's side answers getStatus/onPlayEvent from the
     * callback, the service side gets a callback that makes those calls over the binder.
     */
    final class PlayerCallbackBinder extends Binder {
        /**
         * PlayerCallbackBinder's own token and codes, separate from the service's: 1 for getStatus
         * and 2 for onPlayEvent. Both the sending and the receiving code here use them.
         */
        private static final String DESCRIPTOR = "com.zaltatro.android.priribex.player.IPriribexPlayerCallback";
        private static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_onPlayEvent = IBinder.FIRST_CALL_TRANSACTION + 1;
        /**
         * The caller's callback. Every incoming transaction on this binder is passed to it.
         */
        private final IPriribexPlayerCallback callback;

        /**
         * Private, so instances come only from toBinder, which never wraps a null callback.
         */
        private PlayerCallbackBinder(IPriribexPlayerCallback callback) {
            this.callback = callback;
        }

        static IBinder toBinder(IPriribexPlayerCallback callback) {
            // A new binder on each call. A null callback becomes a null binder, which fromBinder
            // on the other side turns back into null.
            return callback != null ? new PlayerCallbackBinder(callback) : null;
        }

        static IPriribexPlayerCallback fromBinder(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process the binder read from the Parcel is the very object toBinder
            // made. The original callback therefore comes back and calls stay direct, with no
            // parceling.
            if (binder instanceof PlayerCallbackBinder) {
                return ((PlayerCallbackBinder) binder).callback;
            }
            // From another process the binder is a proxy, and this anonymous callback turns each
            // method call into a two-way transaction on it.
            return new IPriribexPlayerCallback() {
                @Override
                public int getStatus() throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        // Blocks until the callback's process has answered. A dead process throws
                        // RemoteException here.
                        binder.transact(TRANSACTION_getStatus, data, reply, 0);
                        reply.readException();
                        // The status is read before the finally block recycles the reply. The
                        // finally still runs after the return value has been taken.
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

                @Override
                public void onPlayEvent(int event, int arg, String extra) throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        // event, arg and extra are written in that order, which is the order
                        // onTransact reads them back.
                        data.writeInt(event);
                        data.writeInt(arg);
                        data.writeString(extra);
                        // Waits for the event to be handled on the other side, so a slow callback
                        // delays the service thread that reports it.
                        binder.transact(TRANSACTION_onPlayEvent, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            };
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Dispatches on the two codes above. Each case checks the token before reading
            // anything.
            switch (code) {
                case TRANSACTION_getStatus:
                    data.enforceInterface(DESCRIPTOR);
                    // Runs on a binder thread of the process that owns the callback, not on the
                    // thread that registered it.
                    int status = callback.getStatus();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case TRANSACTION_onPlayEvent:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads take event, arg and
                    // extra in the order the forwarder wrote them.
                    callback.onPlayEvent(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Any other code goes to Binder's default handling, which reports unknown
                    // codes as not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * An IPriribexVoicePlayCallback as a binder, the same way as PlayerCallbackBinder.
     */
    final class VoiceCallbackBinder extends Binder {
        /**
         * The voice callback's own token and codes, from 1 for getState to 4 for onPlayResult,
         * shared by the forwarder and onTransact below.
         */
        private static final String DESCRIPTOR = "com.zaltatro.android.priribex.player.IPriribexVoicePlayCallback";
        private static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_isForegroundPlay = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_onPlayResult = IBinder.FIRST_CALL_TRANSACTION + 3;
        /**
         * The caller's voice callback. Incoming transactions are passed to it.
         */
        private final IPriribexVoicePlayCallback callback;

        private VoiceCallbackBinder(IPriribexVoicePlayCallback callback) {
            this.callback = callback;
        }

        static IBinder toBinder(IPriribexVoicePlayCallback callback) {
            // As with the player callback, each call makes a new binder, and a null callback
            // becomes a null binder.
            return callback != null ? new VoiceCallbackBinder(callback) : null;
        }

        static IPriribexVoicePlayCallback fromBinder(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A local VoiceCallbackBinder means the call stayed in one process, so the wrapped
            // callback is returned as is.
            if (binder instanceof VoiceCallbackBinder) {
                return ((VoiceCallbackBinder) binder).callback;
            }
            // A remote binder gets a forwarder that builds each request with start and sends it
            // through call.
            return new IPriribexVoicePlayCallback() {
                // Sends data and always recycles it. On success the reply is returned and the
                // caller must recycle it. On failure the reply is recycled here before the
                // exception is rethrown, so no path leaves a Parcel unrecycled.
                private Parcel call(int code, Parcel data) throws RemoteException {
                    Parcel reply = Parcel.obtain();
                    try {
                        // A two-way transaction: it waits for the callback's process and throws
                        // RemoteException if that process is gone.
                        binder.transact(code, data, reply, 0);
                        // A failure written by the other side is rethrown here, which sends
                        // control to the catch that frees the reply.
                        reply.readException();
                        return reply;
                    } catch (RemoteException | RuntimeException e) {
                        reply.recycle();
                        throw e;
                    } finally {
                        data.recycle();
                    }
                }

                // Gives a fresh request Parcel already holding the token, so each method only
                // appends its arguments before calling call.
                private Parcel start() {
                    Parcel data = Parcel.obtain();
                    data.writeInterfaceToken(DESCRIPTOR);
                    return data;
                }

                @Override
                public int getState() throws RemoteException {
                    // No arguments beyond the token. The returned reply is positioned just past
                    // the marker, at the state int.
                    Parcel reply = call(TRANSACTION_getState, start());
                    try {
                        // The reply is read before the finally recycles it.
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                    }
                }

                @Override
                public boolean isForegroundPlay() throws RemoteException {
                    Parcel reply = call(TRANSACTION_isForegroundPlay, start());
                    try {
                        // The boolean travels as an int, and any non-zero value counts as
                        // foreground.
                        return reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                    }
                }

                @Override
                public void onMessage(String message, boolean isHash) throws RemoteException {
                    Parcel data = start();
                    // message then isHash as 1/0, the order onTransact reads them.
                    data.writeString(message);
                    data.writeInt(isHash ? 1 : 0);
                    // The reply carries only the marker, already checked inside call, so it is
                    // recycled at once.
                    call(TRANSACTION_onMessage, data).recycle();
                }

                @Override
                public void onPlayResult(String message, int result, boolean isHash, int extra) throws RemoteException {
                    Parcel data = start();
                    // Four values in this order: message, result, isHash as 1/0, then extra.
                    data.writeString(message);
                    data.writeInt(result);
                    data.writeInt(isHash ? 1 : 0);
                    data.writeInt(extra);
                    // As with onMessage, nothing is read from the reply, which is recycled at
                    // once.
                    call(TRANSACTION_onPlayResult, data).recycle();
                }
            };
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getState: {
                    data.enforceInterface(DESCRIPTOR);
                    // The state comes from the caller's callback on a binder thread and goes back
                    // after the marker.
                    int state = callback.getState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                }
                case TRANSACTION_isForegroundPlay: {
                    data.enforceInterface(DESCRIPTOR);
                    // The answer is written as 1 or 0 for the forwarder's readInt() != 0.
                    boolean foreground = callback.isForegroundPlay();
                    reply.writeNoException();
                    reply.writeInt(foreground ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onMessage:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the string, then the flag, left to right, matching the forwarder's
                    // write order.
                    callback.onMessage(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPlayResult:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads message, result, the isHash flag and extra left to right. For example,
                    // ("a", 2, true, 7) is written as a string followed by the ints 2, 1, 7 and
                    // read back the same.
                    callback.onPlayResult(data.readString(), data.readInt(), data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
