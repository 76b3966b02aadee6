package com.zaltatro.framework.service;

import app.aivoice.clip.AiVoiceManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.SpeakerEnhanceManager;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.mymusic.fav_radar.FavRadar;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.IPlayerManager;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.audiobook.listenpart.LBookLorreRelPartUtils;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PreCacheHelper;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.zaltatro.framework.service.util.SeamlessModeUtil;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import config.OnlineConfigManager;
import app.degrade.PlayConfigUtil;
import app.effect4.KGCoreEffectController;
import app.norritia.NorriTiaOperation;
import app.lbook.LBookPrePlayUtils;
import lbook.PartListenLogger;
import app.belrivik.QualitySwitchHelper;
import app.server.header.BufferStateInfo;
import app.server.header.QuaroNex;
import namecorrect.TrackerInfoRenewal;
import app.user.CommonEnvManager;

import java.util.List;

import org.json.JSONObject;

/**
 * Queue player for KGTalleRel items. Every public method opens with the same guard: when
 * SwordSwitches.switches4 is set and the proxy reports the call as supported, the proxy's result
 * is used and the body below is skipped.
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    /**
     * Shared by all instances. sendPlaybackStats sets it to 0 for a completed track, and the
     * buffer-count label depends on whether it equals 1.
     */
    public static volatile int apmMode = 6;
    private static boolean sIsInitialized;
    private boolean autoPlayPending;
    private long lastPositionMs;
    private String audioFormat;
    private boolean needResumePlay;
    private long lastPlayTime;
    private QueueInfo queueInfo;
    private boolean completed;
    private KGTalleRel cachingWrapper;
    private KGPlayerManagerCallBack playerCallBack;
    private IIotPlayerManager iotPlayerManager;
    private boolean bufferCacheEnabled = false;
    private boolean idleFlag = false;
    private boolean forceLocal = false;
    private LoadInfoHelper mErrorRecord = new LoadInfoHelper();
    public final int stateIdle;
    public final int statePreparing;
    public final int stateStopped;
    public final int stateBuffering;
    public final int statePaused;
    public final int stateCompleted;
    public final int stateError;
    public final int stateReleased;
    public boolean autoNext;
    private boolean autoStartFlag;
    private long lastMixId;
    private int qualityBarPosition;
    private int magicBarPosition;
    public int retryCount;
    public boolean pendingFlag;
    public boolean switchFlag;
    /**
     * Read and written from more than one thread. setEvbeVikMode compares against the old value
     * before overwriting it.
     */
    private volatile int evbeVikMode;
    @Deprecated
    protected IPlayStateListener playStateListener;
    private Context context;
    public InstructionScheduler workScheduler;
    private final BackgroundWorkScheduler backgroundScheduler;
    private DlnaPlayerManager localPlayer;
    private PlayStream playStream;

    /**
     * Snapshot of a queue load. The list reference is kept exactly as given and is not copied.
     */
    private static class LoadRequest {
        public final List<SongStatus> items;
        public final long mixId;
        public final int ehc;
        public final boolean autoPlay;
        public final int playMode;

        public LoadRequest(List<SongStatus> items, long mixId, int ehc, boolean autoPlay, int playMode) {
            this.items = items;
            this.mixId = mixId;
            this.ehc = ehc;
            this.autoPlay = autoPlay;
            this.playMode = playMode;
        }
    }

    public void playFromSeek(boolean play, boolean fromListenPart, long position) {
        // A seek landing within 200 of the current position, for example current 5000 and
        // requested 5150, counts as resuming in place. It records qualityBarPosition and sets
        // autoPlayPending. Position 0 never qualifies.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(Boolean.valueOf(play), Boolean.valueOf(fromListenPart), Long.valueOf(position), this, 344323233675808L).isSupported) {
            KGTalleRel currentMedia = getCurrentMedia();
            if (currentMedia != null) {
                int currentPosition = getCurrentPosition();
                // Cleared first, so a seek outside the window never keeps the flag from an earlier
                // call.
                this.autoPlayPending = false;
                if (PlayConfigUtil.instance.isSafeAllowed("fromSeekPositionPlay") && currentPosition > 0 && Math.abs(currentPosition - position) < 200L) {
                    this.qualityBarPosition = currentPosition;
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("KGPlayerManager", "fromSeekPostoinPlay: QualityBarPosition=" + this.qualityBarPosition + ", position=" + position);
                    this.autoPlayPending = true;
                }
                if (fromListenPart) {
                    LorreRelPartUtils.onSeekPlay(currentMedia);
                }
                // Marks the player busy only while a prepared media exists that is not yet ready.
                if (this.preparedMedia != null && !isReady()) {
                    setBusy(true);
                }
                playWithPosition(currentMedia, play, position);
            }
        }
    }

    public long getCurrentMixId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344095600405539L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        KGTalleRel currentMedia = getCurrentMedia();
        if (currentMedia != null) {
            return currentMedia.getMixId();
        }
        return 0L;
    }

    public boolean isAudioBookTrack(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, this, 345744867871779L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (wrapper != null) {
            return AudiobookPayUtils.isAudiobookType(wrapper.getAudioType());
        }
        return false;
    }

    public void updateBufferProgress(KGDownloadingInfo info) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(info, this, 343717643277859L).isSupported) {
            if (info != null) {
                PlayStream stream = this.playStream;
                // Updates only the stream whose task id matches this download. A task id of 0 or
                // below never matches.
                if (stream != null && stream.getTaskId() > 0 && this.playStream.getTaskId() == info.getTaskId()) {
                    long downloadedSize = info.getDownloadedSize();
                    long fileSize = info.getFileSize();
                    if (fileSize > 0) {
                        // Multiplies before dividing so integer division keeps precision. For
                        // example, 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 =
                        // 25. A zero file size is skipped above.
                        int percent = (int) ((100 * downloadedSize) / fileSize);
                        this.playStream.setBufferPercent(percent);
                        // Logs only at multiples of 20, that is 0, 20, 40, 60, 80 and 100.
                        if (DebugLog.anyLogEnabled && percent % 20 == 0) {
                            DebugLog.logDebugFormat("notifyBufferUpdate", "notifyBufferUpdate percent:%s, getVirtualProgress:%s", Integer.valueOf(percent), info.getVirtualProgress());
                        }
                    }
                }
            }
        }
    }

    public void releasePlayer() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this,
                345504349699619L).isSupported) {
            IPlayerManager manager = this.iotPlayerManager;
            if (manager != null) {
                manager.release();
            }
        }
    }

    public int getEffectParam(int level) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(level), this, 344920234138659L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // The hearing level goes through setHearingLevel, and its result is returned. The result
        // is -99 when no effect controller is available.
        if (isEffectAvailable()) {
            return ((KGCoreEffectController) getEffectController()).setHearingLevel(level);
        }
        return -99;
    }

    public void setEffectParam(String str, String str2, int i) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(str, str2, Integer.valueOf(i), this, 344898759301670L).isSupported) {
            if (isEffectAvailable()) {
                ((KGCoreEffectController) getEffectController()).setV4aVpfIrs(str, str2, i);
            }
        }
    }

    public boolean checkTrafficProtection() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343438470399522L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Party mode buffering on a metered connection: ask the UI to show the traffic protection prompt
        if (mIsPartyMode && BasePlayerManager.partyEhc == 0 && getPlayStatus() == 8 && getCurrentPosition() < getDuration() && !NetworkUtils.isWifiConnected(context) && NetworkUtils.isNetworkConnected(context) && SystemUtils.isUnsupportedDevice(AppState.getContext())) {
            Intent intent = new Intent("com.zaltatro.android.action.traffic.protection");
            intent.putExtra("from", "player");
            BroadcastUtils.sendBroadcast(intent);
        }
        // Returns false whether or not the prompt was broadcast.
        return false;
    }

    public void playAtPosition(boolean play, long position) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(Boolean.valueOf(play), Long.valueOf(position), this, 344327528643105L).isSupported) {
            KGTalleRel currentMedia = getCurrentMedia();
            if (currentMedia != null) {
                int currentPosition = getCurrentPosition();
                this.autoPlayPending = false;
                // Unlike playFromSeek, this requires an exact match. playAtCurrentPosition relies
                // on that, because it passes the current position itself.
                if (PlayConfigUtil.instance.isSafeAllowed("fromSeekPositionPlay") && currentPosition > 0 && currentPosition == position) {
                    this.qualityBarPosition = currentPosition;
                    this.autoPlayPending = true;
                }
                if (this.preparedMedia != null && !isReady()) {
                    setBusy(true);
                }
                playWithPosition(currentMedia, play, position);
            }
            // Cleared even when there is no current media.
            this.needResumePlay = false;
        }
    }

    public MusicConInfo findMusicConInfo(String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 345409860417573L);
            if (result.isSupported) {
                return (MusicConInfo) result.result;
            }
        }
        // A null key returns null. When several entries share a key, the first one wins. Null
        // entries are skipped.
        if (key == null) {
            return null;
        }
        if (conInfos != null) {
            for (MusicConInfo musicConInfo : conInfos) {
                if (musicConInfo != null && key.equals(musicConInfo.getKey())) {
                    return musicConInfo;
                }
            }
        }
        return null;
    }

    public boolean isLowQualityMedia() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345379795645990L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        KGTalleRel currentMedia = getCurrentMedia();
        // Only the exact low-quality type counts. No media also returns false.
        if (currentMedia == null || currentMedia.getQuality() != AudioQuality.QUALITY_LOW.getType()) {
            return false;
        }
        return true;
    }

    public void setEvbeVikMode(int mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(mode), this, 345714803100196L).isSupported) {
            return;
        }
        // The old and new modes must be compared before evbeVikMode is overwritten. Play modes 1
        // and 2 are never changed here.
        if (SeamlessModeUtil.isModeChanged(this.evbeVikMode, mode)) {
            if (SeamlessModeUtil.isCrossFadeMode(mode)) {
                if (!(getPlayMode() == 2 || getPlayMode() == 1)) {
                    setRepeatOneMode();
                }
            } else if (!(getPlayMode() == 2 || getPlayMode() == 1)) {
                setPlayModeChanged(true);
            }
        }
        // Logs old-new before the assignment, for example "2-3".
        PlayerLogger.logSimple("KGPlayerManager", "setEvbeVikMode: " + this.evbeVikMode + "-" + mode);
        this.evbeVikMode = mode;
        MusicPrefs.getInstance().setEvbeVikPlayMode(mode);
        // Receives the mode only after the field and the preference are both updated.
        NorriTiaOperation.getInstance().onEvbeVikPlayModeChanged(this.evbeVikMode);
    }

    public void setViperEnabled(boolean enabled) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 344825744856613L).isSupported) {
            if (isEffectAvailable()) {
                ((KGCoreEffectController) getEffectController()).setViperEnabled(enabled);
            }
        }
    }

    public void reportError(int what) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(what), this, 343666103669287L).isSupported) {
            onError(what, 0);
        }
    }

    public void setDlnaVolume(int volume) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(volume), this, 345469989960739L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("KGPlayerManager", "setDLNAVolume: volumeIntent = " + volume);
            }
            this.localPlayer.setVolume(volume);
        }
    }

    public void resumeAudioBookPlay(String str, String str2, final boolean restart) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(str, str2, Boolean.valueOf(restart), this, 344297463871522L).isSupported) {
            if (AudiobookPayUtils.isAudiobookWrapper(getCurrentMedia())) {
                LBookLorreRelPartUtils.ResumePlay resumePlay = new LBookLorreRelPartUtils.ResumePlay() {

                    @Override
                    public void onListenPartReady(KGTalleRel wrapper) {
                        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(wrapper, this, 346977523504162L).isSupported) {
                            // The callback is asynchronous, so it acts only if that wrapper is
                            // still the current, shared media.
                            if (wrapper == KGPlayerManager.this.getCurrentMedia() && KGPlayerManager.this.isCurrentSongShared()) {
                                int currentPosition = KGPlayerManager.this.getCurrentPosition();
                                boolean play = true;
                                // Playback continues if the track was playing or if a restart was
                                // requested; otherwise it stays paused at the same position.
                                if (!KGPlayerManager.this.isPlaying() && !restart) {
                                    play = false;
                                }
                                if (DebugLog.anyLogEnabled) {
                                    PartListenLogger.logPartListen("KGPlayerMgr", "resumePlay pos:" + currentPosition + "，isPlaying || restart:" + play + ",name:" + LBookUtils.getSongName(wrapper));
                                }
                                KGPlayerManager.this.setSongNewEhc(165);
                                // Brackets the replay with true and false. The false call must run
                                // after playWithPosition returns.
                                KGPlayerManager.applyPlayState(KGPlayerManager.this, true);
                                wrapper.setAikPlay(true);
                                KGPlayerManager.this.playWithPosition(wrapper, play, (long) currentPosition);
                                KGPlayerManager.applyPlayState(KGPlayerManager.this, false);
                            }
                        }
                    }

                    @Override
                    public void onListenPartEnd() {
                        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 346981818471459L).isSupported) {
                            KGPlayerManager.this.onPlayerAction("com.zaltatro.android.music.queuechanged");
                        }
                    }
                };
                LBookLorreRelPartUtils.tryResumePlay(str, str2, getCurrentMedia(), isCurrentSongShared(), resumePlay);
            }
        }
    }

    /**
     * The magic bar position is recorded before replaying. Because playAtPosition gets the current
     * position itself, it can set autoPlayPending when that position is above 0.
     */
    public void playAtCurrentPosition(boolean keepMagicBar, boolean play) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(Boolean.valueOf(keepMagicBar), Boolean.valueOf(play), this, 343867967135270L).isSupported) {
            int currentPosition = getCurrentPosition();
            if (keepMagicBar) {
                this.magicBarPosition = currentPosition;
            }
            playAtPosition(play, (long) currentPosition);
        }
    }

    public MusicConInfo[] getMusicConInfos() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345401270482979L);
            if (result.isSupported) {
                return (MusicConInfo[]) result.result;
            }
        }
        return this.conInfos;
    }

    public boolean isSpecialPlayback() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344117075242528L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // forceLocal overrides whatever the current media reports.
        if (this.forceLocal) {
            return true;
        }
        KGTalleRel currentMedia = getCurrentMedia();
        if (currentMedia != null) {
            return currentMedia.isSpecialPlay();
        }
        return false;
    }

    public void onPlayerAction(String action) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(action, this, 345654673557030L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "action : " + action);
            }
            if ("com.zaltatro.android.music.metachanged".equals(action)) {
                String userSuffixes = OnlineConfigManager.getInstance().getString(CommonConfigKeys.uploadPlayBehaviorUserSuffix);
                // Sampling by the last digit of the user id. For example, user 12347 gives "7",
                // which is sampled when the configured string is "157".
                if (CommonEnvManager.isLoggedIn() && !TextUtils.isEmpty(userSuffixes) && userSuffixes.contains(String.valueOf(CommonEnvManager.getUserId() % 10))) {
                    JSONObject configJson = PlayerUtils.getConfigJson();
                    // Removes earlier queued instructions of type 20 first, so repeated
                    // metachanged actions do not stack up.
                    this.workScheduler.removeInstructions(20);
                    // With no config JSON, both the 1000 and the 5000 delayed instructions are
                    // sent.
                    if (configJson == null || configJson.optBoolean("play")) {
                        this.workScheduler.sendInstructionDelayed(this.workScheduler.obtainInstruction(20, Integer.valueOf(1)), 1000);
                    }
                    if (configJson == null || configJson.optBoolean("switch")) {
                        this.workScheduler.sendInstructionDelayed(this.workScheduler.obtainInstruction(20, Integer.valueOf(2)), 5 * 1000);
                    }
                }
            } else if ("com.zaltatro.android.music.queuechanged".equals(action)) {
                PreCacheHelper.onQueueChanged(this, this.cachingWrapper);
                FavRadar favRadar = FavRadar.instance;
                if (favRadar.isFavRadarQueue(this)) {
                    favRadar.loadMoreSongs(this);
                }
                PreDecodePlayUtil.isPreloadDataValid();
                PlayerUtils.reportStat("notifyChange", "");
            }
            // The callback runs before tracker renewal and sendMetadataChanged, for every action,
            // including unrecognised ones.
            KGPlayerManagerCallBack callBack = this.playerCallBack;
            if (callBack != null) {
                callBack.onTrackInfo(action);
            }
            if ("com.zaltatro.android.music.metachanged".equals(action)) {
                TrackerInfoRenewal.INSTANCE.checkRenewal(getQueueList(), getCurrentIndex());
            }
            sendMetadataChanged();
        }
    }

    public void restoreEqualizer() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 343137822684196L).isSupported) {
            int hearGuard = DefaultPrefs.getInstance().getViperHearGuard();
            // The stored hear-guard value carries a flag. Hearing is enabled first, then the value
            // with the flag cleared is applied as the level.
            if (EqManager.isFlagSet(hearGuard)) {
                setHearingEnabled(true);
                getEffectParam(EqManager.clearFlag(hearGuard));
            }
            SpeakerEnhanceManager.getInstance();
        }
    }

    /**
     * Synchronized so that lastPositionMs and completed are read and reset as one step per report.
     */
    public synchronized void sendPlaybackStats(boolean resetBusy) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(resetBusy),
                this, 343936686613030L).isSupported) {
            if (isActiveSession()) {
                if (resetBusy) {
                    this.setBusy(false);
                }
                this.mErrorRecord.reportSuccess();
                long position;
                // Negative positions are clamped to 0.
                if (this.getCurrentPosition() <= 0) {
                    position = 0L;
                } else {
                    position = this.getCurrentPosition();
                }
                long duration = this.getDuration();
                long statPosition;
                if (this.completed) {
                    // A completed track with no position is reported as played to its end, so
                    // position and statPosition both become duration.
                    position = position <= 0L ? duration : position;
                    apmMode = 0;
                    statPosition = duration;
                } else {
                    statPosition = position;
                }

                WorkInstruction instruction = new WorkInstruction();
                instruction.what = 2;
                // Narrowed to int to fit the instruction fields.
                instruction.arg1 = (int) this.lastPositionMs;
                instruction.arg2 = (int) statPosition;
                instruction.obj = this.bufferCacheEnabled;
                this.workScheduler.sendInstructionDelayed(instruction, 0L);

                // Reset after sending, so the next track starts its report from a clean state.
                this.lastPositionMs = 0L;
                this.completed = false;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "sendPlayBi SongStatus  getTotalPlayInTime：" + this.getPlayedTime() + ", duration: " + duration);
                }

                boolean isOnlineSong = this.isNetPlay();
                boolean playSuccess = true;
                boolean localPlay = this.canPlayLocal();
                String label = "";

                BufferStateInfo info = new BufferStateInfo(isOnlineSong, playSuccess,
                        localPlay, label, this.lastPlayTime);
                if (sIsInitialized || !PlayConfigUtil.instance.isSafeAllowed("optBufCntAPM1")) {
                    // The label is "400001" when apmMode is 1 and "400002" otherwise.
                    info.setLabel((apmMode == 1) ? "400001" : "400002");
                    QuaroNex.getInstance().reportBufferCountApm(this.preparedMedia, ApmDataEnum.BUFFER_COUNT, info);
                    QuaroNex.getInstance().reportVisualizerApm(this.preparedMedia, ApmDataEnum.VISUALIZER, info);
                }

                // The existing comment explains the copy. If cloning fails, the report falls back
                // to the live preparedMedia object.
                if (this.preparedMedia != null && isTracePlayAsync()) {
                    // Report on the background worker with a copy, since the current media may change meanwhile
                    KGTalleRel clone;
                    try {
                        clone = (KGTalleRel) this.preparedMedia.clone();
                    } catch (Exception e) {
                        KGUncaughtHandler.sendCrashToBugTree(e);
                        clone = this.preparedMedia;
                        ERM.getInstance().reportWithMessage(11725025, 9, e.getLocalizedMessage());
                    }

                    long sessionId = AiVoiceManager.getInstance().getSessionId();
                    // The voice session id is used once. Resetting it to 0 keeps it from being
                    // attached to the next report.
                    if (sessionId > 0) {
                        clone.setVoiceId(sessionId);
                        AiVoiceManager.getInstance().setSessionId(0L);
                    }
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("KGPlayerManager", "a=4  clone fileHash:" + clone.getFileAlias() + "; getUserVoiceId: " + clone.getUserVoiceId() + ", lastVoiceId: " + sessionId);

                    // The slot order must match what the consumer of instruction 3 reads: media,
                    // stat position, position, duration, sort mode, buffer info, queue snapshot.
                    Object[] args = new Object[7];
                    args[0] = clone;
                    LoadRequest snapshot = this.createQueueSnapshot();
                    BackgroundWorkScheduler scheduler = this.backgroundScheduler;
                    args[1] = statPosition;
                    args[2] = position;
                    args[3] = duration;
                    args[4] = this.isSortMode();
                    args[5] = info;
                    args[6] = snapshot;
                    WorkInstruction.obtain(scheduler, 3, args).send();
                    IMedia media = this.preparedMedia;
                    if (media != null)
                        this.finishPlayback((KGTalleRel) media, position);
                } else if (this.preparedMedia != null) {
                    if (DebugLog.anyLogEnabled)
                        PriribexUtilsCommon.startTiming("PrepareMonitor_tracePlayback");

                    this.tracePlaybackPrepare(this.preparedMedia, null, statPosition, position,
                            duration,
                            this.isSortMode(), info);

                    if (DebugLog.anyLogEnabled)
                        PriribexUtilsCommon.stopTiming("PrepareMonitor_tracePlayback");
                }
                // Cleared after every report, whichever path was taken.
                this.setSongNewEhc(0);
            }
        }
    }

    public void setFadeVolume(float volume) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Float.valueOf(volume),
                this, 345779227610659L).isSupported) {
            // Without fade in and out support, the volume is left unchanged.
            if (this.checkFadeInAndOut()) {
                this.mMediaFadeInAndOut.setVolume(volume);
            }
        }
    }

    public void setEffectIntensity(int distance) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(distance),
                this, 344847219693602L).isSupported) {
            if (this.isEffectAvailable()) {
                ((KGCoreEffectController) this.getEffectController()).setViper3DDistance(distance);
            }
        }
    }

    public boolean tryReduceQuality() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344593816619047L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (QualitySwitchHelper.isInRollout()) {
            KGTalleRel media = this.preparedMedia;
            // Switches the file only once per mix id. A second call for the same track falls
            // through to the automatic quality reduction below.
            if (media != null && this.lastMixId != media.getMixId()) {
                this.lastMixId = media.getMixId();
                KGFile kgFile = MusicFileQualityUtils.getKGFileInternal(media.getHash(), media.getMixId());
                if (kgFile != null) {
                    media.setKgFile(kgFile);
                    this.workScheduler.obtainInstruction(26, media).send();
                    PlayerLogger.logSimple("KGPlayerManager", "SwitchQuality tryReduceQualityWhenAuthorizeFail: " + media);
                    return true;
                }
            }
        }
        int autoReduceQuality = getAutoReduceQuality(-1, true);
        PlayerLogger.logSimple("KGPlayerManager", "tryReduceQualityWhenAuthorizeFail nextQuality: " + autoReduceQuality);
        // Returns false only when no lower quality is left. Otherwise it returns true, even if
        // there is no prepared media and an error report is made instead.
        if (autoReduceQuality <= AudioQuality.QUALITY_NONE.getType()) {
            return false;
        }
        KGTalleRel media = this.preparedMedia;
        if (media != null) {
            this.workScheduler.obtainInstruction(12, autoReduceQuality, 0, media).send();
        } else {
            ERM.getInstance().report(11600063, 110);
        }
        PlayerLogger.logSimple("KGPlayerManager", "tryReduceQualityWhenAuthorizeFail: " + media);
        return true;
    }

    public String getIotPlayerId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343790657722916L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        IIotPlayerManager manager = this.iotPlayerManager;
        // Returns an empty string when no IoT manager is set.
        return manager != null ? manager.getNextName() : "";
    }

    public String getAccompanimentHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344177204785190L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        KGTalleRel currentMedia = getCurrentMedia();
        if (currentMedia != null) {
            return currentMedia.getMusicInfo().getAccompanimentHash();
        }
        // Returns an empty string, not null, when there is no current media.
        return "";
    }

    public MusicTransParamEnenty getTransParam() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344271694067236L);
            if (result.isSupported) {
                return (MusicTransParamEnenty) result.result;
            }
        }
        KGTalleRel currentMedia = getCurrentMedia();
        if (currentMedia != null) {
            return currentMedia.getTransParam();
        }
        return null;
    }

    public boolean isOnlinePlayEnabled(final boolean z) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 343429880464928L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The current effect value is passed through to the broadcast helper.
        return LBookPrePlayUtils.trySendLastPlayBroadcast(this, this.effectValue.getValue(),
                z);
    }
}
