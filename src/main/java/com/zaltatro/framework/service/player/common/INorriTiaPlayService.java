/*
 * Marshals every call of the audiobook player contract over Binder. A Proxy writes the interface
 * token and the arguments into pooled Parcels, sends them synchronously with a fixed transaction
 * code, and reads the answer. Stub.onTransact checks the token, reads the arguments in the same
 * order, calls the implementation and writes the exception header followed by any result. Booleans
 * travel as int 1 or 0, and a CmmNorriTiaChannel travels behind an int flag that is 0 for null.
 * Proxy and Stub share only DESCRIPTOR and the numeric codes, so changing an argument order, a
 * type or a code on one side alone corrupts calls between processes.
 */
package com.zaltatro.framework.service.player.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.audiobook.norritia.CmmNorriTiaChannel;

/**
 * Binder interface of the audiobook (NorriTia) player service that NorriTiaPlayStub implements in
 * the service process and NorriTiaServiceHelper calls through. Every call can fail with
 * RemoteException when it crosses processes. Transaction codes follow the declaration order.
 */
public interface INorriTiaPlayService extends IInterface {

    /**
     * Codes start at 1 with this method and rise by one per declaration, so inserting or
     * reordering a method shifts every later code in both onTransact and the Proxy.
     */
    boolean isPaused() throws RemoteException;

    boolean isOnline() throws RemoteException;

    void seekTo(long sessionId, int address) throws RemoteException;

    void setPosition(long positionInSeconds) throws RemoteException;

    void setSpeed(int speedRatePercent) throws RemoteException;

    long getDuration() throws RemoteException;

    int getSessionId() throws RemoteException;

    boolean isLooping() throws RemoteException;

    boolean isSameSource(String sourcePath1, String sourcePath2) throws RemoteException;

    void release() throws RemoteException;

    long getStartTime() throws RemoteException;

    void pause() throws RemoteException;

    int getCurrentIndex() throws RemoteException;

    void next() throws RemoteException;

    int getProgress() throws RemoteException;

    boolean isAvailable() throws RemoteException;

    /**
     * May give null; the reply then carries a 0 flag with no channel bytes, and the proxy returns
     * null.
     */
    CmmNorriTiaChannel getCurrentChannel() throws RemoteException;

    int getPlayState() throws RemoteException;

    boolean isLiked() throws RemoteException;

    void play() throws RemoteException;

    void setLooping(boolean needLoop) throws RemoteException;

    void setPlayMode(int loopMode) throws RemoteException;

    boolean isPreparing() throws RemoteException;

    boolean isFavorite() throws RemoteException;

    boolean isSameChannel(String channelId1, String channelId2) throws RemoteException;

    boolean isSeekable() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void playUrl(String url, long startTime, boolean isAutoPlay) throws RemoteException;

    /**
     * The channel may be null; it is then sent as a 0 flag, and the service receives null.
     */
    int indexOfChannel(CmmNorriTiaChannel singerAudios) throws RemoteException;

    void previous() throws RemoteException;

    boolean isBuffering() throws RemoteException;

    boolean setNotifyEnabled(boolean enable) throws RemoteException;

    boolean enableAutoPlay(boolean enable) throws RemoteException;

    int queryState(int playCount) throws RemoteException;

    void rewind() throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    long getCurrentPosition() throws RemoteException;

    boolean setLockScreen(boolean enable) throws RemoteException;

    void stopPlayback() throws RemoteException;

    void setChannelName(String channelName) throws RemoteException;

    void setRange(long key, int value) throws RemoteException;

    /**
     * A null channel is sent as a 0 flag; the URL comes back through readString and may be null.
     */
    String getChannelUrl(CmmNorriTiaChannel channel) throws RemoteException;

    int getBufferPercent() throws RemoteException;

    void setMute(boolean mute) throws RemoteException;

    void setShuffle(boolean shuffleMode) throws RemoteException;

