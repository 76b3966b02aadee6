package com.zaltatro.framework.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.netmusic.radio.runner.RunnerManager;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.AutoStartOriginTracer;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.player.queueupload.QueueInfoSyncManager;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.kgautomix.IFindBeatCallBack;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.netplay.SongQualityKeeper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.aivoice.clip.AiVoiceManager;
import app.server.header.QuaroNex;
import audio.AudioInfoLoader;
import dranera.CommonDraneRaHelper;
import app.broadcast.BroadcastUtils;
import config.PlaySwitches;
import app.effect4.KGCoreEffectController;
import app.user.CommonEnvManager;
import app.freemode2.GlobalModeHelper;
import app.freeplay.VipAdConfigUtils;
import java.util.ArrayList;
import java.util.List;
import app.misc2.BackgroundPullSwitch;
import app.misc2.PlayQueueManager;
import app.elder.ElderModeUtils;
import app.elder.SpecialChannelChecker;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    private String playSource;
    private int errorCount;
    private int errorCode;
    public int pitch;
    private ICrossPlatformPlayerManager crossPlatformPlayer;
    private IIotPlayerManager iotPlayerManager;
    private String lastUrl;
    private long lastReportTime;
    private boolean isAutoNextWhenNoNetwork = false;
    private ReloadTimer reloadTimer = new ReloadTimer();
    public final int stateIdle;
    public final int stateStopped;
    private long lastNetPlayTime;
    private long savedPosition;
    private int retryCount;
    private volatile boolean released;
    public byte[] playLock;
    private String lastChangeReason;
    private boolean ownerLocked;
    private final List<SongStatus> historyList;
    private boolean hasCloudSync;
    private Boolean cachedFlag;
    private boolean mIgnoreError;
    private Context context;
    public BackgroundWorker workScheduler;
    private DlnaPlayerManager localPlayer;

    /**
     * Keeps only the status code and the elapsed time. The media passed to the constructor is not
     * stored.
     */
    private class SongStatus {
        private int status;
        private long time;

        public SongStatus(KGTalleRel currentMedia, int status, long time) {
            this.status = status;
            this.time = time;
        }

        static int getStatus(SongStatus songStatus) {
            return songStatus.status;
        }

        static long getPosition(SongStatus songStatus) {
            return songStatus.time;
        }


    }

    public boolean hasAudioSource() {
        // When the proxy reports the call as supported, its result replaces the rest of the
        // method. Every method below opens with the same guard.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344142845046310L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // True when a track name exists, or when the current hash equals "audio/mpeg" ignoring
        // case.
        return !TextUtils.isEmpty(getCurrentMediaName()) || "audio/mpeg".equalsIgnoreCase(getCurrentSongHash());
    }

    public void insertWrappers(KGTalleRel[] insertWrapper, boolean shouldPlay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(insertWrapper, shouldPlay, this, 344649651194916L);
            if (result.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "doInsert play:" + shouldPlay);
        }
        KGTalleRel[] waps = insertWrapper;
        // While a playback is pending, the tip is shown and nothing is inserted. This early return
        // also skips the queue-changed broadcast and the save.
        if (hasPendingPlayback()) {
            showMessage(getResString(R.string.show_tips_on_loading_mode));
            return;
        }
        // Checked before insertion, so it reflects whether the queue was empty on entry.
        if (getQueueSize() <= 0) {
            AiVoiceManager.getInstance().setEnabled(false);
        }
        List<KGTalleRel> wrapperList;
        // In play mode 1, a single song not yet in the queue switches to mode 0 and builds a play
        // URL for it instead of being inserted. A single song already queued falls through to
        // normal insertion.
        if (getPlayMode() == 1 && waps.length == 1) {
            wrapperList = playQueue.getList();
            boolean alreadyQueued = false;
            for (int i = 0; i < wrapperList.size(); i++) {
                if (wrapperList.get(i).getHashValue2().equals(waps[0].getHashValue2())) {
                    alreadyQueued = true;
                    break;
                }
            }
            if (!alreadyQueued) {
                setPlayModeChanged(true);
                setPlayMode2(0);
                AiVoiceManager.getInstance().applyMixToWrappers(waps);
                buildPlayUrl(waps, 0, false, true);
                return;
            }
        }
        if (shouldPlay) {
            playQueue.insertAndSelect(waps);
            AiVoiceManager.getInstance().applyMixToWrappers(waps);
            KGTalleRel wrapper = getCurrentMedia();
            if (wrapper != null) {
                errorCode = 4;
                setSongNewEhc(3);
                applyFeeLimits(wrapper, false);
                loadDataSource(wrapper, true);
            } else {
                ERM.getInstance().report(11600063, 118);
            }
        } else {
            playQueue.insert(waps);
            AiVoiceManager.getInstance().applyMixToWrappers(waps);
            playQueue.setChanged(false);
            // Without shouldPlay the current selection is kept. The first item is selected and
            // loaded only when nothing was selected yet.
            if (playQueue.getPlayIndex() < 0) {
                playQueue.setPlayIndex(0);
                final KGTalleRel wrapper = getCurrentMedia();
                if (wrapper != null) {
                    errorCode = 4;
                    setSongNewEhc(3);
                    applyFeeLimits(wrapper, false);
                    loadDataSource(wrapper, true);
                } else {
                    ERM.getInstance().report(11600063, 119);
                }
            }
        }
        // The broadcast, the immediate save and the insert sync run only on paths that changed the
        // queue.
        onPlayerAction("com.zaltatro.android.music.queuechanged");
        saveQueueInfoNow();
        QueueInfoSyncManager.getInstance().requestInsertSongs(waps);
    }

    public AudioInfo getAudioInfo2(String tag, String format) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(tag, format, this, 344641061260322L);
            if (result.isSupported) {
                return (AudioInfo) result.result;
            }
        }
        long startTime = System.currentTimeMillis();
        AudioInfo info = AudioInfoLoader.getInstance().probeAudioInfo(tag, format);
        final long time = System.currentTimeMillis() - startTime;
        // Probes slower than 200 ms are reported with the tag and elapsed time. An empty tag is
        // never reported.
        if (time > 200 && !TextUtils.isEmpty(tag)) {
            ERM.getInstance().reportWithMessage(11432014, " " + tag + " " + time);
        }
        return info;
    }

    public long getPlayedTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343975341319207L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        long duration = getDuration();
        long result = 0;
        final List<SongStatus> historys;
        // The history is copied under its lock so the pairing below never iterates a list another
        // thread is appending to.
        synchronized (historyList) {
            historys = new ArrayList<>(historyList);
        }
        // While playing, a synthetic status-3 entry at the current elapsed time closes the open
        // interval, so time since the last start is counted.
        if (isPlaying()) {
            long time = getElapsedRealtime();
            historys.add(new SongStatus(preparedMedia, 3, time));
        }
        long start = -1;
        int startIndex = 0, stopIndex = -1;
        // Adds up the time from each start (status 1) to the following status 2 or 3
        for (SongStatus status : historys) {
            if (status == null) {
                continue;
            }
            if (startIndex <= stopIndex) {
                if (SongStatus.getStatus(status) == 2 || SongStatus.getStatus(status) == 3) {
                    long subTime = (SongStatus.getPosition(historys.get(stopIndex)) - SongStatus.getPosition(historys.get(startIndex)));
                    if (subTime < 0) {
                        subTime = 0;
                    } else if (subTime > duration) {
                        subTime = duration;
                    }
                    if (subTime < 0) {
                        subTime = 0;
                    }
                    result += subTime;
                    startIndex = stopIndex + 1;
                } else {
                    stopIndex++;
                }
            } else {
                // Entries other than status 1 before an interval opens only advance startIndex, so
                // a stray 2 or 3 at the head contributes nothing.
                if (SongStatus.getStatus(status) == 1) {
                    stopIndex = startIndex + 1;
                    if (start < 0 && historys.get(startIndex) != null) {
                        start = SongStatus.getPosition(historys.get(startIndex));
                    }
                } else {
                    startIndex++;
                }

            }
        }
        return result;
    }

    public boolean isOwnerLocked() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344718370672676L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return ownerLocked;
    }

    public int getEffectParam(String type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 344933119040550L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        // Returns -99 when the effect controller is unavailable, so callers can tell it apart from
        // a real value.
        int result = -99;
        if (isEffectAvailable()) {
            result = ((KGCoreEffectController) getEffectController()).loadHearingCoeffs(type);
        }
        return result;
    }

    public void registerBeatCallback() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343026153532962L);
            if (result.isSupported) {
                return;
            }
        }
        CommonDraneRaHelper.getInstance().findBeat(new IFindBeatCallBack() {

        });
    }

    public void scheduleSaveQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343159297521185L);
            if (result.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "saveAllQueueInfo send msg..." + getQueueSize());
        }
        long delay = 1000L;
        // The save waits 3000 ms instead of 1000 ms when the queue has items but no current index.
        // Removing instruction 8 first means repeated calls keep only the latest request.
        if (getCurrentIndex() < 0 && getQueueSize() > 0) {
            delay = 3000L;
        }
        if (workScheduler != null) {
            workScheduler.removeInstructions(8);
            workScheduler.sendInstructionDelayed(workScheduler.obtainInstruction(8, Integer.valueOf(0)), delay);
        }
    }

    public void addFlashLightListener(IFlashLightListener iFlashLightListener) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(iFlashLightListener, this, 345096327800356L);
            if (result.isSupported) {
                return;
            }
        }
        FlashLightAndDjManager.getInstance().setFlashListener(iFlashLightListener);
    }

    public void setPitch(@IntRange(from = -12, to = 12) int pitch, boolean user) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(pitch, user, this, 345246651657767L);
            if (result.isSupported) {
                return;
            }
        }
        // Only user-initiated changes are remembered in the field. Non-user calls still apply the
        // pitch to the effect. The expected range is -12 to 12 semitone steps.
        if (user) {
            this.pitch = pitch;
        }
        if (isEffectAvailable()) {
            ((KGCoreEffectController) getEffectController()).setPitchScale(pitch);
        }
    }

    public void stopWithMode(int playmode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(playmode, this, 343902326874150L);
            if (result.isSupported) {
                return;
            }
        }
        // The mode is recorded before stop() so the stop is attributed to it.
        setSongNewEhc(playmode);
        stop();
    }

    public void setEffectData(byte[] bytes) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bytes, this, 345354025842208L);
            if (result.isSupported) {
                return;
            }
        }
        if (isEffectAvailable()) {
            ((KGCoreEffectController) getEffectController()).setLocationCommandFromBytes(bytes);
        }

    }

    @Override
    public void playPrevious() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343412700595236L);
            if (result.isSupported) {
                return;
            }
        }
        // Ownership of the player is taken before any early return, so even a consumed or refused
        // previous leaves this instance controlling.
        if (!isIsControlled()) {
            setIsControlled(true);
            acquirePlayerOwner();
        }
        // A true result means the DJ effect consumed the action; nothing else runs.
        if (applyDjEffect(false))
            return;
        VipAdConfigUtils.passRightsForWrapper(getCurrentMedia());
        // Early returns inside this block leave the method, so the prevsong broadcast and the
        // change reason are set only after super.playPrevious() ran.
        synchronized (playLock) {
            if (isPlaybackLocked()) {
                showMessage(getResString(R.string.show_tips_on_loading_mode));
                return;
            }
            setPlayMode3(isDataCollectEnabled() ? 2 : 3);
            if (getQueueSize() <= 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("KGPlayerManager", "No play queue");
                }
                showMessage(getResString(R.string.tips_no_song_to_play));
                PlayTraceReporter.INSTANCE.reportQueueFileList("previousNull");
                return;
            }

            // The resume position is saved before the paused checks and before the index moves, so
            // it belongs to the outgoing song.
            saveResumePosition1("previous");
            // A paused cross-platform or IoT player blocks the switch after the position has
            // already been saved.
            if (isCrossPlatformPlaying() && crossPlatformPlayer.isPaused()) {
                return;
            }
            if (isIotActive() && iotPlayerManager.isPaused()) {
                return;
            }
            PlayBufferCacheManager.getInstance().onMusicLoaded((KGTalleRel) getPlayQueue().getItem(getQueueIndex()));
            reloadTimer.start7();
            QuaroNex.getInstance().startPreparingEntry(true);
            resetPlayPosition("previous");
            super.playPrevious();
        }
        BroadcastUtils.sendIpcBroadcast(new Intent("com.zaltatro.android.music.prevsong"), false);
        lastChangeReason = "切歌";
        checkLowMemory();
    }

    public int getEffectStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345199407016996L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        // -100 is returned when the effect controller is unavailable.
        int result = -100;
        if (isEffectAvailable()) {
            result = ((KGCoreEffectController) getEffectController()).getTrackBpm();
        }
        return result;
    }

    public boolean isSettingEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345521529568807L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return localPlayer.isDlnaSupported();
    }

    @Override
    public synchronized void loadDataSource(final KGTalleRel wrapper, final boolean play) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, play, this, 343451355301413L);
            if (result.isSupported) {
                return;
            }
        }
        // Marks the song as played in the queue record with a wall-clock timestamp before any
        // source is chosen.
        if (wrapper != null) {
            wrapper.setQueueRecordPlayed(1);
            wrapper.queueRecordPlayTime = System.currentTimeMillis();
        }
        GlobalModeHelper.getController().startModeTask();
        // Precedence makes this (!sortMode && !autoDowngrade) || keyChanged. Only when the same
        // queue key is reloaded in sort mode or under auto-downgrade does playback resume at
        // savedPosition.
        if (!isSortMode() && !SongQualityKeeper.getInstance().isAutoDowngradeMusic(preparedMedia)
                || !TextUtils.equals(wrapper.getQueueKeyId(), lastUrl)) {
            // Playback resumes at lastNetPlayTime only if status is 8, the song had not reached
            // its end, the device is on non-Wi-Fi data with a connection, and the stream is
            // active.
            if (getPlayStatus() == 8 && getCurrentPosition() < getDuration() && !NetworkUtils.isWifiNetwork(context)
                    && NetworkUtils.isNetworkAvailable(context) && isStreamActive()) {
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logSimple("KGPlayerManager", "loadDataSource savePositionForNotCompletion:" + lastNetPlayTime);
                }
                playWithPosition(wrapper, play, lastNetPlayTime);
            } else {
                // Fallback order is delayed play, then the resume position, then position 0.
                if (!playAfterDelay(wrapper, play)) {
                    if (!loadDataSourceForResumePlayPosition(wrapper, play)) {
                        playWithPosition(wrapper, play, 0L);
                    }

                }
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGPlayerManager", "loadDataSource savePositionForUserSelQuality:" + savedPosition);
            }
            playWithPosition(wrapper, play, savedPosition);
        }
        // Cleared after every load, so a saved network position is used by at most one call.
        lastNetPlayTime = 0;
    }

    public synchronized void playPreviousWithMode(int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 345671853426722L);
            if (result.isSupported) {
                return;
            }
        }
        setSongNewEhc(type);
        // Checks run in this order, and the first matching mode's tip is shown with no switch at
        // all.
        if (RunnerManager.isRunnerMode()
                && !PlaybackServiceUtil.isRunnerPrevAllowed()) {
            showMessage(getResString(R.string.show_tips_on_running_radio_prev));
        } else if (DradeRexHelper.isPersonalFm()) {
            showMessage(getResString(R.string.show_tips_on_personal_fm_prev));
        } else if (SpecialChannelChecker.isActive()) {
            showMessage(getResString(R.string.tips_drive_mode_can_not_pre));
        } else if (ElderModeUtils.isElderMode()) {
            showMessage(getResString(R.string.tips_elder_mode_can_not_pre));
        } else {
            // For anything but audiobooks, auto-mix may handle the request as a replay and stop
            // here.
            if (!isAudioBook() && DraneRaQueueManager.instance.handlePreviousReplay(type)) {
                return;
            }
            if (PlaybackServiceUtil.isRenroVo()
                    && PlayQueueManager.isCurrentMixPlaying()) {
                showMessage(getResString(R.string.common_renrovo_previous_top));
                return;
            }
            {
                // The player is prepared for a switch before playPrevious runs, and only when a
                // player exists.
                KGPlayer kgPlayer = this.getPlayer();
                if (kgPlayer != null) {
                    kgPlayer.prepareSwitch();
                }
            }
            playPrevious();
        }
    }

    public void saveQueueInfoNow() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343163592488482L);
            if (result.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "saveAllQueueInfoRightNow: " + getQueueSize());
        }
        // In speed-listen mode the queue is never saved from here.
        if (isSpeedListenMode()) {
            return;
        }
        // Instruction 8 is removed and re-sent with no delay, replacing any pending delayed save
        // from scheduleSaveQueue.
        if (workScheduler != null) {
            // The backup instruction 9 is debounced to 1000 ms and sent only when both switches
            // allow it.
            if (PlaySwitches.INSTANCE.isOptPlayQueue() && PlaySwitches.INSTANCE.isSafeAllowed("backUpQueue")) {
                workScheduler.removeInstructions(9);
                workScheduler.sendInstructionDelayed(
                        workScheduler.obtainInstruction(9, Integer.valueOf(0)), 1000L);
            }
            workScheduler.removeInstructions(8);
            workScheduler.sendInstruction(
                    workScheduler.obtainInstruction(8, Integer.valueOf(0)));
        }
    }

    public void setFlashLightEnabled4(boolean open) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(open, this, 345092032833059L);
            if (result.isSupported) {
                return;
            }
        }
        FlashLightAndDjManager.getInstance().setLightOpen(open);
    }

    public void setEffectValue(float value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 345006133485607L);
            if (result.isSupported) {
                return;
            }
        }
        if (isEffectAvailable()) {
            ((KGCoreEffectController) getEffectController()).setVinylStyle(value);
        }
    }

    public void setEffectGain4(float value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 345259536560162L);
            if (result.isSupported) {
                return;
            }
        }
        if (isEffectAvailable()) {
            ((KGCoreEffectController) getEffectController()).setOverallVolume(value);
        }
    }

    public boolean canShowNotification() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345762047740967L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // The young-mode check comes before the cache, so it overrides an earlier cached true.
        if (YoungModeManager.hasYoungModeAccount()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "青少年模式不展示通知栏");
            }
            return false;
        }

        // Only true is ever cached. Every false result is recomputed on the next call, and
        // mIgnoreError forces recomputation even of a cached true.
        if (!mIgnoreError && cachedFlag != null) {
            return cachedFlag;
        }

        if (!PlaySwitches.INSTANCE.isSpecialDeviceMatch()) {
            cachedFlag = true;
            return true;
        }

        if (PlaySwitches.INSTANCE.isSafeAllowed("backPullNotify") && BackgroundPullSwitch.isBackgroundPullNoNotification()) {
            PlayerLogger.logSimple("KGPlayerManager", "canShowNotify isBackgroundPullNoNotification return false");
            return false;
        }

        if (CommonEnvManager.isVipSyncEnabled()
                && !hasCloudSync
                && !CommonEnvManager.isCustomEqEnabled()
                && PlaySwitches.INSTANCE.isSafeAllowed("NotPullWay1")) {
            PlayerLogger.logSimple("KGPlayerManager", "canShowNotify isPullFromThird return false");
            return false;
        }

        if (!hasCloudSync
                && !CommonEnvManager.isCustomEqEnabled()
                && PlaySwitches.INSTANCE.isSafeAllowed("autoStartOrigin")
                && !PlaySwitches.INSTANCE.isSafeAllowed(AutoStartOriginTracer.getInstance().getOriginComponent())) {
            PlayerLogger.logSimple("KGPlayerManager", "canShowNotify autoStartOrigin return false");
            return false;
        }
        // This switch returns true before the task-removal window is consulted.
        if (PlaySwitches.INSTANCE.isSafeAllowed("usePullWay2")) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "canShowNotify return way1 true");
            }
            cachedFlag = true;
            PlayTraceReporter.INSTANCE.reportAutoStartOrigin(hasCloudSync);
            return true;
        }

        if (PlaySwitches.INSTANCE.isSafeAllowed("PullThirdNoPlay")
                && CommonEnvManager.isVipSyncEnabled()) {
            PlayerLogger.logSimple("KGPlayerManager", "canShowNotify isPullFromThird return false");
            return false;
        }

        long lastTaskRemoveTime = DefaultPrefs.getInstance().getLastTaskRemoveTime();
        // Defaults to true, so with no recorded removal time, or with the "taskRemove" switch
        // allowed, the check below returns false unless cloud sync or custom EQ is on.
        boolean hasTaskRemoved = true;
        if (lastTaskRemoveTime > 0
                && !PlaySwitches.INSTANCE.isSafeAllowed("taskRemove")) {
            // The window is 24 * 60 * 60 * 1000 = 86,400,000 ms, measured with
            // SystemClock.elapsedRealtime(), which counts from boot.
            hasTaskRemoved = SystemClock.elapsedRealtime() - lastTaskRemoveTime < 24 * 60 * 60 * 1000;
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGPlayerManager", "canShowNotify hasTaskRemoved: " + hasTaskRemoved
                        + ", interval: " + (SystemClock.elapsedRealtime() - lastTaskRemoveTime));
            }
        }
        if (!hasCloudSync && hasTaskRemoved && !CommonEnvManager.isCustomEqEnabled()) {
            PlayerLogger.logSimple("KGPlayerManager", "canShowNotify return false interval:"
                    + (SystemClock.elapsedRealtime() - lastTaskRemoveTime));
            return false;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "canShowNotify return true");
        }
        PlayTraceReporter.INSTANCE.reportAutoStartOrigin(hasCloudSync);
        cachedFlag = true;
        return true;
    }

    public String getPlaybackSource() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345577364144676L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return localPlayer.getFileServerUrl();
    }

    public String getCurrentTrackName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344215859491367L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        KGTalleRel wrapper = getCurrentMedia();
        // An empty string, never null, is returned when there is no current media.
        if (wrapper != null)
            return wrapper.getTrackName();
        else
            return "";
    }

    public void playWithPosition(KGTalleRel wrapper, boolean play, long position) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(wrapper, play, position, this, 343541549616162L);
            if (result.isSupported) {
                return;
            }
        }
        // Loads with no extra offset and the final flag false. The position is passed through
        // unchanged.
        loadWrapperDefault(wrapper, play, position, 0L, false);
    }

    public synchronized void playPreviousAt(int type, int count) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, count, this, 345680443361316L);
            if (result.isSupported) {
                return;
            }
        }
        // The count is stored in errorCount before delegating, so it is in place when the
        // previous-song path runs.
        errorCount = count;
        playPreviousWithMode(type);
    }

    public int getEffectParamInt(String type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 344954593877539L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        // Returns -99 when the effect controller is unavailable.
        int result = -99;
        if (isEffectAvailable()) {
            result = ((KGCoreEffectController) getEffectController()).saveHearingCoeffs(type);
        }
        return result;
    }

    public void setFlashLightLevel2(int idx) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(idx, this, 345104917734950L);
            if (result.isSupported) {
                return;
            }
        }
        FlashLightAndDjManager.getInstance().setFlashLightStyle(idx);
    }

    public void setPlaySpeed2(int val, int mode, boolean temp) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(val, mode, temp, this, 345830767218727L);
            if (result.isSupported) {
                return;
            }
        }
        super.setPlaySpeed(val, mode, temp);
    }

    public void setPlayPaused(boolean pause) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pause, this, 344542277010979L);
            if (result.isSupported) {
                return;
            }
        }
        // false does not resume. It stops playback.
        if (pause) {
            if (getPlayer() != null) {
                getPlayer().pausePlayer();
            }
            // The dispatcher is told mode 4 only when pausing, and only if it exists.
            if (stateDispatcher != null) {
                stateDispatcher.setPlayMode(4);
            }
        } else {
            stop();
        }
    }

    public void setEffectMode(int mode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mode, this, 345268126494756L);
            if (result.isSupported) {
                return;
            }
        }
        if (isEffectAvailable()) {
            ((KGCoreEffectController) getEffectController()).setProcessMode(mode);
        }
    }

    public void notifyLoadingRadioOff() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345439925189156L);
            if (result.isSupported) {
                return;
            }
        }
        onPlayerAction("com.zaltatro.android.turn_off_loading_radio_mode");
    }

}
