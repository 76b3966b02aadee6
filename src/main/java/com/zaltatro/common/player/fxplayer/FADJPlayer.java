/*
 * Plays one local audio file on its own native player while coordinating with the main playback
 * service. In mix mode, playing lowers the main volume to reduceVolume. In single mode, it pauses
 * main playback instead. The constructor runs initPlayer, which loads the native library, creates
 * the player on a dedicated HandlerThread looper and registers playStateListener to forward engine
 * callbacks to the external IPlayStateListener. Callers set a source with
 * setDJPlayerDataSourceWithPath and then call startPlay: the first call runs prepareAsync, and
 * onPrepared calls startPlay again, which now starts playback. Completion and error clear curPath
 * and mInPlayState and reset the player.
 */
package com.zaltatro.common.player.fxplayer;

import android.os.HandlerThread;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.common.player.kgplayer.KugouPlayer;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.PlayStateListener;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayOwnerHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import logutil.LogUtil;

/**
 * Relies on the inherited kgPlayer field, which initPlayer assigns, and on the superclass playback
 * methods that this class wraps.
 */
public class FADJPlayer extends com.zaltatro.common.player.manager.AudioPlayer {
    private final String TAG = "FADJAudioManager-FADJPlayer";
    /**
     * Main playback volume applied by fadeInOrOut(true) in mix mode; askStop puts it back to 1.0f.
     */
    public final static float reduceVolume = 0.2f;

    public final static int FADJPlayerModeMix = 0;//混音模式
    public final static int FADJPlayerModeSingle = 1;//单独模式

    /**
     * Defaults to 0, so the player is in FADJPlayerModeMix until setPlayMode is called.
     */
    private int playMode;
    /**
     * Stores whatever int setCurrentState receives: onPrepared writes 4, startPlay and play write
     * 5, pausePlay 6, onError 7 and onCompletion 8; isDJPlayerInPlayState compares it with 5.
     */
    private int sCurrentState;//播放状态
    /**
     * Set true only in the prepared branch of startPlay and cleared on completion and error;
     * play() does not touch it.
     */
    private boolean mInPlayState = false;//在播放状态
    /**
     * Cleared by setLocalDataSource for every new source and set by onPrepared; startPlay chooses
     * between start and prepareAsync on this flag.
     */
    private boolean isPrepared = false;//是否prepare 完成
    private String curPath;//当前播放音频的路径
    private IPlayStateListener mmPlayerListener;
    private IAIDJExtraPlayListener mExtraPlayListener;
    /**
     * Its looper runs the native player created in initPlayer; release quits that looper.
     */
    private HandlerThread mHandlerThread;
    public FADJPlayer() {
        super();
        initPlayer(false);
        //initPlayer干的事情
        //1. loadlibrary 创建KGPlayer
        //2. 设置自己的listener，回调转给外部的listener
        //3. setVolume 1.0f 把内核层的音量调到了最大
    }


