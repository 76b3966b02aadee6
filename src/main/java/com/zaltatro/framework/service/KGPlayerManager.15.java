package com.zaltatro.framework.service;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import com.zaltatro.android.app.eq.VirSurroundManager;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.module.dlna.SSDPSearchInfo;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kugouplayer.EchoEngine;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.service.player.CacheCleaner;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.zaltatro.framework.service.util.SeamlessModeUtil;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.aivoice.clip.AiVoiceManager;
import app.context2.AppState;
import app.effect4.KGCoreEffectController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Queue-based player that adds DLNA, cross-platform and IoT output, an echo engine, core-player
 * sound effects and refined-hash switching on top of QueuePlayerManager. Every public method first
 * offers the call to SwordProxy: when the switch table exists and the proxy reports it supported,
 * the proxy's result is returned and the body below never runs.
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {

    public static volatile int apmMode = 6;

    @Deprecated
    protected IPlayStateListener playStateListener;

    public final int primaryValue;
    public final int secondaryValue;
    public final int tertiaryValue;

    private LoadInfoHelper mErrorRecord = new LoadInfoHelper();

    // ---- 线程处理 ----
    public InstructionScheduler workScheduler;

    // ---- 播放进度/时间 ----
    private int channelDuration;
    private int lastChannelId;
    private int qualityBarPosition;
    private int magicBarPosition;
    private long savedPosition;
    private long recordedTime;

    // ---- 播放模式 ----
    public int lastPlayMode;
    private boolean autoPlayed;
    private boolean hasForceMade;
    private int errorRetry;
    private int nextCacheCount;

    // ---- 音质 ----
    private boolean userSelectedQuality;
    private long currentMixId;
    private String lastUrl;
    private String extraInfo;
    private String refinedHash;
    private String currentUrl;

    // ---- 回声 ----
    private EchoEngine echoEngine;
    private volatile boolean echoEnabled;
    private volatile int evbeVikMode;
    private volatile float playbackSpeed;
    private EchoEngine.OnEchoEngineListener echoEngineListener;

    // ---- 杂项 ----
    private boolean bufferingPaused = false;
    public boolean debugEnabled;
    private ICrossPlatformPlayerManager crossPlatformPlayer;
    private IIotPlayerManager iotPlayerManager;
    private DlnaPlayerManager localPlayer;
    private ArrayList<KGTalleRel> pendingQueue;
    private final AtomicLong positionCounter;

    public String getCurrentMediaKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 344207269556773L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns null when nothing is current, while getCurrentMediaName and
        // getCurrentMediaDisplayName return "".
        KGTalleRel curr = getCurrentMedia();
        return curr != null ? curr.getGlobalCollectionId() : null;
    }

    public SSDPSearchInfo getDlnaSearchInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 345594544014368L);
            if (proxyResult.isSupported) {
                return (SSDPSearchInfo) proxyResult.result;
            }
        }
        return localPlayer.getUsingDevice();
    }

    public boolean isPlayModeSupported() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 345736277937185L);
            if (r.isSupported) {
                return ((Boolean) r.result).booleanValue();
            }
        }
        return SeamlessModeUtil.isCrossFadeMode(this.evbeVikMode);
    }

    public void setEffectEnabled2(boolean enabled) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(enabled, this, 344928824073253L).isSupported) {
                return;
            }
        }
        // Effect calls here and in the other effect setters reach the controller only while the
        // core player is in use. Otherwise they are ignored without notice.
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setHearingCalibEnabled(enabled);
        }
    }

    /**
     * Batches accumulate in pendingQueue until a call with isOver set. For example, a call with 3
     * items and then one with 2 items and isOver passes all 5 to buildPlayUrl, with position
     * indexing the combined array. forcePlay drops any earlier unfinished batches.
     */
    public void setTempOpenSongList(KGTalleRel[] mediaArray, boolean isOver, int position, boolean needVip, boolean isAutoPlay, boolean forcePlay) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy6Arg(mediaArray, isOver, position, needVip, isAutoPlay, forcePlay, this, 343258081770528L).isSupported) {
                return;
            }
        }
        if (this.pendingQueue == null || forcePlay) {
            this.pendingQueue = new ArrayList<>();
        }
        // A null mediaArray throws here. The exception is reported and the method carries on with
        // the batches already held.
        try {
            this.pendingQueue.addAll(Arrays.asList(mediaArray));
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (isOver) {
            KGTalleRel[] batchAll = new KGTalleRel[this.pendingQueue.size()];
            this.pendingQueue.toArray(batchAll);
            buildPlayUrl(batchAll, position, needVip, isAutoPlay);
            // Cleared so the next call starts a new batch.
            this.pendingQueue = null;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("musicQueue", "setTempOpenSongList isOver:" + isOver);
            }
        }
    }

    public void setEffectLevels(float preset, float spatial, float reverb, int i) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy4Arg(preset, spatial, reverb, i, this, 345263831527459L).isSupported) {
                return;
            }
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setViperArWorld(preset, spatial, reverb, i);
        }
    }

    public boolean playIotSong(String path, int position) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy2Arg(path, position, this, 345564479242785L);
            if (r.isSupported) {
                return ((Boolean) r.result).booleanValue();
            }
        }
        // Any DLNA output is switched back to the local player before the IoT manager is asked to
        // play. The method returns false when no IoT manager exists.
        super.reset();
        if (localPlayer.isSwitchedToDlna()) {
            localPlayer.switchToLocalPlayer();
        }
        if (this.crossPlatformPlayer.isUsing()) {
            this.crossPlatformPlayer.resumePlayback();
        }
        if (this.iotPlayerManager != null) {
            return this.iotPlayerManager.playAt(path, position);
        }
        return false;
    }

    /**
     * Turns off AI voice and strips the voice id from the prepared media and every queued item. It
     * always returns true, whether or not a reload happened.
     */
    public boolean cancelUserVoiceMusic(boolean rebuild, boolean checkQuality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy2Arg(rebuild, checkQuality, this, 344134255111716L);
            if (r.isSupported) {
                return ((Boolean) r.result).booleanValue();
            }
        }
        AiVoiceManager.getInstance().setEnabled(false);
        // The session id has to be taken from the prepared media before its voice id is zeroed on
        // the next line.
        if (this.preparedMedia != null && ((KGTalleRel) this.preparedMedia).getVoiceId() > 0) {
            AiVoiceManager.getInstance().setSessionId(((KGTalleRel) this.preparedMedia).getVoiceId());
            this.preparedMedia.setVoiceId(0L);
        }
        List<KGTalleRel> queue = this.playQueue.getQueue();
        if (!CollectionUtil.isEmpty(queue)) {
            for (KGTalleRel item : queue) {
                item.setVoiceId(0L);
            }
        }
        if (rebuild) {
            setUserSelectedQuality(true);
            this.savedPosition = getCurrentPosition();
            PlayerLogger.logDebug("KGPlayerManager", "cancelUserVoiceMusic savePos:" + this.savedPosition + ",mMagicPos： " + this.magicBarPosition + ",autoStart=" + checkQuality);
            // Only a positive position is kept for the reload. Otherwise qualityBarPosition keeps
            // its earlier value.
            if (this.savedPosition > 0) {
                this.qualityBarPosition = (int) this.savedPosition;
            }
            KGTalleRel current = getCurrentMedia();
            if (current != null) {
                this.lastUrl = current.getQueueKeyId();
                current.setPlayCallback(null);
                PlayerLogger.logDebug("KGPlayerManager", "setUserSelQuality isPrepared:" + this.mIsDataSourcePrepared + ",selQuality:" + current.getUserSelQualityLevel());
                if (current.getClimaxInfo() != null && !current.getClimaxInfo().isHandled()) {
                    current.getClimaxInfo().setHandled(true);
                }
            }
            setSongNewEhc(9);
            stop();
            this.nextCacheCount = 0;
            // Read again after stop(), and the reload only runs when a current track still exists.
            KGTalleRel cur2 = getCurrentMedia();
            if (cur2 != null) {
                this.hasForceMade = true;
                loadDataSource(cur2, checkQuality);
                return true;
            }
        }
        return true;
    }

    public String getCurrentMediaName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 344091305438242L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        KGTalleRel cur = getCurrentMedia();
        return cur != null ? cur.getHashValue2() : "";
    }

    public String getCurrentMediaDisplayName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 344211564524070L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        KGTalleRel cur = getCurrentMedia();
        if (cur != null) {
            String feeId = cur.getFeeAlbumId();
            // A non-empty fee album id wins. Otherwise the numeric album id is returned as text.
            return TextUtils.isEmpty(feeId) ? "" + cur.getAlbumId() : feeId;
        }
        return "";
    }

    public String matchArtist(String artist) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(artist, this, 344172909817893L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        return ArtistMatcherHelper.stripArtistNoise(artist);
    }

    public void setPlayModeChanged(boolean notify) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(notify, this, 344701190803488L).isSupported) {
                return;
            }
        }
        // lastPlayMode holds a mode saved for later restoring, with PlayQueue.invalidIndex meaning
        // nothing is saved. The mode is restored at most once, and the broadcast goes out only
        // when a restore happens and notify is set.
        int prevMode = this.lastPlayMode;
        if (prevMode != PlayQueue.invalidIndex) {
            this.playQueue.setPlayMode(prevMode);
            this.lastPlayMode = PlayQueue.invalidIndex;
            if (notify) {
                Intent intent = new Intent("com.zaltatro.android.music.playmodechanged");
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Does nothing in speed-listen mode or before workScheduler exists.
     */
    public void saveQueueKeyAndPrefInfo() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 343167887455779L).isSupported) {
                return;
            }
        }
        if (isSpeedListenMode()) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "musicQueue saveQueueKeyAndPrefInfo send msg..." + getQueueSize());
        }
        if (this.workScheduler != null) {
            // A pending instruction 10 is removed before a new one is sent, so repeated calls
            // leave only one save queued.
            this.workScheduler.removeInstructions(10);
            this.workScheduler.obtainInstruction(10).send();
        }
    }

    public void setEffectSwitch(boolean enabled) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(enabled, this, 344941708975648L).isSupported) {
                return;
            }
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setHearingStageEnabled(enabled);
        }
    }

    public void setTempQueue(KGTalleRel[] items, boolean replace, boolean isOver) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(items, replace, isOver, this, 343374045889059L).isSupported) {
                return;
            }
        }
        this.playQueue.addBatch(items, replace, isOver);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("musicQueue", replace + "-setTempQueue isOver=" + isOver);
        }
    }

    public void setEffectBand(int cutoff, int gain) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(cutoff, gain, this, 345212291918887L).isSupported) {
                return;
            }
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).configBass2(cutoff, gain);
        }
    }

    public void updateMusicHash(long mixId, String hash) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(mixId, hash, this, 343240901900836L).isSupported) {
                return;
            }
        }
        // Only the first queue item with a matching file mixId is updated. The queue size is
        // re-read on every pass.
        for (int i = 0; i < getQueueSize(); i++) {
            KGTalleRel item = (KGTalleRel) this.playQueue.getQueue().get(i);
            if (item.getFileMixId() == mixId) {
                item.setDisplayName(hash);
                return;
            }
        }
    }

    /**
     * Swaps the current standard-quality track to a new hash in place, restarting at position 0.
     * It returns true only when the switch happens. Every other case is logged and returns false
     * with nothing changed.
     */
    public boolean switchRefinedHash(long mixId, String targetHash, String sourceHash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy3Arg(mixId, targetHash, sourceHash, this, 343855082233379L);
            if (r.isSupported) {
                return ((Boolean) r.result).booleanValue();
            }
        }
        KGTalleRel currentWrapper = getCurrentMedia();
        String currHash = currentWrapper == null ? null : ((KGTalleRel) currentWrapper).getKGFile().getFileHash();
        String currentPath = currentWrapper == null ? null : ((KGTalleRel) currentWrapper).getFilePath();
        long currMixId = currentWrapper == null ? 0L : ((KGTalleRel) currentWrapper).getMixId();
        // Guards against running the same switch twice: a repeat call with the mixId and target
        // hash already recorded is skipped.
        boolean samePending = this.currentMixId == mixId && StringUtils2.isSameString(this.refinedHash, targetHash);
        // All of these must hold: mixId is positive, the hash actually changes, the current track
        // has that mixId, standard quality and the source hash, and the switch is not already
        // pending.
        if (mixId > 0 && CacheCleaner.isHashChanged(sourceHash, targetHash) && currentWrapper != null && ((KGTalleRel) currentWrapper).getFileQuality() == AudioQuality.QUALITY_STANDARD.getType() && currMixId == mixId && StringUtils2.isSameString(currHash, sourceHash) && !samePending) {
            // Read before stopInternal, because afterwards the player no longer reports playing.
            // Status 5 also counts as playing for the restart.
            boolean playing = isPlaying() || getPlayStatus() == 5;
            this.currentMixId = mixId;
            this.currentUrl = sourceHash;
            this.refinedHash = targetHash;
            setUserSelectedQuality(false);
            this.savedPosition = 0;
            this.lastUrl = ((KGTalleRel) currentWrapper).getQueueKeyId();
            this.qualityBarPosition = 0;
            this.nextCacheCount = 0;
            AiVoiceManager.getInstance().setEnabled(false);
            PreDecodePlayUtil.resetPreloadData();
            ((KGTalleRel) currentWrapper).setPlayCallback(null);
            ((KGTalleRel) currentWrapper).setNeedCheckQualityValue(false);
            ((KGTalleRel) currentWrapper).setUserSelQuality(targetHash, AudioQuality.QUALITY_STANDARD);
            if (((KGTalleRel) currentWrapper).getMusic() != null) {
                ((KGTalleRel) currentWrapper).getMusic().setHashValue(targetHash);
            }
            ((KGTalleRel) currentWrapper).forceMakeKGFile(false);
            String _pathAfterForce = ((KGTalleRel) currentWrapper).getFilePath();
            // the file still points at the old local copy: switch it to the new hash and force an online load
            if (FileUtil.isFileExist(_pathAfterForce) && (TextUtils.equals(_pathAfterForce, currentPath) || StringUtils2.isSameString(((KGTalleRel) currentWrapper).getKGFile().getFileHash(), sourceHash))) {
                KGFile fileAfterForce = ((KGTalleRel) currentWrapper).getKGFile();
                long oldFileId = fileAfterForce.getFileId();
                // A fileId of -1 and a null path detach the entry from the local copy, so the
                // forced file key and forceOnline make the next load fetch the new hash.
                fileAfterForce.setFileId(-1L);
                fileAfterForce.setFilePath(null);
                fileAfterForce.setFileHash(targetHash);
                fileAfterForce.setMusicHash(targetHash);
                fileAfterForce.setFileKey(KGMusic.makeForceFileKey(targetHash));
                fileAfterForce.setForceOnline(true);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lsl_refined_hash", "event=refined_hash_switch_force_online, mixId=" + mixId + ", oldHash=" + sourceHash + ", newHash=" + targetHash + ", oldFileId=" + oldFileId + ", fileId=" + fileAfterForce.getFileId() + ", fileHash=" + fileAfterForce.getFileHash());
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_refined_hash", "event=refined_hash_switch_start, mixId=" + mixId + ", oldHash=" + sourceHash + ", newHash=" + targetHash + ", oldPosition=" + Math.max(0, getCurrentPosition()) + ", startPosition=" + 0 + ", wasPlaying=" + playing + ", oldPath=" + currentPath + ", newPath=" + ((KGTalleRel) currentWrapper).getFilePath());
            }
            // Order matters here: playback stops first, then the stored hash is updated and the
            // old cache deleted, then the track restarts. Their results are only logged and do not
            // change the return value.
            stopInternal(true);
            boolean dbResult = KugouSongsDao.updateHashStdByMixId(mixId, targetHash);
            boolean deleted = deleteOldCache(mixId, sourceHash);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_refined_hash", "event=refined_hash_switch_commit_now, mixId=" + mixId + ", oldHash=" + sourceHash + ", newHash=" + targetHash + ", dbUpdated=" + dbResult + ", oldCacheDeleted=" + deleted);
            }
            playWithPosition(currentWrapper, playing, 0L);
            // Persisted immediately rather than through the delayed queue-save instruction.
            saveQueueInfoNow();
            return true;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_refined_hash", "event=refined_hash_switch_skip, mixId=" + mixId + ", currentMixId=" + currMixId + ", currentHash=" + currHash + ", oldHash=" + sourceHash + ", newHash=" + targetHash + ", currentQuality=" + (currentWrapper == null ? -1 : ((KGTalleRel) currentWrapper).getFileQuality()) + ", pendingSameHash=" + samePending);
        }
        return false;
    }

    public boolean setEffectData(@IntRange(from = -2147483648L) int param1, byte[] data1, byte[] data2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy3Arg(param1, data1, data2, this, 345366910744099L);
            if (r.isSupported) {
                return ((Boolean) r.result).booleanValue();
            }
        }
        // Returns false when the core player is not in use.
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).isEffectEnabled(param1, data1, data2);
        }
        return false;
    }

    public float getVolumeLevel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 344864399562790L);
            if (r.isSupported) {
                return ((Float) r.result).floatValue();
            }
        }
        // Returns 99999.0f unless the core player is in use and the player is a DualPlayer.
        return !isUsingCorePlayer() || !(getPlayer() instanceof DualPlayer) ? 99999.0f : ((DualPlayer) getPlayer()).getViper3DAngle();
    }

    /**
     * Queues instruction 10 after 1 s and instruction 8 with argument 0 after 5 s. Unlike
     * saveQueueKeyAndPrefInfo, it does not remove instructions already pending.
     */
    public void scheduleQueueSave() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 343150707586087L).isSupported) {
                return;
            }
        }
        if (this.workScheduler != null && isReadyToPlay2()) {
            this.workScheduler.sendInstructionDelayed(this.workScheduler.obtainInstruction(10, null), 1000L);
            this.workScheduler.sendInstructionDelayed(this.workScheduler.obtainInstruction(8, Integer.valueOf(0)), 5000L);
        }
    }

    public void setKeepAlive(boolean keepAlive) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(keepAlive, this, 343537254648865L).isSupported) {
                return;
            }
        }
        this.debugEnabled = keepAlive;
    }

    public void setEffectSpeed(float speed) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(speed, this, 344855809628196L).isSupported) {
                return;
            }
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setViper3DTargetAngle(speed);
        }
    }

    public boolean resetAndStop(boolean switchMode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(switchMode, this, 345573069177379L);
            if (r.isSupported) {
                return ((Boolean) r.result).booleanValue();
            }
        }
        // The parent reset runs before the switch to DLNA. The return value is the outcome of that
        // switch, not of the cross-platform or IoT steps.
        super.reset();
        boolean dlnaResult = this.localPlayer.switchToDlnaPlayer(switchMode);
        if (this.crossPlatformPlayer != null && this.crossPlatformPlayer.isUsing()) {
            this.crossPlatformPlayer.resumePlayback();
        }
        if (this.iotPlayerManager != null && this.iotPlayerManager.isUsing()) {
            this.iotPlayerManager.pauseIot();
        }
        return dlnaResult;
    }

    public void setEffectGain(float vol, float cutoff) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(vol, cutoff, this, 345225176821282L).isSupported) {
                return;
            }
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).configVirtEnv2(vol, cutoff);
        }
    }

    public MV getCurrentMv() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 343786362755619L);
            if (r.isSupported) {
                return (MV) r.result;
            }
        }
        // Returns null without an IoT manager.
        return this.iotPlayerManager != null ? this.iotPlayerManager.getCurrentMv() : null;
    }

    public void setOutputDevice(String deviceId) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(deviceId, this, 343769182885927L).isSupported) {
                return;
            }
        }
        if (this.iotPlayerManager != null) {
            this.iotPlayerManager.setSource(deviceId);
        }
    }

    /**
     * Returns true at once if echo is already in the requested state. echoEnabled changes only
     * when the engine call returns code 0.
     */
    public boolean enableEcho(boolean enable) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(enable, this, 345143572441127L);
            if (r.isSupported) {
                return ((Boolean) r.result).booleanValue();
            }
        }
        // The echo engine comes from a static getInstance, so the class lock serialises this
        // toggle with any other code locking EchoEngine.class.
        synchronized (EchoEngine.class) {
            if (this.echoEnabled == enable) {
                return true;
            }
            int code = 0;
            if (enable) {
                // Enabling requires normal speed (exactly 1.0f), an active super.isPlaying(), and
                // canPlayLocal() being false.
                if (this.playbackSpeed != 1.0f || !super.isPlaying() || canPlayLocal()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "enableEcho: failed by playerVolume=" + this.playbackSpeed);
                    }
                    return false;
                }
                this.echoEngine = EchoEngine.getInstance();
                this.echoEngine.setOnEchoEngineListener(this.echoEngineListener);
                code = this.echoEngine.init(AppState.getContext());
                // The volume is applied and start() is attempted only after init() returns 0. A
                // failure from either is the returned code.
                if (code == 0) {
                    this.echoEngine.setVolume(DefaultPrefs.getInstance().getViperEchoVolume());
                    code = this.echoEngine.start();
                }
            } else {
                // echoEngine is non-null here, because this branch runs only while echoEnabled is
                // true, and that is set only after a successful enable.
                this.echoEngine.stop();
                this.echoEngine.release();
                this.echoEngine = null;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "enableEcho enable=" + enable + ", code=" + code);
            }
            if (code == 0) {
                this.echoEnabled = enable;
            }
            return code == 0;
        }
    }

    public int getIotDeviceStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 343747708049442L);
            if (r.isSupported) {
                return ((Integer) r.result).intValue();
            }
        }
        // Returns -1 when no IoT manager exists.
        return this.iotPlayerManager == null ? -1 : this.iotPlayerManager.getPosition();
    }

    public String[] getEqualizerPresets() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 345177932180007L);
            if (r.isSupported) {
                return (String[]) r.result;
            }
        }
        return VirSurroundManager.getInstance().getPaths();
    }

    public boolean isTempQueueActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 344387658185767L);
            if (r.isSupported) {
                return ((Boolean) r.result).booleanValue();
            }
        }
        return this.bufferingPaused;
    }

    public boolean hasEffectPreset(String preset) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(preset, this, 344830039823910L);
            if (r.isSupported) {
                return ((Boolean) r.result).booleanValue();
            }
        }
        return isUsingCorePlayer() ? ((KGCoreEffectController) getEffectController()).loadViperIrKernel(preset) : false;
    }

}
