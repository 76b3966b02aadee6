/*
 * Defines the Binder contract between a playback service and its clients. Stub is the service-side
 * Binder: its onTransact decodes each incoming call and invokes the implementation. Proxy is the
 * client side: it packs arguments into a Parcel, sends them with transact and unpacks the reply.
 * asInterface chooses between the two: a binder registered in this process yields the
 * implementation itself, and any other binder is wrapped in a Proxy. Each operation has a fixed
 * transaction code from 1 to 59. Both sides must write and read the token, arguments and results
 * in the same order and types, so a change to one operation touches the interface, its Stub case
 * and its Proxy method together.
 */
package com.zaltatro.framework.thirdplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.common.player.kugouplayer.IKGVisualizerListener;
import com.zaltatro.framework.service.entity.KGTalleRel;
import java.util.List;

/**
 * The third-party player service across processes (ThirdPlaybackService in the player process, reached
 * by ThirdPlaybackServiceUtil through "@2:@manual:KGThirdPlayerManager"): queue, transport, state,
 * volume/effects, visualizer and client callbacks.
 */
public interface IThirdPlaybackService extends IInterface {
    /**
     * Through a Proxy this throws RemoteException when the remote transaction fails; the int
     * result travels as a single writeInt/readInt pair.
     */
    int getBufferPercent() throws RemoteException;

    /**
     * The result can be null, since writeString and readString carry null across unchanged.
     */
    String getCurrentUrl() throws RemoteException;

    boolean isMuted() throws RemoteException;

    boolean isRepeat() throws RemoteException;

    /**
     * Void operations still wait for the service to answer, because the Proxy sends every call as
     * a two-way transaction.
     */
    void reset() throws RemoteException;

    int getPlaybackSpeed() throws RemoteException;

    /**
     * The two strings travel in declaration order, str first and then str2, and the Stub reads
     * them back in that same order.
     */
    void setAuthInfo(String str, String str2) throws RemoteException;

    void setDataSource(String path) throws RemoteException;

    void setRepeat(boolean repeat) throws RemoteException;

    void clearQueue() throws RemoteException;

    long[] getQueueIds() throws RemoteException;

    void setMute(boolean mute) throws RemoteException;

    int getAudioSessionId() throws RemoteException;

    /**
     * Both ints go over in parameter order. Swapping oldPosition and position on only one side
     * would silently exchange them, because plain ints carry no tags.
     */
    int getNextIndex(int oldPosition, int position) throws RemoteException;

    int getSessionId() throws RemoteException;

    /**
     * Sends a long followed by a string and gets a boolean back, encoded as int 1 or 0.
     */
    boolean isTrackSame(long position, String hash) throws RemoteException;

    int getRepeatMode() throws RemoteException;

    void selectIndex(int position) throws RemoteException;

    /**
     * Its single int argument, speed, is sent as it is, and the answer comes back as int 1 for
     * true or 0 for false.
     */
    boolean hasFeature(int speed) throws RemoteException;

    /**
     * The listener crosses as a Binder object rather than as data, so the service side can call
     * back into the client's listener; the three other values follow it as ints, each boolean as 1
     * or 0.
     */
    void registerVisualizer(IKGVisualizerListener listener, int speed, boolean fft, boolean waveform) throws RemoteException;

    void setPlaybackMode(int mode) throws RemoteException;

    boolean isShuffle() throws RemoteException;

    int getAudioMode() throws RemoteException;

    void setShuffle(boolean shuffle) throws RemoteException;

    void prepare() throws RemoteException;

    /**
     * Takes a long position, while seekTo takes an int; each is carried at its own width, a long
     * as 8 bytes and an int as 4.
     */
    void setSeekPosition(long position) throws RemoteException;

    /**
     * Null when the service has no song to give; the reply then carries a 0 flag and no KGTalleRel
     * body.
     */
    KGTalleRel getCurrentSong() throws RemoteException;

    long getElapsedTime() throws RemoteException;

    long getBufferedDuration() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    long getDuration() throws RemoteException;

    int getPlayStatus() throws RemoteException;

    /**
     * Written as a typed list, so a null list from the service reaches the client as null and an
     * empty list as an empty list.
     */
    List<KGTalleRel> getQueue() throws RemoteException;