    /**
     * In mix mode only a fade-in acts: it starts the volume check and drops main volume to 0.2,
     * while a fade-out only logs. In single mode a fade-in pauses main playback and reports
     * onInfo(1, 1).
     */
    private void fadeInOrOut(boolean isFadeIn) {
        // When the SwordProxy hook is active and reports the call as supported, the method returns
        // before its own body runs; the other methods use the same guard, returning the proxy
        // result where they have one.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isFadeIn, this, 469302487348267L).isSupported) {
            return;
        }
        if (playMode == FADJPlayerModeMix) {
            if (DebugLog.DEBUG) {
                DebugLog.log(TAG, "fadeInOrOut mix:" + isFadeIn);
            }
            if (isFadeIn) {
                FADJVolumeChecker.getInstance().startVolumeCheck("FADJPlayer.fadeInOrOut");
                PlaybackServiceUtil.setMainVolume(reduceVolume);
            }
        } else {
            if (DebugLog.DEBUG) {
                DebugLog.log(TAG, "fadeInOrOut single:" + isFadeIn);
            }
            // The pause and the onInfo(1, 1) notice happen only if main playback was actually
            // playing.
            if (isFadeIn && PlaybackServiceUtil.isMainPlaying()) {
                PlaybackServiceUtil.pause(88);
                try {
                    if (mmPlayerListener != null) {
                        mmPlayerListener.onInfo(1, 1);
                    }
                } catch (RemoteException e) {
                    LogUtil.printException(TAG, e);

                }
            }
        }
    }

    /**
     * Registered on the engine in initPlayer; each callback forwards to mmPlayerListener when one
     * is set and logs a RemoteException instead of letting it escape.
     */
    private PlayStateListener playStateListener = new PlayStateListener() {

        @Override
        public void onPause() throws RemoteException {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 469457106172975L).isSupported) {
                return;
            }
            try {
                if (mmPlayerListener != null)
                    mmPlayerListener.onPause();
            } catch (RemoteException e) {
                LogUtil.printException(TAG, e);
            }
        }

        @Override
        public void onPrepared() throws RemoteException {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 469431336369193L).isSupported) {
                return;
            }
            super.onPrepared();
            if (DebugLog.DEBUG) {
                DebugLog.log(TAG, "onPrepared");
            }
            try {
                // isPrepared must be true before startPlay runs below, otherwise startPlay would
                // call prepareAsync again rather than start.
                isPrepared = true;
                setCurrentState(4);
                if (mmPlayerListener != null)
                    mmPlayerListener.onPrepared();
                startPlay();
            } catch (RemoteException e) {
                LogUtil.printException(TAG, e);
            }
        }

        @Override
        public void onBufferingStart() throws RemoteException {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 469448516238381L).isSupported) {
                return;
            }

            try {
                if (mmPlayerListener != null)
                    mmPlayerListener.onBufferingStart();
            } catch (RemoteException e) {
                LogUtil.printException(TAG, e);
            }
        }

        @Override
        public void onBufferingEnd() throws RemoteException {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 469452811205678L).isSupported) {
                return;
            }

            try {
                if (mmPlayerListener != null)
                    mmPlayerListener.onBufferingEnd();
            } catch (RemoteException e) {
                LogUtil.printException(TAG, e);
            }
        }

        @Override
        public void onCompletion() throws RemoteException {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 469439926303787L).isSupported) {
                return;
            }
            if (DebugLog.DEBUG) {
                DebugLog.log(TAG, "onCompletion");
            }
            // Path and play flag are cleared before the listener is told, so a listener querying
            // getCurPath or isDJPlayerInPlayState sees the finished state.
            curPath = null;
            mInPlayState = false;
            fadeInOrOut(false);
            try {
                setCurrentState(8);
                if (mmPlayerListener != null)
                    mmPlayerListener.onCompletion();
                // Reset runs last, after the state is set to 8 and the listener has been notified.
                reset();
            } catch (RemoteException e) {
                LogUtil.printException(TAG, e);
            }

        }

        @Override
        public void onError(int what, int extra) throws RemoteException {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(what, extra, this, 469435631336490L).isSupported) {
                return;
            }
            // Unlike the other callbacks, the error reaches mmPlayerListener through
            // setErrorCallback, and reset is called outside any try block.
            super.onError(what, extra);
            fadeInOrOut(false);
            LogUtil.printError(TAG, "onError: what = " + what + ", extra = " + extra);
            curPath = null;
            mInPlayState = false;
            setCurrentState(7);
            setErrorCallback(what, extra);
            reset();
        }

        @Override
        public void onInfo2(int arg0, int arg1, String str)
                throws RemoteException {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy3Arg(arg0, arg1, str, this, 469444221271084L).isSupported) {
                return;
            }
            try {
                if (mmPlayerListener != null)
                    mmPlayerListener.onInfo2(arg0, arg1, str);
            } catch (RemoteException e) {
                LogUtil.printException(TAG, e);
            }
        }
    };

    /**
     * Returns without doing anything when no listener is set, and logs rather than throws if the
     * remote call fails.
     */
    private void setErrorCallback(
            @IntRange(from = 0) int what,
            @IntRange(from = 0) int extra) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(what, extra, this, 469366911858730L).isSupported) {
            return;
        }
        if (mmPlayerListener == null) {
            return;
        }
        try {
            mmPlayerListener.onError(what, extra);
        } catch (RemoteException e) {
            LogUtil.printException(TAG, e);
        }
    }




    /**
     * 初始化Player
     */
    @Override
    public void initPlayer(boolean isNeedInitEffect) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isNeedInitEffect, this, 469263832642090L).isSupported) {
            return;
        }

        if (DebugLog.DEBUG) {
            DebugLog.log(TAG, "initPlayer() isNeedInitEffect = " + isNeedInitEffect);
        }

        // If the library fails to load or create returns null, kgPlayer is left unassigned and no
        // listener is registered.
        if (LibraryManager.loadLibrary()) {
            // The thread is started before getLooper, which returns null for a thread that has not
            // started.
            mHandlerThread = new HandlerThread(TAG);
            mHandlerThread.start();
            kgPlayer = KugouPlayer.create(AppState.getContext(), mHandlerThread.getLooper());
            if (kgPlayer != null) {
                // The superclass setup runs only once kgPlayer exists, and the listener is added
                // after it.
                super.initPlayer(false);
                addPlayStateListener(playStateListener);

                ((KugouPlayer) kgPlayer).setEffectEnabled(false);
                // Engine volume is set to full; mixing with main playback is done through the main
                // volume, not this one.
                kgPlayer.setVolume(1.0f);
            }
        }
    }


    @Override
    public void release() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 469281012511278L).isSupported) {
            return;
        }
        if (DebugLog.DEBUG) {
            DebugLog.log(TAG, "release");
        }
        // The looper is quit before super.release, and the check skips the case where initPlayer
        // never created the thread.
        if (mHandlerThread != null && mHandlerThread.getLooper() != null) {
            mHandlerThread.getLooper().quit();
        }
        super.release();
    }

    @Override
    public boolean isPrepared() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469341142054444L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isPrepared;
    }

    public String getCurPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469319667217455L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return curPath;
    }

    public boolean isDJPlayerInPlayState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469354026956335L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Both conditions are needed: after play() alone the state is 5 but mInPlayState may still
        // be false, so this returns true only once startPlay has started playback.
        return sCurrentState == 5 && mInPlayState;
    }


    @Override
    public int getBufferedDuration() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469332552119850L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return super.getBufferedDuration();
    }

    /**
     * 当前的播放时间
     */
    public int getPlayCurrentPosition() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469323962185256L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return super.getCurrentPosition();
    }

    /**
     * 播放音频的时长
     */
    public int getPlayDuration() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469328257152553L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return super.getDuration();
    }

    /**
     * No range check; any value is stored and only logged.
     */
    public void setCurrentState(@IntRange(from = 0) int currentState) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(currentState, this, 469349731989038L).isSupported) {
            return;
        }
        sCurrentState = currentState;
        if (DebugLog.DEBUG) {
            DebugLog.log(TAG, "setCurrentState = " + sCurrentState);
        }
    }

    @Override
    public int getPlayStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469336847087147L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sCurrentState;
    }


    /**
     * 设置数据源，添加AI音 本地文件
     *
     */
    public void setDJPlayerDataSourceWithPath(String path) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(path, this, 469311077282861L).isSupported) {
            return;
        }
        // A null or empty path only logs; curPath keeps its previous value and isPrepared is not
        // cleared.
        if (!TextUtils.isEmpty(path)) {
            // curPath is set before the source, so it still holds the path when setLocalDataSource
            // logs a failure, since that method catches its own exceptions.
            curPath = path;
            try {
                setLocalDataSource(path, 0, 0);
            } catch (Exception e) {
                LogUtil.printException(TAG, e);
                return;
            }
        } else {
            if (DebugLog.DEBUG) {
                DebugLog.log(TAG, "数据源有问题，url = null");
            }

        }

    }

    /**
     * Synchronized, so concurrent source changes apply one at a time.
     * setDJPlayerDataSourceWithPath always passes 0 for offset and length.
     */
    private synchronized void setLocalDataSource(
            String localPath,
            @IntRange(from = 0) long offset, @IntRange(from = 0) long length) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(localPath, offset, length, this, 469315372250158L).isSupported) {
            return;
        }
        if (DebugLog.DEBUG) {
            DebugLog.log(TAG, "localPath = " + localPath + ", startMs:" + offset);
        }
        // Cleared before the empty-path check, so the next startPlay calls prepareAsync instead of
        // starting the previous source.
        isPrepared = false;
        if (!TextUtils.isEmpty(localPath)) {
            try {
                super.setDataSource(localPath, offset, length);
            } catch (Exception e) {
                if (DebugLog.DEBUG) {
                    DebugLog.log(TAG, "localpath Exception = " + e.getMessage());
                }
            }
        } else {
            if (DebugLog.DEBUG) {
                DebugLog.log(TAG, "本地数据源有问题，localpath = null");
            }
        }
    }

    @Override
    public void setVolume(@FloatRange(from = 0) float vol) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(vol, this, 469345437021741L).isSupported) {
            return;
        }
        super.setVolume(vol);
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 469293897413673L).isSupported) {
            return;
        }
        if (DebugLog.DEBUG) {
            DebugLog.log(TAG, "startPlay");
        }
        // Example: after a new source, the first call finds isPrepared false and runs
        // prepareAsync; onPrepared then sets it true and calls here again, which sets state 5,
        // mInPlayState true and starts.
        if (isPrepared) {
            mInPlayState = true;
            setCurrentState(5);

            super.start();
        } else {
            super.prepareAsync();
        }
    }


    @Override
    public void play() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 469285307478575L).isSupported) {
            return;
        }
        // Starts the superclass first, then sets state 5. In mix mode it lowers the main volume,
        // then tells mExtraPlayListener that audio started.
        super.play();
        setCurrentState(5);
        if (DebugLog.DEBUG) {
            DebugLog.log(TAG, "play");
        }
        if (playMode == FADJPlayerModeMix) {
            fadeInOrOut(true);
        }
        if (mExtraPlayListener != null) {
            mExtraPlayListener.onDJAudioStart();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 469289602446376L).isSupported) {
            return;
        }
        if (DebugLog.DEBUG) {
            DebugLog.log(TAG, "pausePlay");
        }
        // In mix mode the fadeInOrOut(false) below only logs, so the main volume stays lowered;
        // askStop is where it returns to 1.0f.
        super.pause(133);
        setCurrentState(6);

        if (playMode == FADJPlayerModeMix) {
            fadeInOrOut(false);
        }
        if (mExtraPlayListener != null) {
            mExtraPlayListener.onDJAudioEnd();
        }
    }


    public int getPlayMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469272422576684L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return playMode;
    }

    public void setPlayMode(@IntRange(from = 0) int playMode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playMode, this, 469268127609387L).isSupported) {
            return;
        }
        this.playMode = playMode;
    }

    public void setPlayerListener(IPlayStateListener listener) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(listener, this, 469358321924136L).isSupported) {
            return;
        }
        mmPlayerListener = listener;
    }

    public void setExtraPlayListener(IAIDJExtraPlayListener listener) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(listener, this, 469362616891433L).isSupported) {
            return;
        }
        mExtraPlayListener = listener;
    }


    /**
     * 请求播放权*/
    @Override
    public boolean acquirePlayerOwner() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469298192380970L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Fades in when this player is playing and fades out otherwise, then reports success
        // unless the hook returns another result.
        fadeInOrOut(isDJPlayerInPlayState());
        return true;
    }

    @Override
    public void askStop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 469276717543981L).isSupported) {
            return;
        }
        // Acts only when the current owner is nonzero and this player is playing. It pauses this
        // player and, in mix mode, restores main volume to full.
        if (PlayOwnerHelper.getCurrentOwner() != 0) {
            if (DebugLog.DEBUG) {
                DebugLog.log(TAG, "askStop onwer: " +
                        PlayOwnerHelper.getCurrentOwner());
            }
            if (isDJPlayerInPlayState()) {
                pausePlay();
                if (playMode == FADJPlayerModeMix) {
                    PlaybackServiceUtil.setMainVolume(1.0f);              }
            }
        }
    }

    @Override
    public void seekTo(@IntRange(from = 0) int res) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(res, this, 469306782315564L).isSupported) {
            return;
        }
        // Passes the position straight to the superclass without checking it against
        // getPlayDuration.
        super.seekTo(res);
    }

}
