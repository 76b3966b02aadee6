/*
 * Carries the player service's calls between processes. A caller gets an IMiniAppPlaybackService
 * from Stub.asInterface; in another process that is a Proxy, which writes the interface token and
 * arguments into a Parcel, sends it with the method's code and reads the exception header and
 * result back. On the service side Stub.onTransact checks the token, reads the arguments in the
 * same order, calls the implementation and writes the reply. Both ends must agree on each method's
 * code and on the order and encoding of every value: booleans travel as 1 or 0, single objects
 * behind a presence int, callbacks as binders.
 */
package com.zaltatro.android.app.miniapp.engine.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.List;

/**
 * Binder interface of the mini-app player service ("@2:@manual:MiniAppPlayerManager") that
 * MiniAppPlaybackServiceUtil binds to from the other processes: transport and queue control, the
 * playing track's state, the player callback, and the support process's representative binder.
 * Transaction codes follow the declaration order below (FIRST_CALL_TRANSACTION + index).
 */
public interface IMiniAppPlaybackService extends IInterface {
    /**
     * Written first by every proxy call, checked by enforceInterface in every case, and the key
     * queryLocalInterface looks up; if the two sides held different strings, every call would be
     * rejected.
     */
    String DESCRIPTOR = "com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlaybackService";
    int getCurrentPosition() throws RemoteException;
    /**
     * Unlike the other boolean queries here, this one takes an int argument, which travels as a
     * plain int and whose meaning is left to the implementation.
     */
    boolean isShuffleOn(int index) throws RemoteException;
    void next() throws RemoteException;
    void pause() throws RemoteException;
    void play() throws RemoteException;
    int getRepeatCount(int duration) throws RemoteException;
    boolean isPlaying() throws RemoteException;
    void removeFromQueue(int index) throws RemoteException;
    void moveQueueItem(int index) throws RemoteException;
    void setLoopCount(int count) throws RemoteException;
    void clearQueue() throws RemoteException;
    void rewind() throws RemoteException;
    boolean isFavorite(int value) throws RemoteException;
    long getTrackOffset(int index) throws RemoteException;
    int getQueueItemType(int index) throws RemoteException;
    long getCurrentSongId() throws RemoteException;
    /**
     * The one query whose result is a single Parcelable; it may be null, which the presence int
     * carries across.
     */
    KGMusic getMusicAt(int index) throws RemoteException;
    int getBufferedPosition() throws RemoteException;
    long getTrackDuration(int index) throws RemoteException;
    int getAudioSessionId() throws RemoteException;
    int getPlayStatus() throws RemoteException;
    /**
     * Sent as a typed list of Parcelables; a null list crosses as length -1 and arrives as null.
     */
    List<KGTalleRel> getQueue() throws RemoteException;
    int getTrackStatus(int value) throws RemoteException;
    int getTrackBitrate(int value) throws RemoteException;
    float getVolume() throws RemoteException;
    /**
     * The array, the flag and the initiator are written in this order, and the service reads them
     * back in the same order.
     */
    void playSongs(KGSong[] songs, boolean isGoScan, Initiator initiator) throws RemoteException;
    boolean isTrackAvailable(int index) throws RemoteException;
    /**
     * Six values cross in this order: list, start index, three flags as ints, then the initiator
     * behind a presence int.
     */
    void playList(List<KGSong> list, int index, boolean isDelayStart, boolean isSmallBoot, boolean isDynamicNext, Initiator initiator) throws RemoteException;
    boolean isTrackCached(int index) throws RemoteException;
    void resume() throws RemoteException;
    void playAt(int index) throws RemoteException;
    void setShuffle(boolean on) throws RemoteException;
    void previous() throws RemoteException;
    void openPlayer() throws RemoteException;
    void release() throws RemoteException;
    void setPlayMode(int mode) throws RemoteException;
    int getBufferPercent(int start, int end) throws RemoteException;
    void reset() throws RemoteException;
    void seekTo(int position) throws RemoteException;
    /**
     * The callback crosses as a binder, so the service can call back into the registering process.
     */
    void registerCallback(IMiniAppPlayerCallback callback) throws RemoteException;
    void setDataSource(String pid) throws RemoteException;
    void setSourceAndKey(String pid, String url) throws RemoteException;
    void skipToIndex(int index) throws RemoteException;
    void swapQueueItems(int from, int to) throws RemoteException;
    void setDataUri(String uri) throws RemoteException;
    void setVolume(float volume) throws RemoteException;
    void stop() throws RemoteException;
    void flushQueue() throws RemoteException;
    void toggle() throws RemoteException;
    /**
     * Like registerCallback, the argument crosses as a strong binder and is rewrapped on the
     * service side.
     */
    void setCallbackBinder(IKmaRepresentative representative) throws RemoteException;

