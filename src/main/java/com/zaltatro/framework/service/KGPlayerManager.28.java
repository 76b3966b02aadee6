package com.zaltatro.framework.service;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import app.alarm.store.AdConfig;
import app.server.header.BufferStateInfo;
import app.server.header.QuaroNex;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.effect4.EffectController;
import app.effect4.KGCoreEffectController;
import app.effect4.KGMediaEffectController;
import app.user.CommonEnvManager;
import errorcode.PlayErrorCodes;
import errorswitch.ErrorSwitchConfig;
import feature.FeatureConfig;
import app.freeplay.VipAdFeeUtils;
import app.playback2.AudiobookListenRecorder;
import netstate.NetworkStateHelper;
import app.stats.EasyTraceReporter;
import vip.VipSongUtils;
import com.zaltatro.android.app.player.data.PlayErrorConfigUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.priribex.foreground.PriribexForegroundUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.player.syncplayer.PartyPlayManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.iservice.ads.AdGdtHelper;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.player.KGPlayerCacheUtil;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.PlayPauseApm;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackStateHelper;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.SeamlessFadeController;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Player manager that routes play and error handling to the DLNA, cross-platform or IoT player
 * when one is active, and to the inherited queue player otherwise.
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    public final int statePreparing;
    public final int stateFlagTwo;
    public final int maxQueueSize;
    public static boolean enableLog = true;
    public static KGPlayerManager instance;

    public InstructionScheduler workScheduler;
    private DlnaPlayerManager localPlayer;
    private ICrossPlatformPlayerManager crossPlatformPlayer;
    private IIotPlayerManager iotPlayerManager;
    private Context context;
    private volatile boolean errorSwitchPending;
    /**
     * Chooses the message and follow-up in dealWhenError: 3 and 1 show a queue-mode-dependent
     * message, any other value goes through the pause-on-error path. Starts at 1.
     */
    private volatile int errorStrategy = 1;
    private KGPlayerManagerCallBack playerCallBack;
    private boolean isAutoNextWhenNoNetwork = false;
    public boolean autoNext;
    private boolean isPreloading;
    private boolean isAdPlaying;
    private volatile boolean playAllBlocked;
    private volatile boolean bufferingPaused2;
    private String lastChangeReason;
    PartyPlayManager.PlayerListener partyPlayerListener;
    private long lastPlayTime;

    private String cachedTrackInfo;
    private boolean isQueueReloading;
    private String pauseHintMessage;
    private int pausePosition;
    private boolean isUserSetPause;

    /**
     * The first argument is compared as a source code (5, 3, or <= 0) and is also stored in
     * pausePosition.
     */
    public void play2(int resumeGracePeriodMs, boolean crossFade) {
        // Every public method starts with this check. When the proxy reports the call as
        // supported, the method returns without running its own body.
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(resumeGracePeriodMs, crossFade, this, 343425585497127L).isSupported) {
            return;
        }
        // Control is claimed once here. Each remote-player branch below acquires ownership again
        // after starting.
        if (!isIsControlled()) {
            setIsControlled(true);
            acquirePlayerOwner();
        }
        // Only source 5 or a non-positive source is refused while the callback reports loading.
        // Every other source plays even during that state.
        if (5 == resumeGracePeriodMs || resumeGracePeriodMs <= 0) {
            if (playerCallBack != null && playerCallBack.isLoading()) {
                if (playerCallBack != null) {
                    playerCallBack.showToast("\u901a\u8bdd\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u64ad\u653e");
                }
                PlayerLogger.logSimple("KGPlayerManager", "play return from: " + resumeGracePeriodMs
                        + ", isPhoning: " + playerCallBack.isLoading());
                EasyTraceReporter.reportDeferred(new com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask(AppState.getContext(),
                                com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2.PLAYER_TRACE)
                                .setSvar1("playPhoneReturn").setIvar1("" + getCurrentMetaId())
                                .setIvar2(getCurrentMediaTitle()).setIvar3(resumeGracePeriodMs + ""));
                // Returning here skips the APM, state and broadcast updates below, so no
                // play-state change is announced.
                return;
            }
        }

        QuaroNex.getInstance().setPlayPrepared();
        PlayPauseApm.INSTANCE.recordPlayEvent(3);
        PlaybackStateHelper.getInstance().onPlaybackPaused(resumeGracePeriodMs, false);
        // Holds the raw source code passed in, not a playback offset.
        pausePosition = resumeGracePeriodMs;

        if (isAudioBook() && resumeGracePeriodMs == 3 &&
                VipAdFeeUtils.canFreePlayWrapper(getCurrentMedia())) {
            AdGdtHelper.isAdReady();
        }

        PlayerLogger.logSimple("KGPlayerManager", "play: " + resumeGracePeriodMs + ", remote: " + crossFade);
        if (intercepting && intercepted) {
            onPlayerAction("com.zaltatro.android.intercept_cycle");
            playerCallBack.onMusicPrepared(currentItem, false);
        }

        // The three remote branches follow the same rule. If the remote player has nothing loaded,
        // the current media is reloaded with autoplay. Otherwise the remote player is started.
        // With no current media, only an error report is made.
        if (isDlnaActive()) {
            if (!localPlayer.dataSourceLoaded) {
                KGTalleRel playingWrapper = getCurrentMedia();
                if (playingWrapper != null) {
                    setSongNewEhc(39);
                    loadDataSource(playingWrapper, true);
                } else {
                    ERM.getInstance().report(11600063, 115);
                }
            } else {
                localPlayer.start();
                addSongStatus(1);
            }
            acquirePlayerOwner();
        } else if (isCrossPlatformPlaying()) {
            if (!crossPlatformPlayer.isPrepared()) {
                KGTalleRel playingWrapper = getCurrentMedia();
                if (playingWrapper != null) {
                    setSongNewEhc(39);
                    loadDataSource(playingWrapper, true);
                } else {
                    ERM.getInstance().report(11600063, 115);
                }
            } else {
                crossPlatformPlayer.start();
                addSongStatus(1);
            }
            acquirePlayerOwner();
        } else if (isIotActive()) {
            if (!iotPlayerManager.isPrepared()) {
                KGTalleRel playingWrapper = getCurrentMedia();
                if (playingWrapper != null) {
                    setSongNewEhc(39);
                    loadDataSource(playingWrapper, true);
                } else {
                    ERM.getInstance().report(11600063, 115);
                }
            } else {
                iotPlayerManager.start();
                addSongStatus(1);
            }
            acquirePlayerOwner();
        } else {
            // The local player is the fallback when no remote player is active.
            setSongNewEhc(43);
            AudiobookListenRecorder.onStartPlay(getCurrentMedia(), getDuration(), getCurrentPosition());
            super.play();
            SeamlessFadeController.getInstance().handleSeamPlay();
            CommonEnvManager.setPauseFocusTransient(false);
            // Status 8 with playback not at the end, on a non-Wi-Fi connection, on an unsupported
            // device, hands off to traffic protection.
            if (getPlayStatus() == 8 && getCurrentPosition() < getDuration() && !NetworkUtils.isWifiNetwork(context) && NetworkUtils.isNetworkAvailable(context)
                    && SystemUtils.isUnsupportedDevice(AppState.getContext())) {
                Intent intent = new Intent("com.zaltatro.android.action.traffic.protection");
                intent.putExtra("from", "player");
                BroadcastUtils.sendBroadcast(intent);
                // This early return skips onStartPlay and the play-state broadcast that follow.
                return;
            }
        }

        PlayBufferCacheManager.getInstance().onMusicChanged(getCurrentMedia());
        onStartPlay();
        // The listen-part notice is sent once. The flag is set before broadcasting, so it is not
        // repeated on later plays.
        if ((KGTalleRel) getCurrentMedia() != null
                && !SettingPrefs.getInstance().hasStrenFeeV3BlueBarShown()) {
            SettingPrefs.getInstance().setStrenFeeV3BlueBarShown(true);
            onPlayerAction("com.zaltatro.android.music.listen_part_changed");
        }
        onPlayerAction("com.zaltatro.android.music.changeto_playstate");
    }

    public void setEffectEnabled9(boolean enabled) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enabled, this, 344804270020128L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setDynamicBassEnabled(enabled);
        }
    }

    public void setReloadQueueBlocked(boolean blocked) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(blocked, this, 343197952227362L).isSupported) {
            return;
        }
        playAllBlocked = blocked;
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logSimple("KGPlayerManager", "setReloadQueueBlocked:" + blocked);
        }
    }

    /**
     * Returns -99 when the core player is not in use.
     */
    public int getEffectValue2(int valueId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(valueId, this, 344950298910242L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).setHearingStageValue(valueId);
        }
        // -99 is the fallback value, not a level reported by a controller.
        return -99;
    }

    public void setEffectData(int channel, byte[] effectData) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(channel, effectData, this, 345341140939813L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).viperArBatchSetSpeakerLocations(channel, effectData);
        }
    }

    public boolean isCrossPlatformPlayable(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 343803542624807L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns false when no cross-platform player exists.
        return crossPlatformPlayer != null && crossPlatformPlayer.canPlayUrl(path);
    }

    public int getPlayModeCode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345474284928036L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Requires localPlayer to be set. It is dereferenced without a check.
        return localPlayer.getPlayModeCode();
    }

    /**
     * Handles a playback error. If local playback is possible, it only notifies the state
     * listener. Otherwise it records APM data, picks a message and may schedule instruction 7 with
     * the current item.
     */
    void dealWhenError(PlayErrorInfo info, int what, int extra, boolean switchSong, boolean silent) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy5Arg(info, what, extra, switchSong, silent, this, 344675420999202L).isSupported) {
            return;
        }
        PlayerLogger.logError("KGPlayerManager",
                "dealWhenError getPlayStatus1=" + getPlayStatus() + ",what=" + what + ",extra=" + extra
                + ",switchSong=" + switchSong + ",switchSong=" + switchSong + ",silent=" + silent
                + ",mHowDoIfError=" + errorStrategy);
        // Replaces the message before the custom or default text is picked below.
        if (isAutoNextWhenNoNetwork) {
            info.setMessage(getResString(R.string.info_play_failure_local_file_no_exist));
        }
        if (KGPlayerCacheUtil.cacheEnabled) {
            QuaroNex.getInstance().setNetworkState(NetworkStateHelper.getInstance(context).getNetworkState());
            QuaroNex.getInstance().setNetworkDetail(NetworkStateHelper.getInstance(context).getNetworkDetail());
        }
        QuaroNex.getInstance().recordError(info.getErrorCode(), what, extra);
        QuaroNex.getInstance().markFail(currentItem,
                canPlayLocal() ? ApmDataEnum.SPECIAL_PLAY_FAIL : ApmDataEnum.PLAY_FAIL, false, "" + info.getErrorCode());
        BufferStateInfo stateInfo = new BufferStateInfo(isNetPlay(), false, canPlayLocal(), "" + info.getErrorCode(), lastPlayTime);
        QuaroNex.getInstance().reportBuffer(currentItem, ApmDataEnum.BUFFER_STAT, stateInfo);
        QuaroNex.getInstance().reportPlay(currentItem, ApmDataEnum.PLAY_STAT, stateInfo);
        onPlayerAction("com.zaltatro.android.music.playerror");
        onPlayerAction("com.zaltatro.android.cancel_buffering");
        // The custom message, when non-empty, wins over the default one.
        if (!canPlayLocal()) {
            String customMsg = info.getCustomMessage();
            String msg;
            if (TextUtils.isEmpty(customMsg)) {
                msg = info.getMessage();
            } else {
                msg = customMsg;
            }
            // With the feature enabled, an IO error replaces both the custom and the displayed
            // message with the configured hint.
            if (PlayErrorCodes.isIoError(extra) && FeatureConfig.INSTANCE.isEnabled("optIOHint")) {
                customMsg = PlayErrorConfigUtils.getConfig().ioErrorHint;
                msg = customMsg;
            }
            IMedia media = currentItem;
            // Swaps one fixed substring for another in both the displayed message and the stored
            // message.
            if (media != null && VipSongUtils.isSuperVipSong(((KGTalleRel) media).getFeeInfo())) {
                msg = StringUtils2.replace(msg, "\u4f1a\u5458", "\u8d85\u7ea7VIP");
                info.setMessage(StringUtils2.replace(info.getMessage(), "\u4f1a\u5458", "\u8d85\u7ea7VIP"));
            }
            // By Java precedence this returns when switchSong is false, or when error switching is
            // disabled and extra is 16. Only extra 33 shows a message before returning.
            if (!ErrorSwitchConfig.isEnabled() && extra == 16 || !switchSong) {
                if (extra == 33) {
                    showErrorMessage(silent, msg);
                }
                return;
            }
            if (errorSwitchPending) {
                errorSwitchPending = false;
            }
            // No switch is scheduled while playing, in status 2, 3 or 4, or after a user pause.
            if (isPlaying() || getPlayStatus() == 3 || getPlayStatus() == 2 || getPlayStatus() == 4 || isUserSetPause) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logFormat("KGPlayerManager", "dealWhenError return...isUserSetPause :%s, getPlayStatus:%s",
                            isUserSetPause, getPlayStatus());
                }
                return;
            }
            // Errors consumed by handleSpecialError stop here without a message or a switch.
            if (handleSpecialError(what, extra)) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logFormat("KGPlayerManager",
                        "dealWhenError isShowGuide:%s, isAppOnForeground:%s, isAppOnForegroundDeFaultFalse:%s",
                        info.isShowGuide(), KGSystemUtil.isAppOnForeground(), KGSystemUtil.isAppOnForeground());
            }
            // The guide dialog appears only when not silent, the error asks for it, the config
            // allows it and the app is in the foreground.
            if (!silent && info.isShowGuide() && PlayErrorConfigUtils.isGuideEnabled() && KGSystemUtil.isAppOnForeground()) {
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logSimple("KGPlayerManager", "dealWhenError showGuide: " + what);
                }
                Intent intent = new KGIntent("com.zaltatro.android.action.show.play_error_hint.dialog");
                intent.putExtra("errorMsg", msg);
                intent.putExtra("errorCode", String.valueOf(extra));
                sendBroadcast(intent);
                if (switchSong) {
                    WorkInstruction instruction = new WorkInstruction();
                    instruction.what = 7;
                    instruction.obj = currentItem;
                    // Earlier pending instructions of type 7 are removed first, so only one
                    // delayed switch is queued.
                    workScheduler.removeInstructions(7);
                    // The guide path always waits 3000 regardless of foreground state.
                    workScheduler.sendInstructionDelayed(instruction, 3000L);
                }
                return;
            }
            IMedia current = currentItem;
            KGMusic music = null;
            if (current != null) {
                music = ((KGTalleRel) current).getKGMusic();
                // Clears the stored error on the current item so the same error is not carried to
                // a replay.
                currentItem.setPlayErrorInfo(null);
            }
            if (music != null && music.getMixId() <= 0L && !music.getMusicExtra().getPrivilege().isVipOnly
                    && !music.getMusicExtra().getPrivilege().isPaid) {
                int privilegeLevel = music.getMusicExtra().getPrivilege().level;
            }
            // Strategies 3 and 1 differ only in the appended suffix. Single mode shows the plain
            // message, and a non-empty custom message replaces the suffix form.
            if (errorStrategy == 3) {
                if (playQueue.getPlayMode() == PlayQueue.MODE_SINGLE) {
                    showErrorMessage(silent, msg);
                } else {
                    showErrorMessage(silent, TextUtils.isEmpty(customMsg)
                            ? info.getMessage() + "\uff0c\u505c\u75593s\u540e\u81ea\u52a8\u5207\u6362\u5230\u4e0a\u4e00\u9996"
                            : customMsg);
                }
            } else if (errorStrategy == 1) {
                if (playQueue.getPlayMode() == PlayQueue.MODE_SINGLE) {
                    showErrorMessage(silent, msg);
                } else {
                    showErrorMessage(silent, TextUtils.isEmpty(customMsg)
                            ? info.getMessage() + "\uff0c\u505c\u75593s\u540e\u81ea\u52a8\u5207\u6362\u5230\u4e0b\u4e00\u9996"
                            : customMsg);
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logMessage("KGPlayerManager", "showMsg silent=" + silent + ", msg:" + msg);
                }
                // Pause-on-error is never used for silent errors.
                boolean pauseOnError = !silent && isErrorPauseEnabled();
                if (pauseOnError) {
                    // Reads the hint through the static instance, which must already be set.
                    pauseHintMessage = instance.getResString(R.string.info_play_error_pause_hint);
                    errorPauseCount++;
                    notifyCallback(2);
                    sendPlayerSession(7, -1, false);
                }
                // With the dialog enabled, silent is recomputed from foreground state before the
                // message is shown.
                if (pauseOnError && SettingPrefs.getInstance().isPauseErrorDialogEnabled()) {
                    silent = KGSystemUtil.isAppOnForegroundDeFaultFalse();
                    Intent intent = new KGIntent("com.zaltatro.android.action.show.play_pause_error.dialog");
                    intent.putExtra("data", msg);
                    BroadcastUtils.sendBroadcast(intent);
                }
                showErrorMessageWithCode(silent, msg, extra);
                // State 1 triggers an extra play-state broadcast after the message.
                if (getPlayerState() == 1) {
                    onPlayerAction("com.zaltatro.android.music.playstatechanged");
                }
            }
            WorkInstruction instruction = new WorkInstruction();
            instruction.what = 7;
            instruction.obj = currentItem;
            // Keeps a single queued switch of type 7, as in the guide path.
            workScheduler.removeInstructions(7);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("KGPlayerManager", "getPlayStatus2=" + getPlayStatus());
            }
            // The switch waits 3000 in the foreground and 300 in the background.
            workScheduler.sendInstructionDelayed(instruction, KGSystemUtil.isAppOnForegroundDeFaultFalse() ? 3000L : 300L);
        } else {
            // Local-playback branch: errors are forwarded to the listener, and nothing is switched
            // or scheduled here.
            try {
                IPlayStateListener listener = this.playStateListener;
                if (listener != null) {
                    listener.onError(what, extra);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logMessage("KGPlayerManager",
                                "onPriribexBackgroundPlayingListener.onerror() kgPlayer.getStreamStatus() = "
                                + getPlayer().getStreamStatus() + ", kgPlayer.getStreamErrorCode() = "
                                + getPlayer().getStreamErrorCode());
                    }
                    onPlayerAction("com.zaltatro.android.music.playstatechanged");
                    // The result is reported only when local playback is possible, which is always
                    // the case in this branch.
                    if (canPlayLocal()) {
                        QuaroNex.getInstance().reportPriribexResult(false, info.getErrorCode());
                    }
                }
            } catch (RemoteException e) {
                // A RemoteException from the listener is reported and not rethrown.
                DebugLog.reportException(e);
            }
        }
    }

    public String getCorePlayerSource() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345585954079270L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return localPlayer.getPlayerSource();
    }

    public boolean isFlashLightOn2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345074852963367L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return FlashLightAndDjManager.getInstance().isLightOpen();
    }

    public boolean isEffectOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345250946625568L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isUsingCorePlayer()) {
            // Returns false for any player other than the core player.
            return ((KGCoreEffectController) getEffectController()).isViperArEnabled();
        }
        return false;
    }

    private String audioFormat;

    private boolean completed;

    private boolean hasCloudSync;
    private Boolean cachedFlag;

    public void resetShowNotify() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 345766342708768L).isSupported) {
            return;
        }
        PlayerLogger.logSimple("KGPlayerManager", "canShowNotify resetShowNotify");
        // Clearing to null marks the cached flag as not yet determined.
        cachedFlag = null;
        hasCloudSync = false;
        CommonEnvManager.setFlag10151(false);
    }

    @Deprecated
    protected IPlayStateListener playStateListener;

    /**
     * The bands go to setEq on the core controller or setBandLevels on the media controller. Other
     * controller types and a null controller are ignored.
     */
    public void setEffectBands(int[] uposSoundEffect) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(uposSoundEffect, this, 344791385117733L).isSupported) {
            return;
        }
        EffectController effectController = getEffectController();
        if (effectController != null) {
            if (effectController instanceof KGCoreEffectController) {
                ((KGCoreEffectController) effectController).setEq(uposSoundEffect);
            } else if (effectController instanceof KGMediaEffectController) {
                ((KGMediaEffectController) effectController).setBandLevels(uposSoundEffect);
            }
        }
    }

    public void setBufferingPaused2(boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(flag, this, 343464240203808L).isSupported) {
            return;
        }
        // Resume positions are cleared only when the flag turns off. Setting it on keeps them.
        bufferingPaused2 = flag;
        if (!flag) {
            clearResumePositions();
        }
    }

    public void updatePriribexPlayState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343124937782305L).isSupported) {
            return;
        }
        // If local play is possible, the song plays only when live is off, or live is on with the
        // feature enabled. Otherwise playAt(11) runs on the thread pool, not on the caller's
        // thread.
        if (canPlayLocal()) {
            if (PlaybackServiceUtil.isPriribexLive() && PlaybackServiceUtil.isFeatureEnabled2() ||
                    (!PlaybackServiceUtil.isPriribexLive())) {
                PlaybackServiceUtil.playPriribexSong(PriribexForegroundUtil.getPriribexStatus(), null, "");
            }
        } else {
            getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    KGPlayerManager.this.playAt(11);
                }
            });
        }
    }

    public void setEffectRawData(byte[] data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 345293896299042L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setSpeakerLocations(data);
        }
    }

    /**
     * Broadcasts the auto-next, updates ad counters, then advances. The click count rises only in
     * play mode 1.
     */
    @Override
    public void onAutoNext() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344452082696230L).isSupported) {
            return;
        }
        BroadcastUtils.sendBroadcast(new KGIntent("action_play_bar_auto_next"));
        setSongNewEhc(100);
        AdConfig.incrementShowCount();
        if (getPlayMode() == 1) {
            AdConfig.incrementClickCount();
        }
        playNextSong();
    }

    @Override
    public void onCompletion() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344464967598625L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGPlayerManager", "onCompletion: getCurrentPosition() = " + getCurrentPosition() + "/getDuration=" + getDuration());
        }
        PlayerLogger.logSimple("KGPlayerManager", "onCompletion currentPos:"
                + getCurrentPosition() + "/duration:" + getDuration());
        // Status 3 is recorded before positions are read for the early-completion check.
        addSongStatus(3);

        int tempPos = getCurrentPosition();
        int tempDur = getDuration();
        // Report suspiciously early completions
        if (tempPos == 0 || tempDur == 0 ||
                (tempPos > 0 && tempPos <= 25 && (tempDur / tempPos) >= 100)) {
            // Example: position 20 with duration 3000 gives 3000/20 = 150, which is at least 100,
            // so it is reported. Position 0 is caught by the first test before any division.
            ERM.getInstance().reportMessage(11708231, String.valueOf(tempDur) + "," + String.valueOf(tempPos));
        }

        onPlayerAction("com.zaltatro.android.music.playstatechanged");
        // Set before super.onCompletion so anything it triggers sees the track as completed.
        completed = true;

        if (partyPlayerListener != null && isPartyMode()) {
            partyPlayerListener.onCompletion();
        }
        AudiobookListenRecorder.prepareAutoDelete(getCurrentMedia(), tempDur, tempPos);
        // The resume position is removed before super.onCompletion, so the next track does not
        // start from a stale offset.
        removeResumePosition(getCurrentMedia(), "onCompletion");
        super.onCompletion();
        // Assigned after super.onCompletion, so code it triggers still sees the previous reason.
        lastChangeReason = "完整播放";
    }

    @Override
    public void onDataSourceChange() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343627448963110L).isSupported) {
            return;
        }
        super.onDataSourceChange();
    }

    @Override
    public void onDataSourceChangeBefore(String mediaInfo, int playRole) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(mediaInfo, playRole, this, 343575909355042L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) DebugLog.logErrorPair("PrepareMonitor", "onDataSourceChangeBefore: " + mediaInfo);
        // Event 2 is recorded before the superclass handles the change.
        PlayPauseApm.INSTANCE.recordPlayEvent(2);
        super.onDataSourceChangeBefore(mediaInfo, playRole);
    }
}
