/*
 * Defines the binder contract for remote playback control, together with its server-side
 * dispatcher. CommonPlaybackServiceStub, which CommonPlaybackServiceImpl extends, registers itself
 * under the interface descriptor and decodes each incoming transaction in onTransact. For each one
 * it checks the descriptor token, reads the arguments in a fixed order, calls the matching method,
 * and writes a no-exception marker followed by any result. The transaction codes 1 to 16 are each
 * method's wire identity, so a caller must use the same numbers and the same argument order.
 */
package com.zaltatro.framework.service.player.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.player.kugouplayer.IMp3ListProvider;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface ICommonPlaybackService
        extends IInterface {
    /**
     * Transaction 15.
     */
    void addPlayStateListener(IPlayStateListener listener)
            throws RemoteException;

    int getCurrentPosition()
            throws RemoteException;

    String getCurrentSource()
            throws RemoteException;

    int getDuration()
            throws RemoteException;

    int getPlayStatus()
            throws RemoteException;

    boolean isPlaying()
            throws RemoteException;

    /**
     * Transaction 1; the int result is written back to the caller unchanged.
     */
    int playUrl(String url, boolean autoPlay, long startPosition, long endPosition, CommonPlayerConfig config)
            throws RemoteException;

    /**
     * Transaction 2; the wrapper and the config may both arrive as null.
     */
    int playWrapper(KGTalleRel wrapper, boolean autoPlay, long startPosition, long endPosition, CommonPlayerConfig config)
            throws RemoteException;

    void pause()
            throws RemoteException;

    void play()
            throws RemoteException;

    /**
     * Transaction 16, the counterpart of addPlayStateListener.
     */
    void removePlayStateListener2(IPlayStateListener listener)
            throws RemoteException;

    void seekTo(int position)
            throws RemoteException;

    /**
     * Transaction 3; the provider arrives as a binder and is turned into an interface by
     * IMp3ListProvider.Stub.asInterface.
     */
    void setMp3List(IMp3ListProvider provider, long startPosition, long endPosition)
            throws RemoteException;

    void setVolume(float volume)
            throws RemoteException;

    void stop()
            throws RemoteException;

    void toggle()
            throws RemoteException;

    /**
     * Abstract: subclasses supply the sixteen interface methods, and this class handles only the
     * binder plumbing.
     */
    abstract class CommonPlaybackServiceStub
            extends Binder implements ICommonPlaybackService {

        public CommonPlaybackServiceStub() {
            // Registering the descriptor lets queryLocalInterface with the same string return this
            // object to callers in the same process, which skips parceling.
            attachInterface(this, "com.zaltatro.framework.service.player.common.ICommonPlaybackService");
        }

        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult sp = SwordProxy.proxy0Arg(this, 346578091539493L);
                if (sp.isSupported) return (IBinder) sp.result;
            }
            // The stub is its own binder.
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult sp = SwordProxy.proxy4Arg(code, data, reply, flags, this, 346582386506790L);
                if (sp.isSupported) return (Boolean) sp.result;
            }
            // Unknown codes go to Binder.onTransact. INTERFACE_TRANSACTION answers with the
            // descriptor, so a client can check what it is bound to.
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    return true;
                case 1:
                    // Each numbered case checks the token first; a mismatched descriptor makes
                    // enforceInterface throw before any argument is read.
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    String url = data.readString();
                    boolean urlAutoPlay = data.readInt() != 0;
                    long urlStartPosition = data.readLong();
                    long urlEndPosition = data.readLong();
                    // The config's presence flag and the config itself are read inside the
                    // argument list. Java evaluates arguments left to right, so they are read
                    // after endPosition. This matches a caller that writes the url, the autoPlay
                    // int, two longs, and then the flag and the config. A flag of 0 passes null.
                    int urlResult = playUrl(url, urlAutoPlay, urlStartPosition, urlEndPosition, data.readInt() != 0 ? (CommonPlayerConfig) CommonPlayerConfig.CREATOR.createFromParcel(data) : null);
                    // The no-exception marker must come before the result, so that the caller's
                    // readException finds the marker first.
                    reply.writeNoException();
                    reply.writeInt(urlResult);
                    return true;
                case 2:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    KGTalleRel wrapper = null;
                    // A presence int comes before the wrapper; 0 means null, and nothing more is
                    // read for it.
                    if (data.readInt() != 0) {
                        wrapper = KGTalleRel.CREATOR.createFromParcel(data);
                    }
                    boolean wrapperAutoPlay = data.readInt() != 0;
                    long wrapperStartPosition = data.readLong();
                    long wrapperEndPosition = data.readLong();
                    int wrapperResult = playWrapper(wrapper, wrapperAutoPlay, wrapperStartPosition, wrapperEndPosition, data.readInt() != 0 ? (CommonPlayerConfig) CommonPlayerConfig.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(wrapperResult);
                    return true;
                case 3:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    // The two longs are read left to right, so the first becomes startPosition and
                    // the second becomes endPosition.
                    setMp3List(IMp3ListProvider.Stub.asInterface(data.readStrongBinder()), data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    play();
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    pause();
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    toggle();
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    stop();
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    setVolume(data.readFloat());
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    seekTo(data.readInt());
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    boolean playing = isPlaying();
                    reply.writeNoException();
                    // Booleans are sent as 1 or 0.
                    reply.writeInt(playing ? 1 : 0);
                    return true;
                case 11:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    String source = getCurrentSource();
                    reply.writeNoException();
                    reply.writeString(source);
                    return true;
                case 12:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    int duration = getDuration();
                    reply.writeNoException();
                    reply.writeInt(duration);
                    return true;
                case 13:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    int playStatus = getPlayStatus();
                    reply.writeNoException();
                    reply.writeInt(playStatus);
                    return true;
                case 14:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    int currentPosition = getCurrentPosition();
                    reply.writeNoException();
                    reply.writeInt(currentPosition);
                    return true;
                case 15:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    // The listener binder is wrapped by PlayStateListenerStub.asInterface before
                    // it is passed on.
                    addPlayStateListener(IPlayStateListener.PlayStateListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 16:
                    data.enforceInterface("com.zaltatro.framework.service.player.common.ICommonPlaybackService");
                    removePlayStateListener2(IPlayStateListener.PlayStateListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
            }
        }
    }
}
