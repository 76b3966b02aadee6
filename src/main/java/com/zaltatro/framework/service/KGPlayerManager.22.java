package com.zaltatro.framework.service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import com.zaltatro.android.app.eq.VirSurroundManager;
import com.zaltatro.android.app.player.utils.SingerNameHelper;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.util.PickUpConfig;
import com.zaltatro.common.entity.QualityLevel;
import com.zaltatro.common.player.kugouplayer.EchoEngine;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.player.queueupload.QueueInfoSyncManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.feesmgr.IFeesDataInsertCallback;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.zaltatro.framework.tasksys.IForceCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.tallerel.BatchQueueInfoHelper;
import java.util.ArrayList;
import java.util.List;

import app.effect4.EffectController;
import app.effect4.KGCoreEffectController;
import app.effect4.KGMediaEffectController;

import app.lormetec.LorreRelVoiceTipUtils;

import memorytip.LowMemoryTipConfig;

import pluginalbum.PluginAlbumManager;

import remoteconnect.ConnectorHelper;

/**
 * Queue-based player manager for KGTalleRel items. It adds quality reloads, effect control,
 * queue hash matching and low-memory tips on top of QueuePlayerManager.
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {

    private boolean autoPlay = true;

    private Context context;

    private boolean autoPlayed;

    public final int stateIdle;

    public final int stateIdle2;

    public final int statePreparing;

    public final int stateStopped;

    public int bufferSizeSeconds = 20;

    private int nextCacheCount;

    public InstructionScheduler workScheduler;

    public byte[] playLock2;

    private PlayQueue.OnQueueChangeListener queueChangeListener;

    private KGPlayerManagerCallBack playerCallBack;

    private String cachedTrackInfo;

    private int lowMemoryTipCount;

    private ICrossPlatformPlayerManager crossPlatformPlayer;

    private long lastBufferTimestamp;

    private IFeesDataInsertCallback feesDataInsertCallback;

    private final BatchQueueInfoHelper batchSongsSender;

    private long savedPosition;

    private int qualityBarPosition;

    private int magicBarPosition;

    private String audioFormat;

    private IForceCallback forceCallback;

    private String lastUrl;

    private boolean hasCloudSync;

    public int bufferSizeOption;

    private EchoEngine.OnEchoEngineListener echoEngineListener;

    private AudioFocusHelper2 audioFocusHelper;

    private boolean ownerLocked;

    public boolean isLoadingMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 343185067324967L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // When the proxy below reports it handles the call, its result is returned and this body
        // is skipped; the same rule applies to every method here.
        return autoPlayed;
    }

    public void reloadWithQuality(final String musicHash, final int quality, final boolean isNeedCheckQuality, final boolean autoStart) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(musicHash, Integer.valueOf(quality), Boolean.valueOf(isNeedCheckQuality), Boolean.valueOf(autoStart), this, 343863672167973L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        setUserSelectedQuality(false);
        //保存当前播放的位置 从这个位置开始播放
        savedPosition = getCurrentPosition();
        PlayerLogger.logSimple("KGPlayerManager", "setAutoSelQuality quality: " + quality + ",hash:" + musicHash + ",isNeedCheckQuality:" + isNeedCheckQuality + ",currentPosition:" + savedPosition + ", autoStart=" + autoStart);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGPlayerManager", "setAutoSelQuality handleMagicMusic musicStartMs savePositionForUserSelQuality:" + savedPosition + ",mMagicBarPosition： " + magicBarPosition + ", autoStart=" + autoStart);
        }
        // A zero or negative position leaves the previous qualityBarPosition untouched.
        if (savedPosition > 0) {
            qualityBarPosition = (int) savedPosition;
        }
        KGTalleRel kGMusic = getCurrentMedia();
        if (kGMusic != null) {
            lastUrl = kGMusic.getQueueKeyId();
            kGMusic.setNeedCheckQualityValue(isNeedCheckQuality);
            kGMusic.setUserSelQuality(musicHash, QualityLevel.fromType(quality));
            PlayerLogger.logSimple("KGPlayerManager", "setAutoSelQuality isPrepared:" + mIsDataSourcePrepared + ",selQuality:" + kGMusic.getUserSelQualityLevel());
            // Any unexpired climax info is marked expired so it is not reused for the reloaded
            // source.
            if (kGMusic.getClimaxInfo() != null && !kGMusic.getClimaxInfo().isExpired()) {
                kGMusic.getClimaxInfo().setExpired(true);
            }
        }
        setSongNewEhc(9);
        stop();
        // The next-cache counter is reset only after stop(), so the reload starts counting from
        // zero.
        nextCacheCount = 0;
        // With autoStart the current item is played again. Otherwise its data source is only
        // loaded, without starting, and nothing happens when the queue has no current item.
        if (autoStart) {
            playAt(42);
        } else {
            KGTalleRel talleRel = getCurrentMedia();
            if (talleRel != null) {
                loadDataSource(talleRel, false);
            }
        }
        // Queue info is saved on both paths, after the new quality has been written into the
        // current item.
        saveQueueInfoNow();
    }

    public void setQueueLimit(int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(i, this, 344422017924647L).isSupported) {
            return;
        }
        // The value is stored in bufferSizeSeconds without any range check.
        this.bufferSizeSeconds = i;
    }

    public void setEffectEnabled7(boolean z) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(z, this, 345255241592865L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // These core-only setters cast without a type check. They rely on isUsingCorePlayer()
        // implying a KGCoreEffectController, and do nothing on other players.
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setEffectSwitch(z);
        }
    }

    public void updateAlbumId(String str, String str2, int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(str, str2, Integer.valueOf(i), this, 343116347847207L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Album ids of zero or below, and empty names, are ignored.
        if (i <= 0) {
            return;
        }
        KGTalleRel currentTalleRel = getCurrentMedia();
        if (currentTalleRel != null) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            // The album is updated only when the given name equals the current item's display
            // name. File-mode items store the id as a string, and the others store it as an int.
            boolean equals = str.equals(currentTalleRel.getSongDisplayName());
            if (currentTalleRel.isKgFileMode()) {
                if (equals) {
                    currentTalleRel.getFile().setAlbumId(String.valueOf(i));
                }
            } else if (equals) {
                currentTalleRel.getMusic().setAlbumID(i);
            }
        }
    }

    public void setCrossPlatformEnabled(boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(z, this, 345568774210082L).isSupported) {
            return;
        }
        ICrossPlatformPlayerManager crossPlatformPlayerManager = this.crossPlatformPlayer;
        if (crossPlatformPlayerManager != null) {
            crossPlatformPlayerManager.setCrossPlatformEnabled(z);
        }
    }

    public int getEffectLevel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 345169342245413L);
            if (proxyResult.isSupported) {
                return (Integer)proxyResult.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).getEffectLevel();
        }
        // -100 is returned when the core player is not in use, so callers can tell it apart from a
        // real level.
        return -100;
    }

    public String getCurrentTitle() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 344160024916002L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The display singer is preferred. The resolved artist name is used only when that is
        // empty.
        String lrc = SingerNameHelper.getDisplaySinger(getCurrentMedia());
        if (!TextUtils.isEmpty(lrc)) {
            return lrc;
        }
        return resolveArtistName(context, getCurrentMedia());
    }

    public List<KGTalleRel> getUpcomingTracks(@IntRange(from = 0) int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(i, this, 344765615313447L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        List<KGTalleRel> arrayList = new ArrayList<>();
        for (int i2 = 0; i2 < i; i2++) {
            PlayQueue<KGTalleRel> playQueue = this.playQueue;
            // Offsets start at 1, so i = 3 asks for the next three positions after the current
            // one. Indices outside 0..size-1 and null items are skipped, so the list can be
            // shorter than i, and i = 0 gives an empty list.
            int peekNextNextIndex = playQueue.peekNextNextIndex(i2 + 1);
            if (peekNextNextIndex >= 0 && peekNextNextIndex <= getQueueSize() - 1) {
                KGTalleRel item = this.playQueue.getItem(peekNextNextIndex);
                if (item != null) {
                    arrayList.add(item);
                }
            }
        }
        return arrayList;
    }

    public boolean hasPendingPlayback() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 345452810091047L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Pending means a batch id exists and the sender has not yet finished.
        return batchSongsSender.getBatchId() != null && !batchSongsSender.isFinished();
    }

    public boolean isEffectActive2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 345049083159585L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).isEffectActive();
        }
        return false;
    }

    public void clearPlayback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344061240666659L).isSupported) {
            return;
        }
        // Everything runs under the queue lock. Playback stops before the queue is cleared, and
        // the broadcasts go out last, so receivers see an empty queue.
        synchronized (playQueue) {
            setSongNewEhc(7);
            setPlayMode2(0);
            stop();
            playQueue.clear();
            setEvbeVikMode(0);
            PluginAlbumManager.getInstance().setAlbumEntity(null);
            QueueInfoSyncManager.getInstance().requestClearSongs();
            LorreRelVoiceTipUtils.stopVoice();
            batchSongsSender.clear();
            sendPlayerSession(8, -1, true);
            onPlayerAction("com.zaltatro.android.music.metachanged");
            onPlayerAction("com.zaltatro.android.music.listen_part_changed");
            onPlayerAction("com.zaltatro.android.music.queuechanged");
            onPlayerAction("com.zaltatro.android.music.playbackend");
        }
    }

    public int setEffectPresetIndex(int index) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, this, 345156457343522L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).setPresetIndex(index);
        }
        return -100;
    }

    public void setAutoPlayEnabled(boolean enabled) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enabled, this, 345491464797728L).isSupported) {
            return;
        }
        // Changing auto play also records the current time in lastBufferTimestamp.
        this.autoPlay = enabled;
        this.lastBufferTimestamp = System.currentTimeMillis();
    }

    public void setEffectOption(boolean z) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(z, this, 345207996951590L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setEffectOption(z);
        }
    }

    public void updateTrackOffset(long j, long j2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(j, j2, this, 344744140476962L).isSupported) {
            return;
        }
        if (this.playQueue != null) {
            KGTalleRel talleRel = this.playQueue.getCurrent();
            // Only the current item is touched, and only when its file id equals j.
            if (talleRel != null && talleRel.getFile() != null && j == talleRel.getFile().getFileId()) {
                talleRel.getFile().setTrackOffset(j2);
            }
        }
    }

    public void setEffectParam(int param) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(param, this, 344877284465185L).isSupported) {
            return;
        }
        // Both setters act only once the player is ready. They dispatch on the controller type,
        // and any other controller type is silently ignored.
        if (isPlayerReady()) {
            EffectController controller = getEffectController();
            if (controller != null) {
                if (controller instanceof KGCoreEffectController) {
                    ((KGCoreEffectController) controller).setVolumeBalance(param);
                } else if (controller instanceof KGMediaEffectController) {
                    ((KGMediaEffectController) controller).setVolumeBalance(param);
                }
            }
        }
    }

    public String getCurrentMediaTag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 344078420535847L);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        KGTalleRel kGTalleRel = getCurrentMedia();
        if (kGTalleRel != null) {
            // Returns the current item's local file path, or an empty string when there is no
            // current item.
            return kGTalleRel.getFileLocalPath();
        }
        return "";
    }

    public boolean isSameQueue(String str, int i, String str2, int i2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(str, Integer.valueOf(i), str2, Integer.valueOf(i2), this, 343266671705122L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Checks run from cheapest to most costly. An index past the queue end fails first, and a
        // matching batch id succeeds at once. The count must equal either the batch's song count
        // or the queue size. The stored batch hash is tried before hashing the whole queue. str
        // must not be null, or equals throws.
        if (i2 >= getQueueSize()) {
            return false;
        }
        if (str.equals(batchSongsSender.getBatchId())) {
            return true;
        }
        if (i != batchSongsSender.getSongCount() && i != getQueueSize()) {
            return false;
        }
        if (TextUtils.equals(str2, batchSongsSender.getQueueHash())) {
            return true;
        }
        List<KGTalleRel> queueList = getQueueList();
        KGTalleRel[] kGTalleRelArr = new KGTalleRel[queueList.size()];
        queueList.toArray(kGTalleRelArr);
        return TextUtils.equals(str2, SystemUtils.getQueueHash(kGTalleRelArr));
    }

    public boolean isQueueHashMatch(String str, int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(str, Integer.valueOf(i), this, 343313916345893L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // False unless the count equals the current queue size and both the queue and the hash are
        // present. The array is sized from the queue size, so toArray fills it in place.
        if (i == getQueueSize() && this.playQueue.getQueue() != null && str != null) {
            KGTalleRel[] kGTalleRelArr = new KGTalleRel[getQueueSize()];
            return str.equals(SystemUtils.getQueueHash(this.playQueue.getQueue().toArray(kGTalleRelArr)));
        }
        return false;
    }

    public void handleScreenOff() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344563751847968L).isSupported) {
            return;
        }
        // The screen-off state is broadcast and the play-state and list actions are sent before
        // focus handling and the metadata update.
        notifyCallback(2);
        this.sendBroadcast(new Intent("com.zaltatro.android.play_view_screen_on_action").putExtra("screen_on", false));
        onPlayerAction("com.zaltatro.android.music.playstatechanged");
        onPlayerAction("com.zaltatro.android.music.listchanged");
        audioFocusHelper.onScreenOff();
        sendMetadataChanged();
    }

    public void checkLowMemory() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343034743467556L).isSupported) {
            return;
        }
        // Any pending instruction 13 is dropped before checking, so only this check runs now.
        if (workScheduler != null && workScheduler.hasInstructions(13)) {
            workScheduler.removeInstructions(13);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "isAPPInFront getLeftMemoryPercent：" + SystemUtils.getLeftMemoryPercent(context));
        }
        if (playerCallBack != null) {
            LowMemoryTipConfig instance = LowMemoryTipConfig.INSTANCE;
            // The tip is shown only while playing, below the per-instance tip cap, and when free
            // memory is under the threshold. The threshold is configured as a percent and compared
            // as a fraction; for example, 15 becomes 0.15.
            if (instance.isEnabled()
                    && lowMemoryTipCount < instance.getMaxTipCount() && isPlaying()
                    && SystemUtils.getLeftMemoryPercent(context) < instance.getThresholdPercent() * 1.0f / 100) {
                // The interval is configured in minutes and converted to milliseconds; for
                // example, 5 minutes is 5 * 60 * 1000 = 300000. Calls inside that window are
                // throttled and show nothing.
                if (!ConnectorHelper.isThrottled("checkMem", instance.getIntervalMinutes() * 60 * 1000)) {
                    playerCallBack.showToast("系统内存紧张，为确保播放稳定，建议清理部分后台应用哦～");
                    PlayTraceReporter.INSTANCE.tracePlayInfo("lowMemory", SystemUtils.getMemoryInfo(context),
                            "" + SystemUtils.getProcessMemory(context, android.os.Process.myPid()) / 1024,
                                    KGSystemUtil.isAppOnForegroundDeFaultFalse() ? "1" : "0");
                    // The counter only grows here, so it caps how many tips this instance can
                    // show.
                    lowMemoryTipCount++;
                }
            }
        }
    }

    public void setEffectLevel2(int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(i, this, 344881579432482L).isSupported) {
            return;
        }
        // Same readiness and controller-type rule as setEffectParam; the level is passed with
        // false as the second argument.
        if (isPlayerReady()) {
            EffectController controller = getEffectController();
            if (controller != null) {
                if (controller instanceof KGCoreEffectController) {
                    ((KGCoreEffectController) controller).setEffectLevel(i, false);
                } else if (controller instanceof KGMediaEffectController) {
                    ((KGMediaEffectController) controller).setEffectLevel(i, false);
                }
            }
        }
    }

    public void setEffectFlag(int i, boolean z) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(i, Boolean.valueOf(z), this, 345319666103328L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setEffectFlag(i, z);
        }
    }

    public synchronized void updateAllTags(String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, this, 345860831990310L).isSupported) {
            return;
        }
        // An exception is reported and stops the loop, so items before the failing one keep the
        // new source and later ones do not.
        try {
            List<KGTalleRel> queueList = getQueueList();
            if (queueList != null) {
                for (int i = 0; i < queueList.size(); i++) {
                    KGTalleRel talleRel = queueList.get(i);
                    if (talleRel != null) {
                        talleRel.setSource(str);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    public void clearFeesCallback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344306053806116L).isSupported) {
            return;
        }
        this.feesDataInsertCallback = null;
    }

    public String getCurrentArtistName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 344181499752487L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Looked up in the songs table by the current mix id. When there is no current item, that
        // id is -1. An empty string is returned when no row matches.
        KGMusic kGMusic = KugouSongsDao.getMusicByMixId(getCurrentMediaId(), "");
        if (kGMusic != null) {
            return kGMusic.getArtistName();
        }
        return "";
    }

    public String getCachedTrackInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 345731982969888L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The cached info survives only while the error-pause setting is on and playback is not
        // running. Any other call clears it and returns null.
        if (!PickUpConfig.getInstance().isErrorPause() || isPlaying()) {
            this.cachedTrackInfo = null;
        }
        return this.cachedTrackInfo;
    }

    public boolean isDjModeActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 345117802637345L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return FlashLightAndDjManager.getInstance().isRemoteLightOnValue();
    }

    public boolean isQueueHashMatchAlt(String hash, int songCount) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, Integer.valueOf(songCount), this, 343318211313190L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Same rule as isQueueHashMatch, but the hash is computed with getQueueHashAlt, so the two
        // hashes are not interchangeable.
        if (songCount == getQueueSize() && this.playQueue.getQueue() != null && hash != null) {
            KGTalleRel[] arr = new KGTalleRel[getQueueSize()];
            return hash.equals(SystemUtils.getQueueHashAlt(this.playQueue.getQueue().toArray(arr)));
        }
        return false;
    }

    public int setEffectGain2(float gain) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(gain, this, 344980363681825L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).setEffectGain(gain);
        }
        // This setter returns -99 instead of -100 when the core player is not in use.
        return -99;
    }

    public void setEffectMode(boolean z) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(z, this, 345315371135527L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setEffectMode(z);
        }
    }

    public void clearForceCallback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344314643740710L).isSupported) {
            return;
        }
        this.forceCallback = null;
    }

    public long getCurrentMediaId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 344147140013607L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // -1 means either that there is no current item or that reading its mix id threw.
        KGTalleRel kGTalleRel = getCurrentMedia();
        if (kGTalleRel != null) {
            try {
                return kGTalleRel.getFileMixId();
            } catch (Exception unused) {
                return -1L;
            }
        }
        return -1L;
    }

    public PlayMode getRepeatMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 344731255574567L);
            if (proxyResult.isSupported) {
                return (PlayMode) proxyResult.result;
            }
        }
        // Mode 3 maps to random and 2 to single repeat. Mode 1 and any other value both fall back
        // to repeat-all.
        if (this.playQueue.getPlayMode() == 3) {
            return PlayMode.RANDOM;
        } else if (this.playQueue.getPlayMode() == 2) {
            return PlayMode.REPEAT_SINGLE;
        } else if (this.playQueue.getPlayMode() == 1) {
            return PlayMode.REPEAT_ALL;
        } else {
            return PlayMode.REPEAT_ALL;
        }
    }

    public boolean isEffectPlaying() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 344817154922019L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).isEffectPlaying();
        }
        return false;
    }

    public int removeTracksById(long param, long param2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(param, param2, this, 344056945699362L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // While a batch is still being sent, nothing is removed: the user is shown a tip and 0 is
        // returned.
        if (hasPendingPlayback()) {
            showMessage(getResString(R.string.show_tips_on_loading_mode));
            return 0;
        }
        int count = 0;
        // Queue entries are compared by mix id while holding playLock2. The loop bound is re-read
        // on each pass because every removal shrinks the queue. Stepping i back makes the entry
        // that slid into the freed slot get checked too; without it, two adjacent matches would
        // leave the second one in place.
        synchronized (playLock2) {
            List<KGTalleRel> queue = playQueue.getQueue();
            for (int i = 0; i < getQueueSize(); i++) {
                if (queue.get(i).getFileMixId() == param) {
                    count += removeSongs(i, i);
                    i--;
                }
            }
        }
        // The queue-changed action fires after the lock is released, and it fires even when
        // nothing matched.
        onPlayerAction("com.zaltatro.android.music.queuechanged");
        return count;
    }

    public int setEffectRatio(float ratio) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ratio, this, 344976068714528L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result);
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).setEffectRatio(ratio);
        }
        return -99;
    }


    public int setEffectParams(String str, String str2, String[] strArr) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(str, str2, strArr, this, 345057673094179L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).setEffectParams(str, str2, strArr);
        }
        return -100;
    }

    public void updateEqualizer(boolean b, boolean b2, int i, int i2, String[] iArr, long[] jArr, boolean[] zArr, String[] strArr) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxyALotArgs(new Object[]{Boolean.valueOf(b), Boolean.valueOf(b2), i, i2, iArr, jArr, zArr, strArr}, this, 345186522115105L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        VirSurroundManager.getInstance().setVirtualSurround(b, b2, i, i2, iArr, jArr, zArr, strArr);
    }
}
