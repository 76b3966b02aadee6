/*
 * Serves playback control to other processes as the server side of the IThirdPlaybackService
 * binder interface, forwarding each call to the KGThirdPlayerManager returned by getManager. Every
 * method first checks SwordSwitches.switches4; when it is non-null the call and its arguments go
 * to SwordProxy under a fixed numeric id. If the proxy result reports isSupported, its result is
 * returned, or a void method simply returns, and the manager is not touched. Otherwise the manager
 * is looked up again and one manager method is called, often one whose name differs from the
 * interface method's. Some methods wrap that call so exceptions go to AidlExceptionMgr and a
 * default value is returned instead.
 */
package com.zaltatro.framework.thirdplayer;

import android.os.RemoteException;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kugouplayer.IKGVisualizerListener;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.service.AidlExceptionMgr;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Extends the binder Stub, so calls from other processes arrive on binder threads and can overlap;
 * the class has no fields, so any shared state lives in the manager.
 */
public class ThirdPlaybackService extends IThirdPlaybackService.Stub {

    /**
     * Static, so the proxy gets null as its target rather than an instance; when the proxy does
     * not handle the call, it falls back to KGThirdPlayerManager.getInstance(). Every method calls
     * this afresh, so no manager reference is kept here.
     */
    public static KGThirdPlayerManager getManager() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 313631396920870L);
            if (proxyResult.isSupported) {
                return (KGThirdPlayerManager) proxyResult.result;
            }
        }
        return KGThirdPlayerManager.getInstance();
    }

    @Override
    public int getBufferPercent() throws RemoteException {
        // Both conditions matter: the proxy is consulted only while switches4 is non-null, and
        // only a result with isSupported set short-circuits; an unsupported result falls through
        // to the manager call below.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313816080517665L);
            if (proxyResult.isSupported) {
                // The proxy result is cast and unboxed to the declared return type, so whatever
                // answers this id must supply an Integer.
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The value reported is the manager's buffer count, passed through unchanged, so its range
        // is whatever getBufferCount yields.
        return getManager().getBufferCount();
    }

    @Override
    public String getCurrentUrl() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313777425811488L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The string returned is the manager's current hash.
        return getManager().getCurrentHash();
    }

    @Override
    public boolean isMuted() throws RemoteException {
        // Declared before the condition so the second half of the condition can assign it; it is
        // read only when the player is a DualPlayer and the stream is non-null.
        PlayStream kgaudioplayer;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313820375484962L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // This method has no exception guard, so a failure in getPlayer, getCurrentStream or
        // getFileKey reaches the binder caller. getPlayer is called twice, once for the type test
        // and once for the cast.
        BasePlayerManager player = getManager();
        // Reports true only when the manager's player is a DualPlayer, it has a current stream,
        // and that stream's file key contains "/". Any other player type, or no current stream,
        // gives false.
        if ((player.getPlayer() instanceof DualPlayer)
                && (kgaudioplayer = ((DualPlayer) player.getPlayer()).getCurrentStream()) != null) {
            return kgaudioplayer.getFileKey().contains("/");
        }
        return false;
    }

    @Override
    public boolean isRepeat() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313854735223842L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        try {
            // Answers with the manager's preloaded flag. Any exception is handed to
            // AidlExceptionMgr and false is returned, so false means either not preloaded or a
            // failed read.
            return getManager().isPreloaded();
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
            return false;
        }
    }

    @Override
    public void reset() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313639986855968L).isSupported) {
            return;
        }
        // Delegates to resetPlayer without an exception guard.
        getManager().resetPlayer();
    }

    @Override
    public int getPlaybackSpeed() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313773130843687L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns the manager's current play position as the int result.
        return getManager().getCurrentPlayPosition();
    }

    @Override
    public void setAuthInfo(String str, String str2) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, str2, this, 313713001301025L).isSupported) {
            return;
        }
        // Both strings go to setDataSourceUnsupported unchanged and in the same order.
        getManager().setDataSourceUnsupported(str, str2);
    }

    @Override
    public void setDataSource(String path) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(path, this, 313721591235619L).isSupported) {
            return;
        }
        // The message is built only when DebugLog.enabled, so the concatenation costs nothing with
        // logging off; it is logged under an unRegisterCallback label at error level.
        if (DebugLog.enabled) {
            DebugLog.e("ThirdPlaybackService", "unRegisterCallback: " + path);
        }
        // The path string is passed as-is to unregisterCallback, the same kind of String that
        // registerCallback passes to setCallback as its tag.
        getManager().unregisterCallback(path);
    }

    @Override
    public void setRepeat(boolean repeat) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(repeat, this, 313850440256545L).isSupported) {
            return;
        }
        try {
            // The flag goes to setForeground. An exception is passed to AidlExceptionMgr and then
            // dropped, so the caller gets no sign of failure.
            getManager().setForeground(repeat);
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
    }

    @Override
    public void clearQueue() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313635691888167L).isSupported) {
            return;
        }
        // Calls notifyPlayControlMember on the manager.
        getManager().notifyPlayControlMember();
    }

    @Override
    public long[] getQueueIds() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313837555354150L);
            if (proxyResult.isSupported) {
                return (long[]) proxyResult.result;
            }
        }
        try {
            // Returns the manager's play-times array. On an exception the result is null, so
            // callers must accept null as well as an array.
            return getManager().getPlayTimes();
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
            return null;
        }
    }

    @Override
    public void setMute(boolean mute) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mute, this, 313863325158436L).isSupported) {
            return;
        }
        try {
            // Passes the flag to setExitPlayer inside the same exception guard as the other
            // setters.
            getManager().setExitPlayer(mute);
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
    }

    @Override
    public int getAudioSessionId() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313738771104807L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return getManager().getAudioSessionId();
    }

    @Override
    public int getNextIndex(@IntRange(from = 0L) int oldPosition, @IntRange(from = 0L) int position) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            // The two ints are boxed for the proxy in the same order they are later passed to
            // moveQueueItem.
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(oldPosition, position, this, 313648576790562L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The IntRange annotations are compile-time lint hints, so negative indices are not
        // rejected here. Both indices go to moveQueueItem in order, and its int result is
        // returned.
        return getManager().moveQueueItem(oldPosition, position);
    }

    @Override
    public int getSessionId() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313811785550368L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Calls the static KGThirdPlayerManager.getSessionId with the looked-up manager as its
        // argument, rather than an instance method.
        return KGThirdPlayerManager.getSessionId(getManager());
    }

    @Override
    public boolean isTrackSame(@IntRange(from = -2147483648L) long position, String hash) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(position, hash, this, 313734476137510L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        try {
            // A from value of Integer.MIN_VALUE leaves the long position effectively unbounded.
            // Because an exception also yields false, false can mean a different track or a failed
            // comparison.
            return getManager().isSameMedia(position, hash);
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
            return false;
        }
    }

    @Override
    public int getRepeatMode() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313760245941796L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The returned value is the manager's play mode.
        return getManager().getPlayMode();
    }

    @Override
    public void selectIndex(@IntRange(from = -2147483648L) int position) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 313708706333728L).isSupported) {
            return;
        }
        // No range check happens here; the annotation allows any int, and the value goes straight
        // to setCurrentQueueIndex.
        getManager().setCurrentQueueIndex(position);
    }

    @Override
    public boolean hasFeature(@IntRange(from = -2147483648L) int speed) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(speed, this, 313751656007202L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The int is passed to isEffectEnabled, while this class's own isEffectEnabled method
        // calls isStreamSupported instead, so the two queries reach different manager methods.
        return getManager().isEffectEnabled(speed);
    }

    @Override
    public void registerVisualizer(IKGVisualizerListener listener, int speed, boolean fft, boolean waveform) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(listener, speed, fft, waveform, this, 313833260386853L).isSupported) {
            return;
        }
        try {
            // The listener and its three settings go to setKGVisualizerListener in order. An
            // exception ends in AidlExceptionMgr, so a failed registration is silent to the
            // caller.
            getManager().setKGVisualizerListener(listener, speed, fft, waveform);
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
    }

    @Override
    public void setPlaybackMode(@IntRange(from = 0L) int mode) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, this, 313781720778785L).isSupported) {
            return;
        }
        // The mode value is handed to setQueueIndex unchanged.
        getManager().setQueueIndex(mode);
    }

    @Override
    public boolean isShuffle() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313846145289248L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        try {
            // Reads the manager's seamless flag; an exception gives false.
            return getManager().isSeamless();
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
            return false;
        }
    }

    @Override
    public int getAudioMode() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313876210060327L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns the manager's queue size as the int result.
        return getManager().getQueueSize();
    }

    @Override
    public void setShuffle(boolean shuffle) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(shuffle, this, 313841850321447L).isSupported) {
            return;
        }
        try {
            // The flag is forwarded to setSongRoamMode inside the exception guard.
            getManager().setSongRoamMode(shuffle);
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
    }

    @Override
    public void prepare() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313665756659750L).isSupported) {
            return;
        }
        // Calls pauseAndExit, with no exception guard.
        getManager().pauseAndExit();
    }

    @Override
    public void setSeekPosition(@IntRange(from = 0L) long position) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 313880505028128L).isSupported) {
            return;
        }
        // The position goes to resetEndMs. By contrast, setStartPosition passes its value to the
        // manager's setSeekPosition.
        getManager().resetEndMs(position);
    }

    @Override
    public KGTalleRel getCurrentSong() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313790310713379L);
            if (proxyResult.isSupported) {
                return (KGTalleRel) proxyResult.result;
            }
        }
        // The manager's current media entry is returned directly as the KGTalleRel result.
        return getManager().getCurrentMedia();
    }

    @Override
    public long getElapsedTime() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313730181170213L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // The long returned is the manager's current mix id.
        return getManager().getCurrentMixId();
    }

    @Override
    public long getBufferedDuration() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313807490582567L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return getManager().getBufferedDuration();
    }

    @Override
    public int getCurrentPosition() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313768835876390L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The position is an int while getDuration returns a long; each is passed through from the
        // manager without conversion.
        return getManager().getCurrentPosition();
    }

    @Override
    public long getDuration() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313764540909093L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return getManager().getDuration();
    }

    @Override
    public int getPlayStatus() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313725886202916L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return getManager().getPlayStatus();
    }

    @Override
    public List<KGTalleRel> getQueue() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313691526464036L);
            if (proxyResult.isSupported) {
                // The proxy result is cast to a raw List, so its elements are not checked against
                // KGTalleRel at this point.
                return ((List) proxyResult.result);
            }
        }
        return getManager().getQueueList();
    }

    @Override
    public float getVolume() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313828965419556L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result).floatValue();
            }
        }
        // The float returned is the manager's speed.
        return getManager().getSpeed();
    }

    @Override
    public void setSpeed(int speed) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(speed, this, 313884799995425L).isSupported) {
            return;
        }
        // The int is forwarded to setUserSelPlayType.
        getManager().setUserSelPlayType(speed);
    }

    @Override
    public void resume() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313644281823265L).isSupported) {
            return;
        }
        // Calls clearQueue on the manager.
        getManager().clearQueue();
    }

    @Override
    public boolean isBuffering() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313657166725156L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return getManager().isBuffering();
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 313747361039905L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return getManager().isPlaying();
    }

    @Override
    public void setBufferSize(@IntRange(from = 0L) int size) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(size, this, 313652871757859L).isSupported) {
            return;
        }
        // The size is handed to notifyCallbacks.
        getManager().notifyCallbacks(size);
    }

    @Override
    public void setLooping(boolean loop) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(loop, this, 313859030191139L).isSupported) {
            return;
        }
        try {
            // The flag goes to setLoop inside the exception guard.
            getManager().setLoop(loop);
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
    }

    @Override
    public void next() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313798900647973L).isSupported) {
            return;
        }
        // next, pause, play and previous each map straight onto one manager call with no exception
        // guard.
        getManager().playNext();
    }

    @Override
    public void pause() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313803195615270L).isSupported) {
            return;
        }
        getManager().pause();
    }

    @Override
    public void play() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313794605680676L).isSupported) {
            return;
        }
        getManager().play();
    }

    @Override
    public void previous() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313704411365927L).isSupported) {
            return;
        }
        getManager().playPrevious();
    }

    @Override
    public void setVisualizerMode(int playState) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playState, this, 313871915093030L).isSupported) {
            return;
        }
        // The int is forwarded to setPlayState.
        getManager().setPlayState(playState);
    }

    @Override
    public void setPlayMode(@IntRange(from = 0L) int mode) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, this, 313682936529442L).isSupported) {
            return;
        }
        // The mode value is passed to playByIndex.
        getManager().playByIndex(mode);
    }

    @Override
    public void setPlayRange(@IntRange(from = -2147483648L) int index, @IntRange(from = -2147483648L) int trackCount) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(index, trackCount, this, 313687231496739L).isSupported) {
            return;
        }
        // Both ints go to setPlaySpeed in order, with a fixed third argument of true that callers
        // cannot change.
        getManager().setPlaySpeed(index, trackCount, true);
    }

    @Override
    public void playQueue(KGTalleRel[] wrappers, @IntRange(from = 0L) int open, boolean forProcess, boolean extraSong, String tag, boolean isThumb, boolean duartion) throws RemoteException {
        // This is the only method using proxy7Arg; the proxy sees the same seven values, in the
        // same order, that appendTempOpenSongs receives below.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy7Arg(wrappers, open, forProcess, extraSong, tag, isThumb, duartion, this, 313674346594848L).isSupported) {
            return;
        }
        // All seven arguments pass to appendTempOpenSongs unchanged.
        getManager().appendTempOpenSongs(wrappers, open, forProcess, extraSong, tag, isThumb, duartion);
    }

    @Override
    public void release() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313661461692453L).isSupported) {
            return;
        }
        // Delegates to the manager's release with no exception guard.
        getManager().release();
    }

    @Override
    public void seekTo(@IntRange(from = 0L) int position) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 313743066072608L).isSupported) {
            return;
        }
        // Takes an int position, while setStartPosition takes a long; the int goes to the
        // manager's seekTo.
        getManager().seekTo(position);
    }

    @Override
    public void setVolume(@FloatRange(from = 0.0) float volume) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(volume, this, 313824670452259L).isSupported) {
            return;
        }
        // The FloatRange annotation is a lint hint only, so negative volumes are not rejected
        // before setVolume.
        getManager().setVolume(volume);
    }

    @Override
    public void stop() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313700116398630L).isSupported) {
            return;
        }
        getManager().stop();
    }

    @Override
    public void playPlaylist(KGTalleRel[] wrappers, @IntRange(from = 0L) int index, boolean forProcess, boolean extraSong, String name) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(wrappers, index, forProcess, extraSong, name, this, 313670051627047L).isSupported) {
            return;
        }
        // The five arguments are handed to openSongList in the same order.
        getManager().openSongList(wrappers, index, forProcess, extraSong, name);
    }

    @Override
    public void setStartPosition(@IntRange(from = 0L) long start) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(start, this, 313867620125733L).isSupported) {
            return;
        }
        try {
            // The long start value goes to the manager's setSeekPosition inside the exception
            // guard.
            getManager().setSeekPosition(start);
        } catch (Exception e) {
            AidlExceptionMgr.processAidlExp(e);
        }
    }

    @Override
    public void toggle() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313695821431333L).isSupported) {
            return;
        }
        // Delegates to togglePlayPause.
        getManager().togglePlayPause();
    }

    @Override
    public void appendToQueue(KGTalleRel[] wrappers, boolean play) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrappers, play, this, 313678641562145L).isSupported) {
            return;
        }
        // appendToQueue calls insertPlay, while insertToQueue below calls insertWrappers; both
        // pass the array and the play flag unchanged.
        getManager().insertPlay(wrappers, play);
    }

    @Override
    public boolean isEffectEnabled(@IntRange(from = -2147483648L) int i) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(i, this, 313755950974499L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The int goes to isStreamSupported, not to the manager's isEffectEnabled.
        return getManager().isStreamSupported(i);
    }

    @Override
    public void insertToQueue(KGTalleRel[] wrappers, boolean play) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrappers, play, this, 313786015746082L).isSupported) {
            return;
        }
        // Forwards the array and flag to insertWrappers.
        getManager().insertWrappers(wrappers, play);
    }

    @Override
    public void registerCallback(String tag, IThirdPlayerCallback callback) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tag, callback, this, 313717296268322L).isSupported) {
            return;
        }
        // The tag is logged only when DebugLog.enabled, and always at error level.
        if (DebugLog.enabled) {
            DebugLog.e("ThirdPlaybackService", "setCallback: " + tag);
        }
        // Tag and callback go to setCallback in order; setDataSource passes its String argument to
        // unregisterCallback.
        getManager().setCallback(tag, callback);
    }
}