    float getVolume() throws RemoteException;

    void setSpeed(int speed) throws RemoteException;

    void resume() throws RemoteException;

    boolean isBuffering() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void setBufferSize(int size) throws RemoteException;

    void setLooping(boolean loop) throws RemoteException;

    void next() throws RemoteException;

    void pause() throws RemoteException;

    void play() throws RemoteException;

    void previous() throws RemoteException;

    void setVisualizerMode(int playState) throws RemoteException;

    void setPlayMode(int mode) throws RemoteException;

    void setPlayRange(int index, int trackCount) throws RemoteException;

    /**
     * The seven arguments travel in this order: the KGTalleRel array, the int open, two booleans,
     * the tag string, then two more booleans. The Stub case reads them in the same order.
     */
    void playQueue(KGTalleRel[] wrappers, int open, boolean forProcess, boolean extraSong, String tag, boolean isThumb, boolean duartion) throws RemoteException;

    void release() throws RemoteException;

    /**
     * An int position, unlike the long taken by setSeekPosition and setStartPosition.
     */
    void seekTo(int position) throws RemoteException;

    void setVolume(float volume) throws RemoteException;

    void stop() throws RemoteException;

    /**
     * Same layout as the first five arguments of playQueue: the array, the int index, two booleans
     * and the name string.
     */
    void playPlaylist(KGTalleRel[] wrappers, int index, boolean forProcess, boolean extraSong, String name) throws RemoteException;

    void setStartPosition(long start) throws RemoteException;

    void toggle() throws RemoteException;

    /**
     * appendToQueue and insertToQueue share one wire layout, a KGTalleRel array followed by a
     * boolean as an int; only their transaction code differs.
     */
    void appendToQueue(KGTalleRel[] wrappers, boolean play) throws RemoteException;

    boolean isEffectEnabled(int i) throws RemoteException;

    void insertToQueue(KGTalleRel[] wrappers, boolean play) throws RemoteException;

    /**
     * The callback crosses as a Binder so the service can call the client back later; the tag
     * string is written before it.
     */
    void registerCallback(String tag, IThirdPlayerCallback callback) throws RemoteException;

    /**
     * Service-side base: a concrete service extends Stub and implements the interface methods, and
     * onTransact routes each incoming transaction to them.
     */
    abstract class Stub extends Binder implements IThirdPlaybackService {
        /**
         * Names this interface on the wire. Proxy writes it as the interface token of every call,
         * each Stub case checks it with enforceInterface, and attachInterface and
         * queryLocalInterface use it as the lookup key. Both processes must use the identical
         * string, or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.zaltatro.framework.thirdplayer.IThirdPlaybackService";
        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION, and run without gaps up
         * to 59. Client and service must agree on every number: renumbering, for example by
         * inserting a method in the middle, makes an older peer run a different method with the
         * wrong argument layout.
         */
        static final int TRANSACTION_getBufferPercent = 1;
        static final int TRANSACTION_getCurrentUrl = 2;
        static final int TRANSACTION_isMuted = 3;
        static final int TRANSACTION_isRepeat = 4;
        static final int TRANSACTION_reset = 5;
        static final int TRANSACTION_getPlaybackSpeed = 6;
        static final int TRANSACTION_setAuthInfo = 7;
        static final int TRANSACTION_setDataSource = 8;
        static final int TRANSACTION_setRepeat = 9;
        static final int TRANSACTION_clearQueue = 10;
        static final int TRANSACTION_getQueueIds = 11;
        static final int TRANSACTION_setMute = 12;
        static final int TRANSACTION_getAudioSessionId = 13;
        static final int TRANSACTION_getNextIndex = 14;
        static final int TRANSACTION_getSessionId = 15;
        static final int TRANSACTION_isTrackSame = 16;
        static final int TRANSACTION_getRepeatMode = 17;
        static final int TRANSACTION_selectIndex = 18;
        static final int TRANSACTION_hasFeature = 19;
        static final int TRANSACTION_registerVisualizer = 20;
        static final int TRANSACTION_setPlaybackMode = 21;
        static final int TRANSACTION_isShuffle = 22;
        static final int TRANSACTION_getAudioMode = 23;
        static final int TRANSACTION_setShuffle = 24;
        static final int TRANSACTION_prepare = 25;
        static final int TRANSACTION_setSeekPosition = 26;
        static final int TRANSACTION_getCurrentSong = 27;
        static final int TRANSACTION_getElapsedTime = 28;
        static final int TRANSACTION_getBufferedDuration = 29;
        static final int TRANSACTION_getCurrentPosition = 30;
        static final int TRANSACTION_getDuration = 31;
        static final int TRANSACTION_getPlayStatus = 32;
        static final int TRANSACTION_getQueue = 33;
        static final int TRANSACTION_getVolume = 34;
        static final int TRANSACTION_setSpeed = 35;
        static final int TRANSACTION_resume = 36;
        static final int TRANSACTION_isBuffering = 37;
        static final int TRANSACTION_isPlaying = 38;
        static final int TRANSACTION_setBufferSize = 39;
        static final int TRANSACTION_setLooping = 40;
        static final int TRANSACTION_next = 41;
        static final int TRANSACTION_pause = 42;
        static final int TRANSACTION_play = 43;
        static final int TRANSACTION_previous = 44;
        static final int TRANSACTION_setVisualizerMode = 45;
        static final int TRANSACTION_setPlayMode = 46;
        static final int TRANSACTION_setPlayRange = 47;
        static final int TRANSACTION_playQueue = 48;
        static final int TRANSACTION_release = 49;
        static final int TRANSACTION_seekTo = 50;
        static final int TRANSACTION_setVolume = 51;
        static final int TRANSACTION_stop = 52;
        static final int TRANSACTION_playPlaylist = 53;
        static final int TRANSACTION_setStartPosition = 54;
        static final int TRANSACTION_toggle = 55;
        static final int TRANSACTION_appendToQueue = 56;
        static final int TRANSACTION_isEffectEnabled = 57;
        static final int TRANSACTION_insertToQueue = 58;
        /**
         * The highest code in use; a new operation would take 60 and need a matching Stub case and
         * Proxy method.
         */
        static final int TRANSACTION_registerCallback = 59;

