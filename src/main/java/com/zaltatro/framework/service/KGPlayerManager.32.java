package com.zaltatro.framework.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.VirSurroundManager;
import com.zaltatro.common.datacollect.DataCollector2;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.protocol.SongUrlInfoBase;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import com.zaltatro.common.module.dlna.tools.IDLNATools;
import com.zaltatro.common.player.kugouplayer.mixlayer.state.MixLayerStateManager;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.player.manager.PlayStateRouter;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.zaltatro.framework.service.util.SeamlessFadeController;
import com.zaltatro.framework.service.util.SeamlessSwitcher;
import com.zaltatro.framework.service.util.SpatialAudioManager;
import com.zaltatro.framework.setting.operator.MusicFeaturePrefs;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.concurrent.ExecutorService;

import appenv.AppEnv;
import audioeffect.EffectSwitch;
import app.broadcast.BroadcastUtils;
import climax.ClimaxSelectSongManager;
import app.degrade.FeatureSwitch;
import app.effect4.KGCoreEffectController;
import app.freemode2.GlobalModeHelper;
import listen.ListenReporter;
import listen.ListenTracker;
import playtrace.PlayTracer;
import quality.QualityConfig;

/**
 * @Description: 播放管理类
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {

    private static boolean sIsInitialized;
    private int fadeOutType;
    private ICrossPlatformPlayerManager crossPlatformPlayer;
    private long endPositionMs;
    private IIotPlayerManager iotPlayerManager;
    private long startPositionMs;
    private ExecutorService executor;
    private volatile boolean remoteResume;
    protected volatile boolean seekPending;
    private volatile float volume;
    private long lastPlayTime;
    private boolean started = false;
    private volatile int errorStrategy = 1;
    private PlayCompletionHandler playCompletionHandler = new PlayCompletionHandler(this);
    private long seekTimestamp = 0L;
    private volatile float volumeFactor = 1.0F;
    private ReloadTimer reloadTimer = new ReloadTimer();
    public final int typeCode;
    public final int modeCode;
    public final int levelCode;
    public final int stateCode;
    private int featureRequestCount;
    public boolean autoResume;
    private boolean retried;
    public byte[] playLock;
    private String lastAction;
    private int sceneFlag;
    private Context context;
    public InstructionScheduler workScheduler;
    private final BackgroundWorkScheduler backgroundScheduler;
    private DlnaPlayerManager localPlayer;

    /**
     * When SwordSwitches.switches4 is set and SwordProxy reports the call as supported, the
     * proxy's result replaces this whole method. Every method below opens with the same guard,
     * each with its own id.
     */
    public int sendEffectCommand(@IntRange(from = -2147483648L) int command, byte[] data, byte[] extra, byte[] output) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(command, data, extra, output, this, 345362615776802L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Effect calls only reach the core effect controller. With any other player the fixed code
        // below goes back to the caller unchanged.
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).sendEffectCommand(command, data, extra, output);
        }
        return -1234;
    }

    public int setOutputGain(float gain) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(gain, this, 345165047278116L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).setOutputVolume2(gain);
        }
        return -100;
    }

    /**
     * Pausing suspends the player and then dispatches states 2 and 3 in that order. Resuming goes
     * through start(), so its tracking and feature request also run.
     */
    public void togglePause(boolean pause) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pause, this, 344533687076385L).isSupported) {
            return;
        }
        if (pause) {
            if (getPlayer() != null) {
                getPlayer().suspend();
            }
            PlayStateRouter stateDispatcher = this.stateDispatcher;
            if (stateDispatcher != null) {
                stateDispatcher.dispatch(2);
                this.stateDispatcher.dispatch(3);
            }
        } else {
            start();
        }
    }

    public int[] getEffectValues(int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 345311076168230L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).getEffectValues(type);
        }
        return null;
    }

    @Override
    public void next() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343408405627939L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfo("KGPlayerManager", "next()");
        }
        // The first manual skip takes control and claims player ownership before any switch logic
        // runs.
        if (!isIsControlled()) {
            setIsControlled(true);
            acquirePlayerOwner();
        }
        // Runs outside playLock. An intercepted switch leaves the queue, the timers and lastAction
        // untouched.
        if (interceptSwitch(true)) {
            return;
        }
        synchronized (playLock) {
            // prepareSwitch runs even when a cross-platform or IoT player then handles the skip.
            // Those early returns skip the local reset and also skip setting lastAction and
            // reportLastAction.
            prepareSwitch("next");
            if (isUsingCrossPlatformPlayer() && crossPlatformPlayer.playNext()) {
                return;
            }
            if (isUsingIotPlayer() && iotPlayerManager.playNext()) {
                return;
            }
            // The reload timer and the tracer are started before the queue advances, so their
            // timing covers super.next() and onSwitched().
            reloadTimer.start();
            PlayTracer.getInstance().onSwitch(true);
            resetPlayPosition("next");
            super.next();
            onSwitched();
        }
        lastAction = "\u5207\u6b4c";
        reportLastAction();
    }

    public boolean isLocalPath(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 345551594340390L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return localPlayer.connectDlnaUri(path);
    }

    /**
     * Teardown order: pending scheduler work is dropped first, so no queued instruction runs
     * against released state.
     */
    public void onServiceDestroy() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343004678695973L).isSupported) {
            return;
        }
        SpatialAudioManager.getInstance().release();
        WorkScheduler scheduler = workScheduler;
        if (scheduler != null) {
            scheduler.removeCallbacksAndInstructions(null);
        }
        WorkScheduler background = backgroundScheduler;
        if (background != null) {
            background.removeCallbacksAndInstructions(null);
        }
        // A failure here is only logged and reported, so the receiver and the handlers below are
        // still released.
        try {
            PlaybackServiceUtil.setPlayingState(false, 5);
        } catch (Exception e) {
            DebugLog.logError("KGPlayerManager", e);
            DebugLog.reportException(e);
        }
        BroadcastUtils.unregisterReceiver(playerReceiver);
        PlayCompletionHandler completionHandler = playCompletionHandler;
        if (completionHandler != null) {
            completionHandler.release();
        }
        PreDecodePlayUtil.getInstance().release();
    }

    public byte[] queryEffectData(@IntRange(from = -2147483648L) int command, byte[] data, byte[] extra, byte[] output) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(command, data, extra, output, this, 345358320809505L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).queryEffectData(command, data, extra, output);
        }
        return null;
    }

    public String getPlaySource() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344155729948705L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null current media and a throwing getSource() both return the same fallback source
        // string.
        KGTalleRel currentMedia = getCurrentMedia();
        if (currentMedia != null) {
            try {
                return currentMedia.getSource();
            } catch (Exception e) {
                return "\u672a\u77e5\u6765\u6e90";
            }
        }
        return "\u672a\u77e5\u6765\u6e90";
    }

    public boolean isEffectEnabled2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344924529105956L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).isEqEnabled2();
        }
        return false;
    }

    public void playNetMusic(KGTalleRel wrapper, boolean autoStart, long startMs, long endMs) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(wrapper, autoStart, startMs, endMs, this, 343721938245156L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("InfoQueryProtocol",
                    "playNetMusic isSupportProcess =" + AppEnv.isSupportProcess() + ",isUsingCrossPlatformPlayer=" + isUsingCrossPlatformPlayer()
                    + ",isUsingIotPlayer=" + isUsingIotPlayer() + ",getQualityWIFIPlay=" + SettingPrefs.getInstance().getQualityWifiPlay() + ",getQualityTYPE="
                    + QualityConfig.getQualityType() + ",wrapper id=" + wrapper.getMixId() + ",autoStart=" + autoStart + ",startMs=" + startMs
                    + ",endMs=" + endMs);
        }
        // Lower the preferred quality while playing on a cross-platform or IoT player
        if ((isUsingCrossPlatformPlayer() || isUsingIotPlayer()) && (QualityConfig.getQualityType() == 6 || QualityConfig.getQualityType() == 7)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("InfoQueryProtocol", "onReceive: \u8fdb\u5165\u964d\u4f4e\u97f3\u8d28 " + QualityConfig.getQualityType());
            }
            if (NetworkUtils.isWifi(AppEnv.getContext())) {
                if (SettingPrefs.getInstance().getQualityWifiPlay() == AudioQuality.QUALITY_SUPER.getType()) {
                    SettingPrefs.getInstance().setLastQualityWifiPlay(SettingPrefs.getInstance().getQualityWifiPlay());
                    SettingPrefs.getInstance().setQualityWifiPlay(AudioQuality.QUALITY_HIGHEST.getType());
                }
            } else if (QualityConfig.getQualityType() == 6) {
                if (SettingPrefs.getInstance().getQualityMobilePlay() == AudioQuality.QUALITY_SUPER.getType()
                        || SettingPrefs.getInstance().getQualityMobilePlay() == AudioQuality.QUALITY_LOW.getType()) {
                    SettingPrefs.getInstance().setLastQualityMobilePlay(SettingPrefs.getInstance().getQualityMobilePlay());
                    SettingPrefs.getInstance().setQualityMobilePlay(AudioQuality.QUALITY_HIGHEST.getType());
                    SettingPrefs.getInstance().setQualityDowngraded(true);
                }
            } else if (SettingPrefs.getInstance().getQualityMobilePlay() == AudioQuality.QUALITY_SUPER.getType()) {
                SettingPrefs.getInstance().setLastQualityMobilePlay(SettingPrefs.getInstance().getQualityMobilePlay());
                SettingPrefs.getInstance().setQualityMobilePlay(AudioQuality.QUALITY_HIGHEST.getType());
                SettingPrefs.getInstance().setQualityDowngraded(true);
            }
            // The check below reads the quality after this downgrade may have changed it. Moving
            // them apart changes which wrapper qualities reach the second downgrade.
            if (wrapper.getPlayQuality() == AudioQuality.QUALITY_SUPER.getType()) {
                downgradeQuality(wrapper, true);
                BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.online_listen_quality_set_sucess"));
            }
            if (wrapper.getPlayQuality() == AudioQuality.QUALITY_LOW.getType() && QualityConfig.getQualityType() == 7) {
                downgradeQuality(wrapper, false);
                BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.online_listen_quality_set_sucess"));
            }
        }
        UrlRequestor requestor = new UrlRequestor(wrapper, false, false);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "start url request");
        }
        // The restricted flag goes to the URL request when a DLNA device is connected or a
        // cross-platform or IoT player is active.
        if (IDLNATools.isConnected()) {
            requestor.setRestricted(wrapper.isRestricted());
            IDLNATools.setListenPartInfo(wrapper.getListenPartInfo());
        }
        if (isUsingCrossPlatformPlayer() || isUsingIotPlayer()) {
            requestor.setRestricted(wrapper.isRestricted());
        }
        try {
            PlayTracer.getInstance().onUrlRequest(wrapper);
            SongUrlInfoBase urlInfo = requestor.request();
            // A null result reports an error message and returns early, so the closing debug log
            // is not written.
            if (urlInfo == null) {
                ERM.getInstance().report(11439026);
                notifyErrorMessage("\u8bf7\u6c42\u5230\u7684url\u4e3a\u7a7a");
                return;
            }
            if (!urlInfo.isFailed()) {
                if (!TextUtils.isEmpty(urlInfo.getUrl())) {
                    String url = urlInfo.getUrl();
                    // This is a reference comparison. If the playing media changed while the URL
                    // was being requested, the URL is dropped and only a report is made.
                    if (wrapper == playingMedia) {
                        if (isUsingDlnaPlayer()) {
                            localPlayer.play(url, autoStart, startMs);
                            return;
                        }
                        if (isUsingCrossPlatformPlayer()) {
                            crossPlatformPlayer.play(url, autoStart, startMs, endMs, remoteResume);
                            return;
                        }
                        if (isUsingIotPlayer()) {
                            iotPlayerManager.play(url, autoStart, startMs, endMs, remoteResume);
                            return;
                        }
                        // Local playback order: set the data source, then auto-play, the file id
                        // and the buffer flag, then prepareAsync last. The reload timer logs mark
                        // each stage.
                        reloadTimer.setStatus(3, 5);
                        reloadTimer.addLog("d1");
                        setDataSource(url, startMs, endMs);
                        reloadTimer.addLog("d2");
                        setAutoPlay(autoStart);
                        setFileId(String.valueOf(wrapper.getFileId()));
                        setSecondBufferOptimize(wrapper.getMusic().isSecondBufferOptimize());
                        prepareAsync();
                        reloadTimer.addLog("p4");
                    } else {
                        ERM.getInstance().report(11266740);
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("KGPlayerManager", "\u5f53\u524d\u6b4c\u66f2\u5df2\u7ecf\u53d1\u751f\u53d8\u5316");
                        }
                    }
                } else {
                    ERM.getInstance().report(11721750);
                    notifyError(-1000, 4096);
                }
            } else if (11 != urlInfo.getErrorCode() && 9 != urlInfo.getErrorCode() || wrapper.getPlayQuality() <= AudioQuality.QUALITY_STANDARD.getType()) {
                // The group 25 to 31 is either played remotely or mapped through mapErrorCode. The
                // 2002x codes are forwarded with fixed error values.
                if (25 != urlInfo.getErrorCode() && 26 != urlInfo.getErrorCode() && 27 != urlInfo.getErrorCode() && 29 != urlInfo.getErrorCode() && 30 != urlInfo.getErrorCode() && 31 != urlInfo.getErrorCode()
                        && 28 != urlInfo.getErrorCode()) {
                    if (20028 == urlInfo.getErrorCode()) {
                        notifyError(-1000, urlInfo.getErrorCode());
                    } else if (20029 == urlInfo.getErrorCode()) {
                        notifyError(-1000, 35);
                    } else if (20030 == urlInfo.getErrorCode()) {
                        notifyError(-1000, 39);
                    } else if (20031 == urlInfo.getErrorCode()) {
                        notifyError(-1000, 40);
                    } else if (isUsingCrossPlatformPlayer() && crossPlatformPlayer.canFallback()) {
                        crossPlatformPlayer.play(urlInfo.getUrl(), autoStart, startMs, endMs, false);
                    } else if (isUsingIotPlayer()) {
                        iotPlayerManager.play(urlInfo.getUrl(), autoStart, startMs, endMs, false);
                    } else {
                        ERM.getInstance().report(11117522);
                        notifyError(-1000, 4096);
                    }
                } else if (isUsingCrossPlatformPlayer() && crossPlatformPlayer.canFallback()) {
                    crossPlatformPlayer.play(urlInfo.getUrl(), autoStart, startMs, endMs, false);
                } else if (isUsingIotPlayer()) {
                    iotPlayerManager.play(urlInfo.getUrl(), autoStart, startMs, endMs, false);
                } else {
                    notifyError(-1000, mapErrorCode(urlInfo.getErrorCode()));
                }
            } else if (downgradeQuality(wrapper, true)) {
                if (isUsingCrossPlatformPlayer() || isUsingIotPlayer()) {
                    notifyChange("com.zaltatro.android.music.musicservicecommand.auto_change_lyr");
                }
                playNetMusic(wrapper, autoStart, startMs, endMs);
            } else if (isUsingCrossPlatformPlayer() && crossPlatformPlayer.canFallback()) {
                crossPlatformPlayer.play(urlInfo.getUrl(), autoStart, startMs, endMs, false);
            } else if (isUsingIotPlayer()) {
                iotPlayerManager.play(urlInfo.getUrl(), autoStart, startMs, endMs, false);
            } else {
                ERM.getInstance().report(11117522);
                notifyError(-1000, 4096);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            ERM.getInstance().reportException(11284501, e);
            notifyError(-1000, 4096);
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "playNetMusic end");
        }
    }

    public void setErrorStrategy(int strategy) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(strategy, this, 344396248120865L).isSupported) {
            return;
        }
        errorStrategy = strategy;
    }

    public void setSceneFlag(int sceneFlag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sceneFlag, this, 345749162839076L).isSupported) {
            return;
        }
        this.sceneFlag = sceneFlag;
    }

    public void startPreCache(boolean isAutoNext, long delayMs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(isAutoNext, delayMs, this, 344757025378853L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logVerbose("KGPlayerManager", "startPreCache isAutoNext:" + isAutoNext);
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logVerbose("KGPlayerManager", "startPreCache send msg MSG_START_CACHE_NEXT_SONG: " + delayMs);
        }
        // 3: MSG_START_CACHE_NEXT_SONG
        workScheduler.removeInstructions(3);
        WorkInstruction instruction = workScheduler.obtainInstruction(3, Boolean.valueOf(isAutoNext));
        workScheduler.sendInstructionDelayed(instruction, delayMs);
    }

    public void configureEffect(int type, float first, float second, float third, int mode) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy5Arg(type, first, second, third, mode, this, 345323961070625L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).configureEffect(type, first, second, third, mode);
        }
    }

    @Override
    public void seekTo(int position) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 344344708512293L).isSupported) {
            return;
        }
        PlayerLogger.logSimple("KGPlayerManager", "seekTo mes:" + position);
        KGTalleRel currentMedia = getCurrentMedia();
        // A seek during a seamless quality switch on the same song key restarts the media at the
        // target position. The pending fade task is cleared before the replay.
        if (currentMedia != null && SeamlessSwitcher.isSongKeyMatch(currentMedia.getQueueKeyId(), currentMedia.getUserSelQualityLevel().getType())) {
            PlayerLogger.logSimple("KGPlayerManager",
                    "\u65e0\u7f1d\u5207\u97f3\u8d28\u671f\u95f4\u63d0\u524dseek,\u9700\u8981\u91cd\u64ad\u5207\u6362\u97f3\u8d28\uff1a"
                    + currentMedia.getDisplayName());
            resetPlayPosition("seekTo");
            SeamlessFadeController.pendingTask = null;
            replayFrom(currentMedia, true, position);
            return;
        }
        // In global mode, a seek on restricted media restarts the media through playMedia and
        // ignores the requested position.
        if (GlobalModeHelper.getController().isEnabled()) {
            KGTalleRel globalMedia = getCurrentMedia();
            if (globalMedia != null && globalMedia.isRestricted()) {
                playMedia(globalMedia, true);
                PlayerLogger.logSimple("GlobalModeHelper.log",
                        "\u5168\u5c40\u6a21\u5f0f\u4e0b\uff0c\u547d\u4e2d\u62e6\u622a\u903b\u8f91\uff0cseek==\u300b\u91cd\u7f6e");
                return;
            }
        }
        // The range checks below only apply to seeks coming from the media session.
        if (DraneRaQueueManager.isSeekFromMediaSession) {
            boolean isClimaxMode = ClimaxSelectSongManager.getInstance().isClimaxSelectSongMode();
            boolean isListenPartMode = isPlayListenPartMode();
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugFormat("KGPlayerManager",
                        "seekTo return isPlayListenPartMode:%s, isClimaxSelectSongMode:%s, isSeekFromMediaSession:%s, startMs:%s, endMs:%d,  mes:%d",
                        isListenPartMode, isClimaxMode, DraneRaQueueManager.isSeekFromMediaSession, this.startPositionMs, endPositionMs, position);
            }
            IMedia media;
            boolean isValid;
            // A seek counts as valid only outside climax mode, in listen-part mode, when the
            // playing media has listen-part info and position is at or after its start.
            if (!isClimaxMode && isListenPartMode && (media = playingMedia) != null && ((KGTalleRel) media).getListenPartInfo() != null) {
                if (position >= playingMedia.getListenPartInfo().getStartMs()) {
                    isValid = true;
                } else {
                    isValid = false;
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "seekTo isValid:" + isValid);
                }
            } else {
                isValid = false;
            }
            long startMs = this.startPositionMs;
            // A seek is rejected only when a start offset is set, the target is before it, the
            // seek is not valid, and listen-part or climax mode is on. Example: startPositionMs
            // 30000, position 10000 → rejected with reason 2.
            if (startMs > 0L && position < startMs && !isValid && (isListenPartMode || isClimaxMode)) {
                PlaybackServiceUtil.onSeekRejected(2);
                PlayerLogger.logSimple("KGPlayerManager", "seekTo return mes :" + position + ",time: " + this.startPositionMs + "/" + endPositionMs);
                return;
            }
        }
        // The play state is recorded before routing, so DLNA, cross-platform and IoT seeks record
        // it too.
        if (isPrepared() && isPlaying()) {
            recordPlayState(2);
        }
        if (isUsingDlnaPlayer()) {
            localPlayer.seekTo(position);
            return;
        }
        if (isUsingCrossPlatformPlayer()) {
            crossPlatformPlayer.seekTo(position);
            return;
        }
        if (isUsingIotPlayer()) {
            iotPlayerManager.seekTo(position);
            return;
        }
        // With the feature on, a seek before prepare is dropped, and no state, cache or tracer
        // update happens.
        if (!isPrepared() && FeatureSwitch.INSTANCE.isEnabled("optSeekPrepare")) {
            PlayerLogger.logWarn("KGPlayerManager", "isPrepared false not support seek");
            return;
        }
        if (DraneRaQueueManager.instance.handleSeamlessSeek(position)) {
            PlayerLogger.logSimple("KGPlayerManager", "seekTo handleSeamlessSeek return");
            return;
        }
        // The mix layer and the buffer cache learn the new position before the player seeks.
        MixLayerStateManager.getInstance().onMusicSeek(position, playingMedia);
        PlayBufferCacheManager.getInstance().onSeek(position, playingMedia);
        super.seekTo(position);
        // The pending flag and the timestamp are set only after the local seek has been issued.
        seekPending = true;
        seekTimestamp = System.currentTimeMillis();
        onPlayStatusChanged(getPlayStatus(), 2, false);
        // A target past the buffered duration announces buffering at once. Example: 90000 past
        // 60000 buffered.
        if (position > getBufferedDuration()) {
            notifyChange("com.zaltatro.android.play_buffering");
        }
        PlayTracer.getInstance().onSeek();
    }

    @Override
    public void setPlaySpeed(int speed, int base, boolean fromUser) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(speed, base, fromUser, this, 345826472251430L).isSupported) {
            return;
        }
        setPlaySpeedRatio(speed, base);
        // speed*100/base is integer division before rounding, so the ratio is truncated to two
        // decimals. Example: 3,2 → 1.5. 1,3 → 0.33. base must not be zero, or ArithmeticException
        // is thrown.
        float ratio = Math.round(speed * 100 / base) / 100.0F;
        DlnaPlayerManager dlnaPlayer = localPlayer;
        if (dlnaPlayer != null) {
            dlnaPlayer.setPlaySpeed(ratio);
        }
        ICrossPlatformPlayerManager crossPlayer = crossPlatformPlayer;
        if (crossPlayer != null) {
            crossPlayer.setPlaySpeed(ratio);
        }
        IIotPlayerManager iotPlayer = iotPlayerManager;
        if (iotPlayer != null) {
            iotPlayer.setPlaySpeed(ratio);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(volume, this, 345461400026145L).isSupported) {
            return;
        }
        // Silent mode forces the requested volume to 0 before the factor is applied. The stored
        // volume below is this adjusted value, not the result.
        boolean isSilence = PlaybackServiceUtil.isSilentMode();
        if (isSilence) {
            volume = 0.0F;
        }
        // The applied volume is volumeFactor times volume. Example: 0.5 × 0.8 = 0.4. The seamless
        // adjustment may then change it further.
        float result = volumeFactor * volume;
        if (DefaultPrefs.getInstance().isSeamlessVolumeEnabled()) {
            result = DraneRaQueueManager.instance.adjustVolume(result);
        }
        super.setVolume(result);
        // Logs only at 0 and at 1 or above.
        if (volume >= 1.0F || volume == 0.0F) {
            PlayerLogger.logSimple("KGPlayerManager",
                    "setVolume: " + volume + ", factor: " + volumeFactor + ", result: " + result + ", isSilence: " + isSilence + ", currVolume: "
                    + SystemUtils.getCurrentVolume(context));
        }
        VirSurroundManager.getInstance().onVolumeChanged(volume);
        this.volume = volume;
        // Only exactly 0 and exactly 1 toggle effects. Values in between leave the effect state as
        // it was.
        if (EffectSwitch.isVolumeLinked()) {
            if (volume == 0.0F) {
                setEffectActive(false);
            } else if (volume == 1.0F) {
                setEffectActive(true);
            }
        }
    }

    @Override
    public void start() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344546571978276L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "exeC start()...");
        }
        // Listening is tracked before super.start(), so it records the duration and position from
        // before playback resumes.
        ListenTracker.onStart(getCurrentMedia(), getDuration(), getCurrentPosition());
        DataCollector2.getInstance().onPlayStart(getCurrentMedia());
        super.start();
        PlayTracer.getInstance().onStart();
        onStarted();
        ListenReporter.onPlay(getCurrentMedia());
        // The feature request is debounced. Starts within 2000 ms of each other leave one
        // instruction 32.
        if (workScheduler != null && !DraneRaQueueManager.instance.isSeamlessAllowed() && 1 == MusicFeaturePrefs.INSTANCE.getMode()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "send MSG_GET_MUSIC_FEATURE_FILE..." + featureRequestCount);
            }
            // 32: MSG_GET_MUSIC_FEATURE_FILE
            workScheduler.removeInstructions(32);
            WorkScheduler scheduler = workScheduler;
            scheduler.sendInstructionDelayed(WorkInstruction.obtain(scheduler, 32), 2000L);
        }
    }

    @Override
    public void startFadeOutAndLoadDataSource(int type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(type, this, 343442765366819L).isSupported) {
            return;
        }
        // The fade-out type is stored before the base class runs.
        fadeOutType = type;
        super.startFadeOutAndLoadDataSource(type);
    }

    @Override
    public synchronized void stop() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343906621841447L).isSupported) {
            return;
        }
        stopInternal(false);
    }

    @Override
    public void onLoadDataSourceNull() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343661808701990L).isSupported) {
            return;
        }
        // The base handling runs first, then playback stops, then the failure is reported.
        super.onLoadDataSourceNull();
        stop();
        ERM.getInstance().reportWithType(11600063, 124);
        PlayerLogger.logError("KGPlayerManager", "onLoadDataSourceNull");
    }
}