    /**
     * Base class the service implements; attachInterface records this object under DESCRIPTOR so
     * that callers in the same process get it back from asInterface and call it directly, with no
     * parcels and no transaction.
     */
    abstract class Stub extends Binder implements IMiniAppPlaybackService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local service when in the same process, else a proxy over the binder; null for null. */
        public static IMiniAppPlaybackService asInterface(IBinder binder) {
            // A null binder, such as before the service is connected, gives null instead of a
            // proxy that could not reach anything.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface only finds an object when the binder lives in this process and
            // was attached under DESCRIPTOR.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMiniAppPlaybackService) {
                return (IMiniAppPlaybackService) local;
            }
            // Any other binder is wrapped, so calls go out as transactions to the remote service.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so handing it to the system hands over this object.
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the platform's request for the interface name; the answer
            // is the descriptor, with no exception header in front.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // With FIRST_CALL_TRANSACTION equal to 1, code 1 lands on case 0 (getCurrentPosition)
            // and code 50 on case 49 (setCallbackBinder); codes outside that range fall to the
            // default branch.
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: {
                    // Reads the token the proxy wrote and throws SecurityException when it is not
                    // DESCRIPTOR, so a parcel meant for another interface is never read as
                    // arguments.
                    data.enforceInterface(DESCRIPTOR);
                    int result = getCurrentPosition();
                    // The no-exception header must come before the result, because the proxy calls
                    // readException before reading any value.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isShuffleOn(data.readInt());
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; the proxy turns any non-zero value
                    // back into true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Methods without a result still write the header, so the proxy's
                    // readException has something to read.
                    next();
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    pause();
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    play();
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    // The argument is read with readInt and the result written with writeInt,
                    // matching the proxy's writeInt and readInt.
                    int result = getRepeatCount(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    // The index arrives exactly as the caller sent it; this switch does no range
                    // check of its own.
                    removeFromQueue(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    moveQueueItem(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    setLoopCount(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    clearQueue();
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    rewind();
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isFavorite(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getTrackOffset(data.readInt());
                    reply.writeNoException();
                    // A long result is written with writeLong, so the proxy must read it with
                    // readLong; mixing widths would misread the reply.
                    reply.writeLong(result);
                    return true;
                }
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getQueueItemType(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getCurrentSongId();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    KGMusic result = getMusicAt(data.readInt());
                    reply.writeNoException();
                    // A null result is written as a single 0; otherwise a 1 comes first, followed
                    // by the music's own fields.
                    writeParcelable(reply, result);
                    return true;
                }
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getBufferedPosition();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getTrackDuration(data.readInt());
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getAudioSessionId();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getPlayStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    List<KGTalleRel> result = getQueue();
                    reply.writeNoException();
                    // writeTypedList writes the element count, or -1 for a null list, followed by
                    // each element.
                    reply.writeTypedList(result);
                    return true;
                }
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getTrackStatus(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getTrackBitrate(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    float result = getVolume();
                    reply.writeNoException();
                    // Written as a float, to be read back with readFloat in the proxy.
                    reply.writeFloat(result);
                    return true;
                }
                case 25: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the array, the flag and the
                    // initiator are read in the order the proxy wrote them; splitting this call
                    // into separate reads must keep that order.
                    playSongs(data.createTypedArray(KGSong.CREATOR), data.readInt() != 0, readParcelable(data, Initiator.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case 26: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isTrackAvailable(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 27: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read left to right: list, index, delay-start flag, small-boot flag,
                    // dynamic-next flag, initiator; any non-zero int counts as true.
                    playList(data.createTypedArrayList(KGSong.CREATOR), data.readInt(), data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, readParcelable(data, Initiator.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case 28: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isTrackCached(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 29: {
                    data.enforceInterface(DESCRIPTOR);
                    resume();
                    reply.writeNoException();
                    return true;
                }
                case 30: {
                    data.enforceInterface(DESCRIPTOR);
                    playAt(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 31: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int turns shuffle on; the proxy only ever sends 1 or 0.
                    setShuffle(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case 32: {
                    data.enforceInterface(DESCRIPTOR);
                    previous();
                    reply.writeNoException();
                    return true;
                }
                case 33: {
                    data.enforceInterface(DESCRIPTOR);
                    openPlayer();
                    reply.writeNoException();
                    return true;
                }
                case 34: {
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    reply.writeNoException();
                    return true;
                }
                case 35: {
                    data.enforceInterface(DESCRIPTOR);
                    setPlayMode(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 36: {
                    data.enforceInterface(DESCRIPTOR);
                    // The first readInt is start and the second end, again by left-to-right
                    // evaluation.
                    int result = getBufferPercent(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 37: {
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    reply.writeNoException();
                    return true;
                }
                case 38: {
                    data.enforceInterface(DESCRIPTOR);
                    seekTo(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 39: {
                    data.enforceInterface(DESCRIPTOR);
                    // The binder the proxy sent is wrapped by the callback interface's own
                    // asInterface before the implementation receives it.
                    registerCallback(IMiniAppPlayerCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 40: {
                    data.enforceInterface(DESCRIPTOR);
                    setDataSource(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 41: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two strings arrive in order, pid first and then url, as the proxy wrote
                    // them.
                    setSourceAndKey(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 42: {
                    data.enforceInterface(DESCRIPTOR);
                    skipToIndex(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 43: {
                    data.enforceInterface(DESCRIPTOR);
                    // from is read before to, matching the proxy's write order.
                    swapQueueItems(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 44: {
                    data.enforceInterface(DESCRIPTOR);
                    setDataUri(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 45: {
                    data.enforceInterface(DESCRIPTOR);
                    // A float argument, read with readFloat to match the proxy's writeFloat.
                    setVolume(data.readFloat());
                    reply.writeNoException();
                    return true;
                }
                case 46: {
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    reply.writeNoException();
                    return true;
                }
                case 47: {
                    data.enforceInterface(DESCRIPTOR);
                    flushQueue();
                    reply.writeNoException();
                    return true;
                }
                case 48: {
                    data.enforceInterface(DESCRIPTOR);
                    toggle();
                    reply.writeNoException();
                    return true;
                }
                case 49: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same pattern as case 39, with the representative interface's asInterface
                    // doing the wrapping.
                    setCallbackBinder(IKmaRepresentative.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder.onTransact, which handles the platform's reserved
                    // codes and returns false for anything else.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Shared by both ends for single objects: a presence int, then the object's fields written
         * with flags 0; every write through it must be read back with readParcelable.
         */
        static void writeParcelable(Parcel parcel, Parcelable value) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
        }

        static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            // A 0 marker gives null without reading further; any other value lets the creator read
            // the object's fields that follow.
            return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
        }

        /**
         * Used only when the service lives in another process; each call obtains two pooled
         * parcels and recycles them in finally, so they return to the pool even when transact or
         * readException throws.
         */
        private static class Proxy implements IMiniAppPlaybackService {
            /**
             * The service's binder as received, for example from a service connection.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this wrapper, so passing the proxy on
                // passes the underlying connection.
                return remote;
            }

            @Override
            public int getCurrentPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token has to be the first thing in the parcel, since enforceInterface
                    // reads it before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call: the thread waits until the service has
                    // written its reply.
                    remote.transact(FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    // Rethrows an exception the service side recorded in the reply; otherwise it
                    // just moves past the header.
                    reply.readException();
                    // The int result follows the header, as case 0 wrote it.
                    return reply.readInt();
                } finally {
                    // Runs on every path, including failures, so neither parcel is left out of the
                    // pool.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isShuffleOn(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    // The offset 1 has to equal the case number that reads this call; here case 1
                    // reads the index and answers as a boolean.
                    remote.transact(FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                    // Any non-zero int reads as true, the reverse of the 1 or 0 written in case 1.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void next() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token; case 2 only calls next.
                    remote.transact(FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void play() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRepeatCount(int duration) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(duration);
                    // Code FIRST_CALL_TRANSACTION + 5, that is 6, reaches case 5, which reads the
                    // one int written above.
                    remote.transact(FIRST_CALL_TRANSACTION + 5, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 6, data, reply, 0);
                    reply.readException();
                    // Reverses case 6's encoding, where true was sent as 1.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeFromQueue(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    // Case 7 reads exactly one int, so the parcel must hold exactly this index
                    // after the token.
                    remote.transact(FIRST_CALL_TRANSACTION + 7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void moveQueueItem(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    remote.transact(FIRST_CALL_TRANSACTION + 8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLoopCount(int count) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(count);
                    // The count is sent unchanged; any meaning or range is left to the service.
                    remote.transact(FIRST_CALL_TRANSACTION + 9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearQueue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void rewind() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isFavorite(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value);
                    // Case 12 reads the int and answers with 1 or 0.
                    remote.transact(FIRST_CALL_TRANSACTION + 12, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getTrackOffset(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    // Case 13 writes the answer with writeLong, which is why readLong follows.
                    remote.transact(FIRST_CALL_TRANSACTION + 13, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getQueueItemType(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    remote.transact(FIRST_CALL_TRANSACTION + 14, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getCurrentSongId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 15, data, reply, 0);
                    reply.readException();
                    // Read as a long, matching case 15's writeLong.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public KGMusic getMusicAt(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    remote.transact(FIRST_CALL_TRANSACTION + 16, data, reply, 0);
                    reply.readException();
                    // Reads the presence int case 16 wrote: 0 returns null, otherwise
                    // KGMusic.CREATOR rebuilds the music from the fields that follow.
                    return readParcelable(reply, KGMusic.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getBufferedPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 17, data, reply, 0);
                    reply.readException();
                    // An int read immediately after the exception header, as case 17 wrote it.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getTrackDuration(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    remote.transact(FIRST_CALL_TRANSACTION + 18, data, reply, 0);
                    reply.readException();
                    // Case 18 answers with a long, so the width must stay in step on both ends.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getAudioSessionId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 19, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPlayStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 20, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<KGTalleRel> getQueue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 21, data, reply, 0);
                    reply.readException();
                    // Builds a new list from the count case 21 wrote; a count of -1, from a null
                    // list, gives null here.
                    return reply.createTypedArrayList(KGTalleRel.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getTrackStatus(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value);
                    remote.transact(FIRST_CALL_TRANSACTION + 22, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getTrackBitrate(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value);
                    remote.transact(FIRST_CALL_TRANSACTION + 23, data, reply, 0);
                    reply.readException();
                    // Case 23 writes the bitrate as an int, read back here directly after the
                    // header.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getVolume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 24, data, reply, 0);
                    reply.readException();
                    // Read with readFloat to match case 24's writeFloat.
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playSongs(KGSong[] songs, boolean isGoScan, Initiator initiator) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedArray writes the length, or -1 for a null array, then each song
                    // with flags 0; case 25 reads it back with createTypedArray.
                    data.writeTypedArray(songs, 0);
                    // The flag travels as an int, 1 or 0.
                    data.writeInt(isGoScan ? 1 : 0);
                    // A null initiator is sent as a 0 marker and reaches the service as null.
                    writeParcelable(data, initiator);
                    // Offset 25 lands on case 25, which reads the array, the flag and the
                    // initiator in this order.
                    remote.transact(FIRST_CALL_TRANSACTION + 25, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTrackAvailable(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    remote.transact(FIRST_CALL_TRANSACTION + 26, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playList(List<KGSong> list, int index, boolean isDelayStart, boolean isSmallBoot, boolean isDynamicNext, Initiator initiator) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The order of these writes is the order case 27 reads them: list, index, the
                    // three flags, then the initiator.
                    data.writeTypedList(list);
                    data.writeInt(index);
                    data.writeInt(isDelayStart ? 1 : 0);
                    data.writeInt(isSmallBoot ? 1 : 0);
                    data.writeInt(isDynamicNext ? 1 : 0);
                    writeParcelable(data, initiator);
                    // A call with a whole list of songs still waits here for the service to finish
                    // before returning.
                    remote.transact(FIRST_CALL_TRANSACTION + 27, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTrackCached(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    remote.transact(FIRST_CALL_TRANSACTION + 28, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 29, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playAt(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    // Case 30 reads this single int and passes it to playAt.
                    remote.transact(FIRST_CALL_TRANSACTION + 30, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setShuffle(boolean on) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // true is sent as 1 and false as 0.
                    data.writeInt(on ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 31, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void previous() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 32, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void openPlayer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 33, data, reply, 0);
                    // Carries no arguments; any failure the service records comes back through
                    // readException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 34, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPlayMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    // The mode is sent as an int whose meaning lies with the service.
                    remote.transact(FIRST_CALL_TRANSACTION + 35, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getBufferPercent(int start, int end) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // start is written before end, and case 36 reads them in that same order.
                    data.writeInt(start);
                    data.writeInt(end);
                    remote.transact(FIRST_CALL_TRANSACTION + 36, data, reply, 0);
                    reply.readException();
                    // The int result follows the exception header.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 37, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void seekTo(int position) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(position);
                    // Case 38 reads this position and passes it to seekTo.
                    remote.transact(FIRST_CALL_TRANSACTION + 38, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IMiniAppPlayerCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder; otherwise its binder is sent, so
                    // the service can call methods on the object living in this process.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 39, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDataSource(String pid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Case 40 reads one string, so nothing else may be written after pid.
                    data.writeString(pid);
                    remote.transact(FIRST_CALL_TRANSACTION + 40, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSourceAndKey(String pid, String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // pid is written before url, the order case 41 reads them.
                    data.writeString(pid);
                    data.writeString(url);
                    remote.transact(FIRST_CALL_TRANSACTION + 41, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void skipToIndex(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    // Offset 42 must match case 42, which reads this index for skipToIndex.
                    remote.transact(FIRST_CALL_TRANSACTION + 42, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void swapQueueItems(int from, int to) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // from is written first and to second, as case 43 reads them.
                    data.writeInt(from);
                    data.writeInt(to);
                    remote.transact(FIRST_CALL_TRANSACTION + 43, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDataUri(String uri) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The uri is sent as one string, read by case 44.
                    data.writeString(uri);
                    remote.transact(FIRST_CALL_TRANSACTION + 44, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setVolume(float volume) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written as a float, read by case 45 with readFloat.
                    data.writeFloat(volume);
                    remote.transact(FIRST_CALL_TRANSACTION + 45, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Like the other calls without a result, this still waits for the reply so
                    // that a service-side exception can be rethrown here.
                    remote.transact(FIRST_CALL_TRANSACTION + 46, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void flushQueue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 47, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void toggle() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Offset 48 reaches case 48, which calls toggle.
                    remote.transact(FIRST_CALL_TRANSACTION + 48, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCallbackBinder(IKmaRepresentative representative) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null representative is sent as a null binder; otherwise its binder
                    // crosses, and case 49 wraps it again on the service side.
                    data.writeStrongBinder(representative != null ? representative.asBinder() : null);
                    // Offset 49 is the last case in onTransact; a new method would take the next
                    // offset on both ends.
                    remote.transact(FIRST_CALL_TRANSACTION + 49, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