        public Stub() {
            // Registers this object as the local implementation under DESCRIPTOR, which is what
            // lets queryLocalInterface in asInterface find it when the caller shares this process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IThirdPlaybackService asInterface(IBinder obj) {
            // A null binder gives null rather than a Proxy whose first call would fail on a
            // missing remote.
            if (obj == null) {
                return null;
            }
            // Returns the object passed to attachInterface only when the binder lives in this
            // process under the same descriptor; for a remote binder it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process case: calls go straight to the implementation, with no parceling and no
            // transport-level RemoteException.
            if (iin instanceof IThirdPlaybackService) {
                return (IThirdPlaybackService) iin;
            }
            // Remote case: every call is packed by the Proxy and sent through transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it returns this; Proxy instead returns the remote
            // binder it wraps.
            return this;
        }

        /**
         * Runs on the service side for each incoming call; remote calls arrive on the process's
         * Binder threads, so implementations can be entered from several threads at once. Each
         * case reads arguments from data in the order Proxy wrote them, calls the implementation,
         * then writes a no-exception header and any result into reply. Returning true marks the
         * code as handled.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework's query for the interface name is answered with the descriptor
                // alone and without enforceInterface, because that query carries no interface
                // token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getBufferPercent: {
                    // Reads the interface token written by Proxy and throws SecurityException if
                    // it names another interface, so a call aimed at a different interface never
                    // reaches getBufferPercent.
                    data.enforceInterface(DESCRIPTOR);
                    int result = getBufferPercent();
                    // The no-exception header must come before the result, because Proxy calls
                    // readException before it reads the value; writing the int first would make
                    // the client read it as the header.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getCurrentUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getCurrentUrl();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isMuted: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isMuted();
                    reply.writeNoException();
                    // Booleans travel as ints: 1 for true, 0 for false.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isRepeat: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isRepeat();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    // Void operations write only the no-exception header. The client still waits
                    // for it, so reset returns to its caller only after the service method has
                    // finished.
                    reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPlaybackSpeed: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getPlaybackSpeed();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setAuthInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments from left to right, so the first readString fills
                    // str and the second fills str2, matching the Proxy's write order.
                    setAuthInfo(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDataSource: {
                    data.enforceInterface(DESCRIPTOR);
                    setDataSource(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRepeat: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int counts as true, so a value such as 2 still means true; only
                    // 0 is false.
                    setRepeat(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    clearQueue();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getQueueIds: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] result = getQueueIds();
                    reply.writeNoException();
                    // writeLongArray writes the length and then each long; a null array is written
                    // as length -1 and reaches the client as null.
                    reply.writeLongArray(result);
                    return true;
                }
                case TRANSACTION_setMute: {
                    data.enforceInterface(DESCRIPTOR);
                    setMute(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAudioSessionId: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getAudioSessionId();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getNextIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    // Trace: a Proxy call getNextIndex(3, 5) writes 3 and then 5; left-to-right
                    // evaluation here reads 3 into oldPosition and 5 into position.
                    int result = getNextIndex(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getSessionId: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getSessionId();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isTrackSame: {
                    data.enforceInterface(DESCRIPTOR);
                    // The long is read before the string because Proxy writes position before
                    // hash; reversing either side would misread the bytes.
                    boolean result = isTrackSame(data.readLong(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getRepeatMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getRepeatMode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_selectIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    selectIndex(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hasFeature: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = hasFeature(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerVisualizer: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as the client's Binder and is wrapped by
                    // IKGVisualizerListener.Stub.asInterface, so calls on it go back to the
                    // client's process; the three ints follow in the order speed, fft, waveform.
                    registerVisualizer(IKGVisualizerListener.Stub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPlaybackMode: {
                    data.enforceInterface(DESCRIPTOR);
                    setPlaybackMode(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isShuffle: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isShuffle();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getAudioMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getAudioMode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setShuffle: {
                    data.enforceInterface(DESCRIPTOR);
                    setShuffle(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_prepare: {
                    data.enforceInterface(DESCRIPTOR);
                    prepare();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSeekPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    setSeekPosition(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentSong: {
                    data.enforceInterface(DESCRIPTOR);
                    KGTalleRel result = getCurrentSong();
                    reply.writeNoException();
                    // A presence flag comes before the KGTalleRel body: 1 followed by the
                    // parcelled song, or 0 alone for null. Proxy reads the flag first and only
                    // builds a song after a 1.
                    if (result != null) {
                        reply.writeInt(1);
                        // writeToParcel with flags 0 writes the song as a plain value, and the
                        // client rebuilds it with KGTalleRel.CREATOR, so both sides need the same
                        // field layout for KGTalleRel.
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getElapsedTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getElapsedTime();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getBufferedDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getBufferedDuration();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getCurrentPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getCurrentPosition();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getDuration();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getPlayStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getPlayStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    List<KGTalleRel> result = getQueue();
                    reply.writeNoException();
                    // A typed list is written as its size followed by each element with its own
                    // null marker; a null list becomes size -1, which the client's
                    // createTypedArrayList turns back into null.
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    float result = getVolume();
                    reply.writeNoException();
                    // The float is written as it is, and the client reads it back with readFloat.
                    reply.writeFloat(result);
                    return true;
                }
                case TRANSACTION_setSpeed: {
                    data.enforceInterface(DESCRIPTOR);
                    setSpeed(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resume: {
                    data.enforceInterface(DESCRIPTOR);
                    resume();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isBuffering: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isBuffering();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setBufferSize: {
                    data.enforceInterface(DESCRIPTOR);
                    setBufferSize(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLooping: {
                    data.enforceInterface(DESCRIPTOR);
                    setLooping(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_next: {
                    data.enforceInterface(DESCRIPTOR);
                    next();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface(DESCRIPTOR);
                    play();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_previous: {
                    data.enforceInterface(DESCRIPTOR);
                    previous();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVisualizerMode: {
                    data.enforceInterface(DESCRIPTOR);
                    setVisualizerMode(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPlayMode: {
                    data.enforceInterface(DESCRIPTOR);
                    setPlayMode(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPlayRange: {
                    data.enforceInterface(DESCRIPTOR);
                    setPlayRange(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the seven arguments in the order Proxy.playQueue wrote them:
                    // createTypedArray rebuilds the KGTalleRel array (null if a null array was
                    // sent), then come open, forProcess, extraSong, tag, isThumb and duartion.
                    // Example: playQueue(songs, 2, true, false, tag, false, true) arrives as the
                    // array, the ints 2, 1, 0, the tag, then 0 and 1.
                    playQueue(data.createTypedArray(KGTalleRel.CREATOR), data.readInt(), data.readInt() != 0, data.readInt() != 0, data.readString(), data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_seekTo: {
                    data.enforceInterface(DESCRIPTOR);
                    seekTo(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    setVolume(data.readFloat());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playPlaylist: {
                    data.enforceInterface(DESCRIPTOR);
                    // Five arguments in Proxy order: the song array, index, forProcess, extraSong,
                    // then name.
                    playPlaylist(data.createTypedArray(KGTalleRel.CREATOR), data.readInt(), data.readInt() != 0, data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setStartPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    setStartPosition(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_toggle: {
                    data.enforceInterface(DESCRIPTOR);
                    toggle();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_appendToQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean play follows the array; the insertToQueue case reads the
                    // identical layout and only the method called differs.
                    appendToQueue(data.createTypedArray(KGTalleRel.CREATOR), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isEffectEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isEffectEnabled(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_insertToQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    insertToQueue(data.createTypedArray(KGTalleRel.CREATOR), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The tag is read before the callback binder.
                    // IThirdPlayerCallback.Stub.asInterface wraps that binder so the service can
                    // later call into the client.
                    registerCallback(data.readString(), IThirdPlayerCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder.onTransact, which answers the framework's own
            // codes and returns false for any other code.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service lives in another process; each method
         * packs its arguments, calls transact with its code and unpacks the reply.
         */
        private static class Proxy implements IThirdPlaybackService {
            /**
             * The remote service's Binder, set once in the constructor and used for every
             * transact.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Unlike Stub, which returns itself, the Proxy hands back the remote Binder it
                // wraps.
                return mRemote;
            }

            /**
             * The pattern shared by every Proxy method: take two pooled Parcels, write the token
             * and arguments into data, transact, read the header and result from reply, and
             * recycle both in finally.
             */
            @Override
            public int getBufferPercent() throws RemoteException {
                // Parcel.obtain takes a Parcel from a pool; each one obtained here goes back
                // through recycle in finally.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // The finally block runs whether transact succeeds, throws RemoteException, or
                // readException rethrows a service-side error, so both Parcels go back to the pool
                // in every case.
                try {
                    // The token must be the first thing in data, because every Stub case starts
                    // with enforceInterface.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call: the thread blocks until the service's
                    // onTransact returns and reply is filled. If the service's process has died,
                    // transact throws a RemoteException instead.
                    mRemote.transact(TRANSACTION_getBufferPercent, data, reply, 0);
                    // Reads the header the Stub wrote with writeNoException; if an exception was
                    // written instead, it is rethrown here in the client before any result is
                    // read.
                    reply.readException();
                    // The value is read inside try, so it is taken out before finally recycles
                    // reply.
                    return reply.readInt();
                } finally {
                    // A recycled Parcel must not be touched again, so both are released only after
                    // the result has been read.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCurrentUrl() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCurrentUrl, data, reply, 0);
                    reply.readException();
                    // readString returns null when the service returned null, so callers of
                    // getCurrentUrl have to allow for null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isMuted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isMuted, data, reply, 0);
                    reply.readException();
                    // Mirrors the Stub's 1/0 encoding: any non-zero int becomes true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isRepeat() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isRepeat, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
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
                    mRemote.transact(TRANSACTION_reset, data, reply, 0);
                    // A void call still reads the header, so service-side exceptions reach the
                    // caller here, and the call returns only after the service has finished reset.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPlaybackSpeed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getPlaybackSpeed, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAuthInfo(String str, String str2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written in parameter order; the Stub's two readString calls depend on str
                    // coming first.
                    data.writeString(str);
                    data.writeString(str2);
                    mRemote.transact(TRANSACTION_setAuthInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDataSource(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    mRemote.transact(TRANSACTION_setDataSource, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRepeat(boolean repeat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // true goes out as 1 and false as 0; the Stub turns any non-zero value back
                    // into true.
                    data.writeInt(repeat ? 1 : 0);
                    mRemote.transact(TRANSACTION_setRepeat, data, reply, 0);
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
                    mRemote.transact(TRANSACTION_clearQueue, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long[] getQueueIds() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getQueueIds, data, reply, 0);
                    reply.readException();
                    // createLongArray reads the length the Stub wrote and then that many longs. A
                    // length of -1 gives null, so a null result and an empty array stay apart as
                    // null versus a length of 0.
                    return reply.createLongArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMute(boolean mute) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mute ? 1 : 0);
                    mRemote.transact(TRANSACTION_setMute, data, reply, 0);
                    reply.readException();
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
                    mRemote.transact(TRANSACTION_getAudioSessionId, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getNextIndex(int oldPosition, int position) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Example: getNextIndex(3, 5) puts 3 and then 5 into data; the Stub reads them
                    // in that order, so the service sees oldPosition 3 and position 5.
                    data.writeInt(oldPosition);
                    data.writeInt(position);
                    mRemote.transact(TRANSACTION_getNextIndex, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSessionId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSessionId, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTrackSame(long position, String hash) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The long position comes before the hash string, matching the Stub's readLong
                    // followed by readString.
                    data.writeLong(position);
                    data.writeString(hash);
                    mRemote.transact(TRANSACTION_isTrackSame, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRepeatMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getRepeatMode, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void selectIndex(int position) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(position);
                    mRemote.transact(TRANSACTION_selectIndex, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasFeature(int speed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(speed);
                    mRemote.transact(TRANSACTION_hasFeature, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerVisualizer(IKGVisualizerListener listener, int speed, boolean fft, boolean waveform) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder; otherwise the listener's Binder is
                    // sent, and the service calls back into this process through it.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeInt(speed);
                    // fft and waveform follow speed as 1 or 0, matching the Stub's three readInt
                    // calls.
                    data.writeInt(fft ? 1 : 0);
                    data.writeInt(waveform ? 1 : 0);
                    mRemote.transact(TRANSACTION_registerVisualizer, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPlaybackMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    mRemote.transact(TRANSACTION_setPlaybackMode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isShuffle() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isShuffle, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getAudioMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getAudioMode, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setShuffle(boolean shuffle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(shuffle ? 1 : 0);
                    mRemote.transact(TRANSACTION_setShuffle, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void prepare() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_prepare, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSeekPosition(long position) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(position);
                    mRemote.transact(TRANSACTION_setSeekPosition, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public KGTalleRel getCurrentSong() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCurrentSong, data, reply, 0);
                    reply.readException();
                    // Reads the presence flag first: 0 gives null and nothing more is read, while
                    // any other value rebuilds the song with KGTalleRel.CREATOR from the rest of
                    // the reply.
                    return reply.readInt() != 0 ? KGTalleRel.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getElapsedTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getElapsedTime, data, reply, 0);
                    reply.readException();
                    // Longs are read with readLong to match the Stub's writeLong; reading one as
                    // an int would take only half of its bytes and shift every later read.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getBufferedDuration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getBufferedDuration, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCurrentPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCurrentPosition, data, reply, 0);
                    reply.readException();
                    // getCurrentPosition returns an int, while getElapsedTime, getBufferedDuration
                    // and getDuration return longs; each Proxy reads exactly the width its Stub
                    // case writes.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getDuration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getDuration, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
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
                    mRemote.transact(TRANSACTION_getPlayStatus, data, reply, 0);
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
                    mRemote.transact(TRANSACTION_getQueue, data, reply, 0);
                    reply.readException();
                    // Builds a new list from the reply with KGTalleRel.CREATOR; the size -1
                    // written for a null list gives null.
                    return reply.createTypedArrayList(KGTalleRel.CREATOR);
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
                    mRemote.transact(TRANSACTION_getVolume, data, reply, 0);
                    reply.readException();
                    // Matches the Stub's writeFloat.
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSpeed(int speed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent unchanged: neither Proxy nor Stub checks the range of speed.
                    data.writeInt(speed);
                    mRemote.transact(TRANSACTION_setSpeed, data, reply, 0);
                    reply.readException();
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
                    mRemote.transact(TRANSACTION_resume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBuffering() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isBuffering, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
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
                    mRemote.transact(TRANSACTION_isPlaying, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setBufferSize(int size) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(size);
                    mRemote.transact(TRANSACTION_setBufferSize, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLooping(boolean loop) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(loop ? 1 : 0);
                    mRemote.transact(TRANSACTION_setLooping, data, reply, 0);
                    reply.readException();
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
                    mRemote.transact(TRANSACTION_next, data, reply, 0);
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
                    mRemote.transact(TRANSACTION_pause, data, reply, 0);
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
                    mRemote.transact(TRANSACTION_play, data, reply, 0);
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
                    mRemote.transact(TRANSACTION_previous, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setVisualizerMode(int playState) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(playState);
                    mRemote.transact(TRANSACTION_setVisualizerMode, data, reply, 0);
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
                    mRemote.transact(TRANSACTION_setPlayMode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPlayRange(int index, int trackCount) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    data.writeInt(trackCount);
                    mRemote.transact(TRANSACTION_setPlayRange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playQueue(KGTalleRel[] wrappers, int open, boolean forProcess, boolean extraSong, String tag, boolean isThumb, boolean duartion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedArray writes the length and then each KGTalleRel with a null
                    // marker; a null array goes out as length -1, and the Stub's createTypedArray
                    // turns it into null. Flags 0 ask for a plain value write.
                    data.writeTypedArray(wrappers, 0);
                    // The other six values follow in parameter order: open, forProcess, extraSong,
                    // tag, isThumb, duartion, with each boolean as 1 or 0. For playQueue(songs, 2,
                    // true, false, tag, false, true), data holds the array, then 2, 1, 0, the tag,
                    // 0, 1.
                    data.writeInt(open);
                    data.writeInt(forProcess ? 1 : 0);
                    data.writeInt(extraSong ? 1 : 0);
                    // The tag sits between the booleans, so the Stub must read it after the third
                    // int and before the last two.
                    data.writeString(tag);
                    data.writeInt(isThumb ? 1 : 0);
                    data.writeInt(duartion ? 1 : 0);
                    // The whole song array travels in one transaction; an array too large for the
                    // Binder transaction buffer makes transact throw a RemoteException instead of
                    // delivering the call.
                    mRemote.transact(TRANSACTION_playQueue, data, reply, 0);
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
                    mRemote.transact(TRANSACTION_release, data, reply, 0);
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
                    mRemote.transact(TRANSACTION_seekTo, data, reply, 0);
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
                    data.writeFloat(volume);
                    mRemote.transact(TRANSACTION_setVolume, data, reply, 0);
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
                    mRemote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playPlaylist(KGTalleRel[] wrappers, int index, boolean forProcess, boolean extraSong, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Matches the Stub's playPlaylist case: the array, index, forProcess,
                    // extraSong, then name as the last field.
                    data.writeTypedArray(wrappers, 0);
                    data.writeInt(index);
                    data.writeInt(forProcess ? 1 : 0);
                    data.writeInt(extraSong ? 1 : 0);
                    data.writeString(name);
                    mRemote.transact(TRANSACTION_playPlaylist, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setStartPosition(long start) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(start);
                    mRemote.transact(TRANSACTION_setStartPosition, data, reply, 0);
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
                    mRemote.transact(TRANSACTION_toggle, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void appendToQueue(KGTalleRel[] wrappers, boolean play) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as insertToQueue, the array followed by play as 1 or 0; only the
                    // transaction code decides which service method runs.
                    data.writeTypedArray(wrappers, 0);
                    data.writeInt(play ? 1 : 0);
                    mRemote.transact(TRANSACTION_appendToQueue, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isEffectEnabled(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(i);
                    mRemote.transact(TRANSACTION_isEffectEnabled, data, reply, 0);
                    reply.readException();
                    // The int argument i is sent as it is, and the 1 or 0 in the reply is decoded
                    // here as a boolean.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void insertToQueue(KGTalleRel[] wrappers, boolean play) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedArray(wrappers, 0);
                    data.writeInt(play ? 1 : 0);
                    mRemote.transact(TRANSACTION_insertToQueue, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(String tag, IThirdPlayerCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    // A null callback is sent as a null binder; otherwise its Binder lets the
                    // service call back into this process. It is written after the tag to match
                    // the Stub's read order.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    // reply is recycled before data. The order does not matter as long as neither
                    // Parcel is used afterwards, and every return value above has been read before
                    // this point.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
