package com.zaltatro.framework.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.climax.ClimaxSelectSongManager2;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.KGPlayerSessionEntity;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.feesmgr.FeesInfoUpdataMgr;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.iservice.caltabex.CaltaBexClient;
import com.zaltatro.framework.service.ipc.util.PlayerCacheUtil;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.download.manager.FileManagerFacade;
import app.effect4.KGCoreEffectController;
import feesinfo.FeeSongInfoFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import app.galtara.GaltaRaManager;
import app.belrivik.VipPopupHelper;
import namecorrect.TrackerInfoBackfill;
import app.realtime.ConfigManager2;
import audio.TeFsTable;
import app.playback.log.SongLogger;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

/**
 * Queue player over KGTalleRel entries. Each method first offers the call to SwordProxy; when
 * the returned result is marked supported, its value (or nothing, for void methods) replaces the
 * body below.
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {

    public static boolean enableLog = true;
    public static volatile int apmMode = 6;

    private String audioFormat;
    private volatile long lastReloadId;
    private volatile String mLocalPath;
    private String currentPath;
    private QueueInfo queueInfo;
    private KGPlayerManagerCallBack playerCallBack;
    private volatile KGPlayerSessionEntity sessionEntity;
    private volatile boolean errorSwitchPending;
    private volatile boolean echoEnabled;
    private long cacheStartTime;
    private String currentPath2 = "";
    private LoadInfoHelper mErrorRecord = new LoadInfoHelper();
    public final int primaryTypeCode;
    public final int secondaryTypeCode;
    public final int tertiaryTypeCode;
    private boolean autoPlayed;
    private boolean isQueueReloading;
    private final AtomicLong positionCounter;
    public boolean stateFlag;
    private Object lock;
    private int stateValue;
    public boolean mPendingFlag;
    public boolean audioBookFlag;
    private volatile int evbeVikMode;
    private boolean mIgnoreError;
    @Deprecated
    protected IPlayStateListener playStateListener;
    private final int mMaxErrorCount;
    private Context context;
    public InstructionScheduler workScheduler;
    private DlnaPlayerManager localPlayer;

    /**
     * Picks the user-facing message and queue state from the prepared media's fee status, then
     * maps the error code, traces, reports, and finally broadcasts the fee-song error. With no
     * prepared media, only the resource message is used and no fee broadcast is sent.
     */
    void handlePlayError(int errorType1, int errorType2, boolean needPause) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(errorType1, errorType2, needPause, this, 344628176357927L).isSupported) {
                return;
            }
        }
        PlayErrorInfo errorInfo = new PlayErrorInfo();
        if (preparedMedia != null) {
            boolean isBasic = MusicPkgFeeUtilsV3.isFeeBasic(preparedMedia.getMusicTransParam());
            boolean isFree = VipPopupHelper.isCopyrightRestricted(preparedMedia.getMusicTransParam());
            if (isBasic || isFree) {
                if (!AudioQuality.isBaseQuality(preparedMedia.getFileQuality())) {
                    updateQueueState(false, 1);
                } else {
                    updateQueueState(false, 0);
                }
                if (isBasic) {
                    errorInfo.setErrorSource("歌曲受版权限制暂不支持播放");
                } else {
                    errorInfo.setErrorSource("歌曲受版权限制暂不支持播放");
                }
            } else {
                errorInfo.setErrorSource("歌曲受版权限制暂不支持播放");
                if (YoungModeManager.isYoungModeSwitchOn()) {
                    errorInfo.setErrorSource("当前模式不能播放此歌曲");
                }
                // Unlike the branch above, base quality leaves the queue state untouched here.
                if (!AudioQuality.isBaseQuality(preparedMedia.getFileQuality())) {
                    updateQueueState(false, 2);
                }
            }
        } else {
            errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_download_needcharge));
        }

        // Codes 18, 120 and 122 share one error code and 21 gets another. Any other errorType2
        // leaves the error code unset.
        if (errorType2 == 18 || errorType2 == 120 || errorType2 == 122) {
            errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1012.getCode());
        } else if (errorType2 == 21) {
            errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1025.getCode());
        }
        // preparedMedia may be null here; the trace is still sent.
        reportTraceError(preparedMedia, 19, errorType2);
        reportPlayError(errorInfo, errorType1, errorType2, needPause);
        if (preparedMedia != null) {
            FeesInfoUpdataMgr.sendFeeSongErrorBroadcast(
                    FeeSongInfoFactory.create(((KGTalleRel) preparedMedia).getHashValue2(), preparedMedia.getFeeAlbumId(),
                            preparedMedia.getSongDisplayName(), preparedMedia.getMixId(),
                            AudiobookPayUtils.isAudiobookWrapper(preparedMedia)));
        }
    }

    /**
     * 0 when there is no current media or it has no music info.
     */
    public long getQualityMap2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344112780274727L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        KGTalleRel wrapper = getCurrentMedia();
        return wrapper != null && wrapper.getMusic() != null ? wrapper.getMusic().getQualityMap() : 0L;
    }

    /**
     * Returns evbeVikMode.
     */
    public int getErrorType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345740572904482L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.evbeVikMode;
    }

    /**
     * The cast assumes the effect controller is a KGCoreEffectController whenever the core player
     * is in use. Gives false otherwise.
     */
    public boolean isVirtualizerOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344808564987425L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).isDynamicBassEnabled();
        } else {
            return false;
        }
    }

    /**
     * true pauses the underlying player directly and sets dispatcher play mode 4, bypassing
     * pause(). false goes through pause(144).
     */
    public void setPlaybackPaused(boolean g) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(g, this, 344537982043682L).isSupported) {
                return;
            }
        }

        if (g) {
            if (getPlayer() != null) getPlayer().pause();

            if (stateDispatcher != null)
                stateDispatcher.setPlayMode(4);
        } else {
            pause(144);
        }
    }

    /**
     * Does not move the playback position itself. It resets the DualPlayer end mark to ms and, in
     * climax selection mode, turns segment caching off and resumes the download for the file key
     * before announcing the metadata change.
     */
    public void seekToPosition(long ms) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(ms, this, 345375500678693L).isSupported) {
                return;
            }
        }
        if (isUsingCorePlayer() && getPlayer() instanceof DualPlayer)
            ((DualPlayer) getPlayer()).resetEndMs(ms);

        if (preparedMedia != null && PlayerCacheUtil.isOptClimaxOpen() && ClimaxSelectSongManager2.getInstance().isClimaxSelectSongMode()) {
            if (DebugLog.anyLogEnabled) DebugLog.logErrorPair("KGPlayerManager", "重置片段缓存模式...");
            preparedMedia.getFile().setSegmentCacheMode(false);
            preparedMedia.getFile().setSegmentCacheReady(false);
            FileManagerFacade.setPaused(preparedMedia.getFileKey(), false);
        }
        sendMetadataChanged();
    }

    public void setDjFlashMode(int mode) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(mode, this, 345083442898465L).isSupported) {
                return;
            }
        }
        FlashLightAndDjManager.getInstance().setFlashMode(mode);
    }

    /**
     * Order matters: any running backfill is cancelled before the new queue is stored, so no
     * backfill keeps running for the previous queue.
     */
    public void setQueueInfo(QueueInfo playqueue) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(playqueue, this, 345852242055716L).isSupported) {
                return;
            }
        }
        TrackerInfoBackfill.cancelBackfill();
        SongLogger.INSTANCE.logQueueChange(playqueue);
        queueInfo = playqueue;
        // Backfill runs only for a positive module id. It reads queueInfo, which already holds
        // playqueue.
        if (playqueue != null && playqueue.getTrackerInfoBackfillModuleId() > 0) {
            TrackerInfoBackfill.scheduleBackfill(getQueueList(), queueInfo.getTrackerInfoBackfillModuleId());
        }
        // Speed-listen queues are never persisted. Global slot 257 is cleared, and the stored
        // "queue_info" keeps its previous value.
        if (playqueue != null && playqueue.isSpeedListen()) {
            GlobalVariableAccess.getInstance().setParcelable(257, null);
            return;
        }
        if (playqueue != null) {
            MusicPrefs.getInstance().putString("queue_info", playqueue.toJson());
        } else {
            MusicPrefs.getInstance().putString("queue_info", "");
        }
        GlobalVariableAccess.getInstance().setParcelable(257, playqueue);
    }

    public void showMessage(boolean isFeeError, String msg, int errorType) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(isFeeError, msg, errorType, this, 345620313818150L).isSupported) {
                return;
            }
        }
        if (canShowPlayError(msg) && !isFeeError) {
            mErrorRecord.reportFail(msg);
            mErrorRecord.initReporter(2);
            mErrorRecord.markFailed();
            if (isNetworkAvailable() && isMediaKeyCode(errorType)) {
                Intent intent = new Intent("com.zaltatro.android.LONG_AUDIO_NO_COPYRIGHT_DIALOG");
                KGTalleRel talleRel = getCurrentMedia();
                if (talleRel != null && isAudioBook()) {
                    // An empty or unparsable fee album id gives 0.
                    int albumId = TextUtils.isEmpty(talleRel.getFeeAlbumId())
                            ? 0
                            : StringUtils2.parseIntOrDefault(talleRel.getFeeAlbumId(), 0);
                    // Falls back to the plain album id when the fee id is not positive. For
                    // example, fee id "" with album id 123 sends 123, while fee id "45" sends 45.
                    intent.putExtra("albumId",
                            albumId <= 0 && talleRel.getAlbumId() > 0L ? (int) talleRel.getAlbumId() : albumId);
                    intent.putExtra("msg", msg);
                    intent.putExtra("mixsongid", talleRel.getMixId());
                    BroadcastUtils.sendBroadcast(intent);
                    // The broadcast replaces the toast for this case.
                    return;
                }
            }
            KGPlayerManagerCallBack callBack = playerCallBack;
            if (callBack != null) {
                callBack.showToast(msg);
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "showMsg return");
            }
        }
    }

    /**
     * Null when the core player is not in use.
     */
    public int[] analyzeEffectData(byte[] effectData) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(effectData, this, 345298191266339L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        return isUsingCorePlayer() ? ((KGCoreEffectController) getEffectController()).batchAddSpeakers(
                effectData) : null;
    }

    /**
     * Returns true only when the cloud call succeeded and the track was not already a cloud track.
     * In that case both the wrapper and the manager switch to cloud playback, and instruction 23
     * is scheduled with the wrapper.
     */
    boolean handleAuthFailure() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344602406554145L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("cwf_debug", "dealWhenAuthorizeFailBefore");
        }
        // Read once so every step below uses the same wrapper, even if the field changes
        // meanwhile.
        KGTalleRel talleRel = preparedMedia;
        if (talleRel == null) {
            return false;
        }

        boolean result = false;
        // The cloud call runs before the isCaltaBex check, so it also happens when the method
        // then returns false.
        if (talleRel.isKgFileMode()) {
            result = CaltaBexClient.removeCloudFile(talleRel.getFile());
        } else {
            result = CaltaBexClient.uploadMusicFile(talleRel.getMusic(), true);
        }

        // Fall back to the cloud copy when authorization of the local track failed
        if (!talleRel.isCaltaBex() && result) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("cwf_debug",
                        talleRel.getTrackName() + "  鉴权失败，尝试播放云盘音乐");
            }
            talleRel.setPlayCaltaBex(true);
            setPlayCaltaBex2(true);
            workScheduler
                    .obtainInstruction(23, talleRel)
                    .send();
            return true;
        }
        return false;
    }

    /**
     * Null for a negative index, an index past the end, or a missing list. Exceptions are reported
     * and also give null.
     */
    public KGTalleRel getMusicAt(int index) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 343309621378596L);
            if (result.isSupported) {
                return (KGTalleRel) result.result;
            }
        }
        try {
            List<KGTalleRel> queue = playQueue.getMediaList();
            if (queue == null || queue.size() <= index || index < 0) {
                return null;
            }
            return queue.get(index);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return null;
    }

    /**
     * Returns the range exactly or an empty array. With 10 queued items, start 8 and range 2 gives
     * items 8 and 9, while start 8 and range 3 gives an empty array.
     */
    public KGTalleRel[] getMusicRange(int startPos, int range, boolean forward) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(startPos, range, forward, this, 343305326411299L);
            if (result.isSupported) {
                return (KGTalleRel[]) result.result;
            }
        }
        if (startPos < 0 || startPos > getQueueSize() || startPos + range > getQueueSize()) {
            return new KGTalleRel[0];
        }
        List<KGTalleRel> musicList = new ArrayList<>();
        List<KGTalleRel> playerQueueList = this.playQueue.getMediaList();
        if (playerQueueList != null) {
            // Copies the media list so indexing below runs against a single snapshot.
            musicList.addAll(playerQueueList);
            KGTalleRel[] wrappers = new KGTalleRel[range];
            for (int i = 0; i < range; i++) {
                try {
                    wrappers[i] = musicList.get(startPos + i);
                } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                    // If the snapshot is shorter than getQueueSize reported, the remaining slots
                    // stay null.
                    break;
                }
            }
            initWrappers(wrappers);
            return wrappers;
        }
        // Reached when the queue has no media list.
        return new KGTalleRel[0];
    }

    /**
     * Returns echoEnabled.
     */
    public boolean isStarted() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345147867408928L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return echoEnabled;
    }

    /**
     * apmMode is chosen before pause(6), because isPlaying must be read before pausing changes it:
     * 5 when playing, 7 otherwise.
     */
    public void pauseWithState() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 345667558459425L).isSupported) {
                return;
            }
        }
        if (isPlaying()) {
            apmMode = 5;
        } else {
            apmMode = 7;
        }
        pause(6);
        setSongNewEhc(1);
        sendPlaybackStats(true);
    }

    public void clearNeedRefresh() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 343189362292768L).isSupported) {
                return;
            }
        }
        autoPlayed = false;
    }

    public void enableCompleteFlag() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 345431335254562L).isSupported) {
                return;
            }
        }
        audioBookFlag = true;
    }

    /**
     * Wrappers whose play position is 0 get their hashCode as source type value. Null entries are
     * skipped, and a null or empty array does nothing.
     */
    public void initWrappers(KGTalleRel[] musicWrappers) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(musicWrappers, this, 343369750921762L).isSupported) {
                return;
            }
        }
        if (musicWrappers == null || musicWrappers.length < 1) {
            return;
        }
        for (KGTalleRel wrapper : musicWrappers) {
            if (wrapper != null) {
                if (wrapper.getPlayPosition() == 0) {
                    wrapper.setSourceTypeValue(wrapper.hashCode());
                }
            }
        }
    }

    public void notifyCallback(int percent) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(percent, this, 345650378589733L).isSupported) {
                return;
            }
        }
        KGPlayerManagerCallBack callBack = playerCallBack;
        if (callBack != null) {
            callBack.onBufferingUpdate(percent);
        }
    }

    /**
     * No-op unless the core player is in use.
     */
    public void setEffectBands(int band, int[] levels) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(band, levels, this, 345336845972516L).isSupported) {
                return;
            }
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).viperArBatchRemoveSpeaker(band, levels);
        }
    }

    public void setErrorState(int flag) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(flag, this, 345809292382242L).isSupported) {
                return;
            }
        }
        addSongStatus(flag);
    }

    /**
     * Same as the four-argument form with needPause true.
     */
    public void reportPlayError(PlayErrorInfo playErrorInfo, int errorType1, int errorType2) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(playErrorInfo, errorType1, errorType2, this, 344662536096807L).isSupported) {
                return;
            }
        }
        reportPlayError(playErrorInfo, errorType1, errorType2, true);
    }

    /**
     * -1 when the prepared media is not the same object as the current media, so a position is
     * never reported for another track.
     */
    public int getPositionOfCurrent() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344370478316579L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (preparedMedia != getCurrentMedia()) {
            return -1;
        }
        return getCurrentPosition();
    }

    /**
     * 0 when there is no current media or it has no music info.
     */
    public long getCurrentRankId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344194384654882L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        KGTalleRel wrapper = getCurrentMedia();
        if (wrapper != null && wrapper.getMusic() != null) {
            return wrapper.getMusic().getRankId();
        }
        return 0L;
    }

    public boolean isFlashLightOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345134982506533L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return FlashLightAndDjManager.getInstance().isColorCycleOn();
    }

    public boolean isEqualizerOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344963183812133L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isUsingCorePlayer() ? ((KGCoreEffectController) getEffectController()).isAmbientEnabled() : false;
    }

    public void playAt(int position) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(position, this, 343421290529830L).isSupported) {
                return;
            }
        }
        play2(position, false);
    }

    public void resetProgressFlag() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 343193657260065L).isSupported) {
                return;
            }
        }
        // Marks a queue reload and clears the last reload id together.
        isQueueReloading = true;
        lastReloadId = 0L;
    }

    public void setPendingFlag(boolean r) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(r, this, 344653946162213L).isSupported) {
                return;
            }
        }
        this.mPendingFlag = r;
    }

    /**
     * No-op unless the core player is in use.
     */
    public void setEffectRate2(float rate) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(rate, this, 345019018388002L).isSupported) {
                return;
            }
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setVinylRpm(rate);
        }
    }

    /**
     * No-op unless the core player is in use.
     */
    public void setEffectLevels(int[] bands) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(bands, this, 345302486233636L).isSupported) {
                return;
            }
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).removeSpeakers(bands);
        }
    }

    /**
     * Pauses or stops on error, reports the error to dealWhenError, then sends an extra trace
     * report for tracks with a known file path.
     */
    void reportPlayError(PlayErrorInfo playErrorInfo, int errorType1, int errorType2, boolean needPause) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy4Arg(playErrorInfo, errorType1, errorType2, needPause, this, 344671126031905L).isSupported) {
                return;
            }
        }
        // Multitrack counts only when the current quality is multitrack, multi-audio is open and
        // no switch is pending.
        boolean isMulti = (getCurrentQuality() == AudioQuality.QUALITY_MULTITRACK.getType() && GaltaRaManager.getInstance().isGaltaRaOpen() && !GaltaRaManager.getInstance().isPendingSwitch());
        // errorFlag is set by a pending error switch, by errorType1 1034, or by the multitrack
        // state above.
        boolean errorFlag = errorSwitchPending || errorType1 == 1034 || isMulti;
        // The play mode change and clearing main-player resume apply only with network or data
        // collection on. Audio books clear resume below in every case.
        if (isNetworkAvailable() || isDataCollectEnabled()) {
            setPlayMode3(2);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "setErrorType(ERROR_PAUSE):" + errorType2);
            }
            CommonEnvManager.setMainPlayerResume(false);
        }
        if (isAudioBook()) {
            CommonEnvManager.setMainPlayerResume(false);
        }

        // Equals needPause && !isMulti. For example, needPause true with multitrack active gives
        // false, so multitrack errors never take the locked path.
        boolean isLock = needPause && isMulti ? false : needPause;

        if (DebugLog.getNetworkLogEnabled() && TeFsTable.TeFsEntry.ErrorCode_1028.getCode() == playErrorInfo.getErrorCode()) {
            FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAYER_ERROR_1028)
                    .setSvar1("Error1028").setIvar1("" + getCurrentMixId() + getCurrentQuality()).setIvar2(getCurrentMediaTitle())
                    .setIvar3(getPlayTag());
            EasyTraceReporter.reportDefault(traceTask);
        }

        dealWhenError(playErrorInfo, errorType1, errorType2, isLock, errorFlag);

        // Sent only when the prepared media has music info, at least one of the two paths is
        // non-empty, and the config switch is on (it defaults to true when unset).
        if (preparedMedia != null && preparedMedia.getMusic() != null
                && (!TextUtils.isEmpty(currentPath2) || !TextUtils.isEmpty(mLocalPath))
                && ConfigManager2.getInstance().getBoolean(CommonConfigKeys.localMusicError, true)) {
            FunctionTraceTask eqTask = new FunctionTraceTask(EasyTraceKeys2.PLAYER_ERROR_REPORT);
            eqTask.setSvar1("KGPlayerError");
            eqTask.setSvar2("" + errorType1);
            eqTask.setAbsSvar3("" + errorType2);
            eqTask.setSvar4("" + playErrorInfo.getErrorSource());
            eqTask.setAbsSvar5("" + currentPath);
            eqTask.setAbsSvar6(FileUtil.describeFile(currentPath2) + "-" + currentPath2);
            eqTask.setIvar11("" + preparedMedia.getMusic());
            eqTask.setIvar12(FileUtil.describeFile(mLocalPath) + "-" + mLocalPath);
            EasyTraceReporter.reportDefault(eqTask);
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("126898", "调用上报 : " + eqTask.toString());
        }
    }

    public String getNowPlayingKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345590249046567L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return localPlayer.getDlnaPlayerName();
    }

    /**
     * Returns the current wrapper's audio id. Gives -1 when there is no current media or reading
     * the id throws.
     */
    public long getMediaDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344151434981408L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        KGTalleRel talleRel = getCurrentMedia();
        if (talleRel != null) {
            try {
                return talleRel.getAudioId();
            } catch (Exception ex) {
                return -1L;
            }
        } else {
            return -1L;
        }
    }

    public boolean isFlashStrobeOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345109212702247L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return FlashLightAndDjManager.getInstance().isBluetoothLightOn();
    }

    public boolean isReverbOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344997543551013L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).isReservedFlag();
        }
        return false;
    }
}