    abstract class Stub extends Binder implements INorriTiaPlayService {
        /**
         * Written as the token of every proxy call, checked by enforceInterface in each case, and
         * used as the local lookup key; both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.player.common.INorriTiaPlayService";

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface in the same process
            // returns it and calls skip marshaling.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the service's own process, else a proxy forwarding to the binder. */
        public static INorriTiaPlayService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finds an object only when the binder lives in this process and was attached under
            // this descriptor.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof INorriTiaPlayService) {
                return (INorriTiaPlayService) local;
            }
            // Not cached: each call of asInterface with a binder of another process wraps it anew.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Handled before the switch, with the descriptor as the only reply, so callers can ask
            // which interface the binder serves without sending a token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                // Code 1 carries no arguments after the token; the boolean answer goes back as an
                // int.
                case 1: {
                    // Each case checks the token before reading any argument; a caller that wrote
                    // another descriptor gets a SecurityException, and no method runs.
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isPaused();
                    // The no-exception header goes before the result because the proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 2 has the same shape as code 1: token only, with a boolean answer as 1 or
                // 0.
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isOnline();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 3 reads the long first and then the int, the order in which Proxy.seekTo
                // writes them; swapping the reads would misalign both values.
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    long sessionId = data.readLong();
                    int address = data.readInt();
                    seekTo(sessionId, address);
                    reply.writeNoException();
                    return true;
                }
                // Code 4 carries one long and returns nothing but the exception header.
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    long positionInSeconds = data.readLong();
                    setPosition(positionInSeconds);
                    reply.writeNoException();
                    return true;
                }
                // Code 5 carries one int; no range check happens here, and the value reaches
                // setSpeed as sent.
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    int speedRatePercent = data.readInt();
                    setSpeed(speedRatePercent);
                    reply.writeNoException();
                    return true;
                }
                // Code 6 answers with a long, which the proxy must read with readLong to stay
                // aligned.
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getDuration();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                // Code 7 answers with an int, and the proxy reads it with readInt rather than
                // readLong.
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getSessionId();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Code 8 writes its boolean answer as 1 or 0.
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isLooping();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 9 reads two strings in argument order; a string written as null reads back
                // as null, so isSameSource may receive null for either path.
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    String sourcePath1 = data.readString();
                    String sourcePath2 = data.readString();
                    boolean result = isSameSource(sourcePath1, sourcePath2);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 10 has neither arguments nor result, yet it still writes the header, so the
                // caller stays blocked until release returns here.
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    reply.writeNoException();
                    return true;
                }
                // Code 11 answers with a long, read by readLong on the proxy side.
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getStartTime();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                // Code 12 is token only with no result; the proxy returns once pause has finished.
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    pause();
                    reply.writeNoException();
                    return true;
                }
                // Code 13 answers with an int index, exactly as getCurrentIndex returns it.
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getCurrentIndex();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Code 14 is token only; the proxy returns once next has finished here.
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    next();
                    reply.writeNoException();
                    return true;
                }
                // Code 15 answers with an int.
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getProgress();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Code 16 writes its boolean answer as an int.
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isAvailable();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 17 writes a presence flag before the channel: 0 for null with nothing after
                // it, otherwise 1 followed by the channel's writeToParcel output, which the proxy
                // rebuilds through CREATOR.
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    CmmNorriTiaChannel result = getCurrentChannel();
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                // Code 18 answers with the int state exactly as getPlayState returns it.
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getPlayState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Code 19 writes its boolean answer as an int.
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isLiked();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 20 is token only with no result.
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    play();
                    reply.writeNoException();
                    return true;
                }
                // Code 21 treats any non-zero int as true; the proxy always writes 1 or 0.
                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean needLoop = data.readInt() != 0;
                    setLooping(needLoop);
                    reply.writeNoException();
                    return true;
                }
                // Code 22 passes the int mode through unchanged.
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    int loopMode = data.readInt();
                    setPlayMode(loopMode);
                    reply.writeNoException();
                    return true;
                }
                // Code 23 writes its boolean answer as an int.
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isPreparing();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 24 writes its boolean answer as an int.
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isFavorite();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 25 mirrors code 9 for channel ids: two strings, either of which may arrive
                // null.
                case 25: {
                    data.enforceInterface(DESCRIPTOR);
                    String channelId1 = data.readString();
                    String channelId2 = data.readString();
                    boolean result = isSameChannel(channelId1, channelId2);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 26 writes its boolean answer as an int.
                case 26: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSeekable();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 27 writes its boolean answer as an int.
                case 27: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 28 reads a string, a long and a boolean flag, in exactly the order
                // Proxy.playUrl writes them.
                case 28: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    long startTime = data.readLong();
                    boolean isAutoPlay = data.readInt() != 0;
                    playUrl(url, startTime, isAutoPlay);
                    reply.writeNoException();
                    return true;
                }
                // Code 29 reads the presence flag first; for 0 no channel bytes follow, and
                // indexOfChannel receives null.
                case 29: {
                    data.enforceInterface(DESCRIPTOR);
                    CmmNorriTiaChannel singerAudios = data.readInt() != 0 ? CmmNorriTiaChannel.CREATOR.createFromParcel(data) : null;
                    int result = indexOfChannel(singerAudios);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Code 30 is token only with no result.
                case 30: {
                    data.enforceInterface(DESCRIPTOR);
                    previous();
                    reply.writeNoException();
                    return true;
                }
                // Code 31 writes its boolean answer as an int.
                case 31: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isBuffering();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 32 is boolean both ways: the flag is read as non-zero, and the boolean that
                // setNotifyEnabled returns goes back as 1 or 0.
                case 32: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enable = data.readInt() != 0;
                    boolean result = setNotifyEnabled(enable);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 33 has the same boolean-in, boolean-out shape as code 32.
                case 33: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enable = data.readInt() != 0;
                    boolean result = enableAutoPlay(enable);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 34 takes one int and answers with one int.
                case 34: {
                    data.enforceInterface(DESCRIPTOR);
                    int playCount = data.readInt();
                    int result = queryState(playCount);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Code 35 is token only with no result.
                case 35: {
                    data.enforceInterface(DESCRIPTOR);
                    rewind();
                    reply.writeNoException();
                    return true;
                }
                // Code 36 passes the int volume through as sent, without checking its range.
                case 36: {
                    data.enforceInterface(DESCRIPTOR);
                    int volume = data.readInt();
                    setVolume(volume);
                    reply.writeNoException();
                    return true;
                }
                // Code 37 answers with a long, read by readLong on the proxy side.
                case 37: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getCurrentPosition();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                // Code 38 has the boolean-in, boolean-out shape of code 32.
                case 38: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enable = data.readInt() != 0;
                    boolean result = setLockScreen(enable);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Code 39 is token only with no result.
                case 39: {
                    data.enforceInterface(DESCRIPTOR);
                    stopPlayback();
                    reply.writeNoException();
                    return true;
                }
                // Code 40 reads one string, which may be null.
                case 40: {
                    data.enforceInterface(DESCRIPTOR);
                    String channelName = data.readString();
                    setChannelName(channelName);
                    reply.writeNoException();
                    return true;
                }
                // Code 41 reads the long before the int, matching the order in Proxy.setRange.
                case 41: {
                    data.enforceInterface(DESCRIPTOR);
                    long key = data.readLong();
                    int value = data.readInt();
                    setRange(key, value);
                    reply.writeNoException();
                    return true;
                }
                // Code 42 takes a flagged channel like code 29 and answers with a string; a null
                // result is written as a null string and read back as null.
                case 42: {
                    data.enforceInterface(DESCRIPTOR);
                    CmmNorriTiaChannel channel = data.readInt() != 0 ? CmmNorriTiaChannel.CREATOR.createFromParcel(data) : null;
                    String result = getChannelUrl(channel);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // Code 43 answers with an int.
                case 43: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getBufferPercent();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Code 44 reads the mute flag, counting any non-zero int as true.
                case 44: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean mute = data.readInt() != 0;
                    setMute(mute);
                    reply.writeNoException();
                    return true;
                }
                // Code 45 is the last code handled; a new method would need code 46 both here and
                // in its proxy.
                case 45: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean shuffleMode = data.readInt() != 0;
                    setShuffle(shuffleMode);
                    reply.writeNoException();
                    return true;
                }
                // Codes outside 1 to 45 go to Binder's own onTransact, which handles its built-in
                // codes.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The client side used when the binder belongs to another process; each method is one
         * blocking transaction with the code that its case in onTransact expects.
         */
        private static class Proxy implements INorriTiaPlayService {
            /**
             * The service's binder; every call goes through it, and the proxy holds nothing else.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the proxy, so passing it to asInterface again
                // yields another proxy.
                return remote;
            }

            @Override
            public boolean isPaused() throws RemoteException {
                // Both parcels come from Parcel's pool and go back in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call wait until the service has written its reply.
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception that the service side wrote into the reply, instead of
                    // reading a value that is not there.
                    reply.readException();
                    // Any non-zero int counts as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * isOnline is code 2 and decodes exactly like isPaused.
             */
            @Override
            public boolean isOnline() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the long and then the int; code 3 in onTransact reads them in that order.
             */
            @Override
            public void seekTo(long sessionId, int address) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(sessionId);
                    data.writeInt(address);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 4 with one long; nothing comes back but the header.
             */
            @Override
            public void setPosition(long positionInSeconds) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(positionInSeconds);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 5 with one int, sent as given.
             */
            @Override
            public void setSpeed(int speedRatePercent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(speedRatePercent);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 6; the long answer is read only after readException has found no error.
             */
            @Override
            public long getDuration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 7; the answer is an int, matching the writeInt in the Stub.
             */
            @Override
            public int getSessionId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 8; a non-zero answer means true.
             */
            @Override
            public boolean isLooping() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 9; both strings go in argument order and may be null.
             */
            @Override
            public boolean isSameSource(String sourcePath1, String sourcePath2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(sourcePath1);
                    data.writeString(sourcePath2);
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 10; returns only after the service has run release, or throws what it wrote.
             */
            @Override
            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 11; a long answer.
             */
            @Override
            public long getStartTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(11, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 12; no arguments and no answer, but the call still waits for the service to
             * finish pause.
             */
            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 13; an int answer.
             */
            @Override
            public int getCurrentIndex() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(13, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 14; no arguments and no answer.
             */
            @Override
            public void next() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(14, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 15; an int answer.
             */
            @Override
            public int getProgress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(15, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 16; a boolean answer read as non-zero.
             */
            @Override
            public boolean isAvailable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(16, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 17; returns a channel rebuilt through CREATOR when the flag is non-zero, and
             * null when it is 0.
             */
            @Override
            public CmmNorriTiaChannel getCurrentChannel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(17, data, reply, 0);
                    reply.readException();
                    // The flag comes first; a 0 means the service sent no channel bytes, so
                    // nothing more is read.
                    return reply.readInt() != 0 ? CmmNorriTiaChannel.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 18; the int state as the service returned it.
             */
            @Override
            public int getPlayState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(18, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 19; a boolean answer.
             */
            @Override
            public boolean isLiked() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(19, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 20; no arguments and no answer.
             */
            @Override
            public void play() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(20, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 21; the flag goes out as 1 or 0.
             */
            @Override
            public void setLooping(boolean needLoop) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(needLoop ? 1 : 0);
                    remote.transact(21, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 22; one int, passed unchanged.
             */
            @Override
            public void setPlayMode(int loopMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(loopMode);
                    remote.transact(22, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 23; a boolean answer.
             */
            @Override
            public boolean isPreparing() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(23, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 24; a boolean answer.
             */
            @Override
            public boolean isFavorite() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(24, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 25; two strings in argument order, either of which may be null.
             */
            @Override
            public boolean isSameChannel(String channelId1, String channelId2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(channelId1);
                    data.writeString(channelId2);
                    remote.transact(25, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 26; a boolean answer.
             */
            @Override
            public boolean isSeekable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(26, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 27; a boolean answer.
             */
            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(27, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 28; a string, a long and a flag, in the order the Stub reads them.
             */
            @Override
            public void playUrl(String url, long startTime, boolean isAutoPlay) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    data.writeLong(startTime);
                    data.writeInt(isAutoPlay ? 1 : 0);
                    remote.transact(28, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 29; a null channel goes out as flag 0 with no body, otherwise as flag 1 and the
             * channel's parcel form.
             */
            @Override
            public int indexOfChannel(CmmNorriTiaChannel singerAudios) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The flag must come before the body because the Stub reads it first to decide
                    // whether to build a channel.
                    if (singerAudios != null) { data.writeInt(1); singerAudios.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(29, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 30; no arguments and no answer.
             */
            @Override
            public void previous() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(30, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 31; a boolean answer.
             */
            @Override
            public boolean isBuffering() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(31, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 32; a boolean goes out as 1 or 0 and a boolean comes back the same way.
             */
            @Override
            public boolean setNotifyEnabled(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    remote.transact(32, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 33; boolean out and boolean back, as in code 32.
             */
            @Override
            public boolean enableAutoPlay(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    remote.transact(33, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 34; one int out, one int back.
             */
            @Override
            public int queryState(int playCount) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(playCount);
                    remote.transact(34, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 35; no arguments and no answer.
             */
            @Override
            public void rewind() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(35, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 36; one int, sent as given.
             */
            @Override
            public void setVolume(int volume) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(volume);
                    remote.transact(36, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 37; a long answer.
             */
            @Override
            public long getCurrentPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(37, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 38; boolean out and boolean back, as in code 32.
             */
            @Override
            public boolean setLockScreen(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    remote.transact(38, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 39; no arguments and no answer, and the call waits until the service has
             * stopped playback.
             */
            @Override
            public void stopPlayback() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(39, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 40; one string, and null is allowed.
             */
            @Override
            public void setChannelName(String channelName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(channelName);
                    remote.transact(40, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 41; the long first, then the int.
             */
            @Override
            public void setRange(long key, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(key);
                    data.writeInt(value);
                    remote.transact(41, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 42; a flagged channel as in code 29, and a string answer that may be null.
             */
            @Override
            public String getChannelUrl(CmmNorriTiaChannel channel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (channel != null) { data.writeInt(1); channel.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(42, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 43; an int answer.
             */
            @Override
            public int getBufferPercent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(43, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 44; the flag goes out as 1 or 0.
             */
            @Override
            public void setMute(boolean mute) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mute ? 1 : 0);
                    remote.transact(44, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 45; the flag goes out as 1 or 0, and this is the highest code in use.
             */
            @Override
            public void setShuffle(boolean shuffleMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(shuffleMode ? 1 : 0);
                    remote.transact(45, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
