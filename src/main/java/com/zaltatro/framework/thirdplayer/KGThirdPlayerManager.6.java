package com.zaltatro.framework.thirdplayer;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayerDefault;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import effect.SoundEffectManager;
import quaronex.ThirdQuaroNexTracker;
import seamless.PlayRecorder;
import seamless.SeamlessSwitch;
import audio.TeFsTable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Queue-backed player manager for third-party playback. Nearly every method first asks SwordProxy;
 * when the proxy reports the call as supported, its result is returned and the body below is
 * skipped.
 */
public class KGThirdPlayerManager extends QueuePlayerManager<KGTalleRel>
        implements PlayQueue.OnQueueChangeListener {
    public boolean mSilentMode;
    public int playRetryCount;
    private long lastCloudMixId;
    private int bizInfoType;
    private final List<SongStatus> songStatusList = new ArrayList<>();
    private float mSpeed = 1.0f;
    public byte[] lock = new byte[0];
    private Context context = AppState.getContext();
    private long currentMixId;
    private ConcurrentHashMap<String, IThirdPlayerCallback> callbacks = new ConcurrentHashMap<>();
    private boolean preloaded;
    private static volatile KGThirdPlayerManager instance;
    private String mSourceType = "2";
    private boolean controlLocked;
    private long[] mPositionBuffer = new long[2];
    private boolean ignoreNext = false;
    private int cacheIndex = -1;
    private int cachedCount = 1;
    private boolean inSeek = false;
    private SoundEffectManager audioSettings;

    /**
     * Synchronized so that preparing and starting a media item cannot interleave with
     * setSilentMode or another playMedia call on this instance.
     */
    public synchronized void playMedia(KGTalleRel wrapper, boolean play, long startMs, long endMs) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(wrapper, play, startMs, endMs, this, 314163972873762L).isSupported) {
            return;
        }
        // Runs before the skip check, so play state 2 is recorded (and the exit flag cleared
        // through setPlayState) even when this call then returns without playing.
        if (needSetPlayState(wrapper)) {
            setPlayState(2);
            wrapper.getFile().setExtraInfo(wrapper.getExtraInfo().value);
        }
        if (shouldSkipPlay(wrapper.getMixId())) {
            return;
        }
        // The file is marked unprepared before the range is set and playback begins, so readiness
        // checks cannot see a stale prepared flag from an earlier play.
        wrapper.getFile().setPrepared(false);
        setPlayRange(startMs, endMs);
        // Each new play request starts with a fresh retry budget.
        playRetryCount = 0;
        PlayRecorder.getInstance().onStartPlay(wrapper);
        ThirdQuaroNexTracker.getInstance().markStep(3);
        if (isUserCorePlayer()) {
            KGFile file = wrapper.getFile();
            // only the media that is currently prepared may be started
            if (wrapper != this.preparedMedia || file == null) {
                return;
            }
            // resetWrapperState(wrapper, true) sets shouldReport back to true, so this branch runs
            // again on every later play of the same wrapper.
            if (wrapper.shouldReport) {
                resetWrapperState(wrapper, true);
                handleCloudPlay(wrapper);
            }
            playWithCorePlayer(wrapper, play, startMs, endMs);
        } else {
            // The default player path is gated by canPlay; the core-player path above is gated
            // only by the prepared-media check.
            if (!canPlay(play, true, false)) {
                return;
            }
            playWithDefaultPlayer(wrapper, play, startMs, endMs);
        }
    }

    public String getResourceString(int resId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(resId), this, 314065188624419L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return context.getResources().getString(resId);
    }

    public void setDataSourceUnsupported(String path, String extra) {
        if (SwordSwitches.switches4 != null &&
                SwordProxy.proxy2Arg(path, extra, this, 314172562808356L).isSupported) {
            return;
        }
        // Throws only when debug logging is on; in release builds the call returns quietly and
        // nothing is played.
        if (DebugLog.anyLogEnabled)
            throw new RuntimeException("暂不支持setDataUrl方法播放：" + path);
    }

    public float getSpeed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314271347057699L);
            if (proxy.isSupported) {
                return ((Float) proxy.result).floatValue();
            }
        }
        return mSpeed;
    }

    /**
     * A null or empty array changes nothing and sends no queue-changed broadcast.
     */
    public void insertPlay(KGTalleRel[] wrappers, boolean playImmediately) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(wrappers, Boolean.valueOf(playImmediately), this, 313983584244768L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", "insertPlay-size: " + (wrappers == null ? 0 : wrappers.length) + ", play: " + playImmediately);
            }
            if (wrappers != null && wrappers.length >= 1) {
                if (playImmediately) {
                    this.playQueue.insertAndPlay(wrappers);
                    loadSong(getCurrentMedia(), true);
                } else {
                    this.playQueue.addAfterCurrent(wrappers);
                    // When the queue had no current item (index below 0), the first entry becomes
                    // current and is loaded, so inserting into an idle queue still starts loading.
                    if (this.playQueue.getCurrentIndex() < 0) {
                        this.playQueue.setCurrentIndex(0);
                        loadSong(getCurrentMedia(), true);
                    }
                }
                dispatchInfo("com.zaltatro.android.music.queuechanged");
            }
        }
    }

    /**
     * Calls with a null key or null callback are ignored. Reusing a key replaces the callback
     * stored under it.
     */
    public void setCallback(String key, IThirdPlayerCallback callback) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, callback, this, 314103843330596L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "setCallback:" + key);
        }
        if (key != null && callback != null) {
            ConcurrentHashMap<String, IThirdPlayerCallback> hashMap = this.callbacks;
            if (hashMap != null) {
                hashMap.put(key, callback);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("KGThirdPlayerManager", "setCallback success:" + callback);
                }
            }
        }
    }

    public boolean isReadyToPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314279936992293L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Either flag is enough: a prepared player, or a prepared data source.
        if (isPrepared() || this.mIsDataSourcePrepared) {
            return true;
        }
        return false;
    }

    public void notifyPlayControlMember() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 313923454701602L).isSupported) {
            PlayControlHelper.updateMember(queryPlayControlMember());
        }
    }

    public int moveQueueItem(@IntRange(from = 0) int from, @IntRange(from = 0) int to) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(Integer.valueOf(from), Integer.valueOf(to), this, 313940634570790L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int result = removeQueueItems(from, to);
        dispatchInfo("com.zaltatro.android.music.queuechanged");
        return result;
    }

    public void resetQueueFlag() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314464620589088L).isSupported) {
            return;
        }
        this.inSeek = false;
    }

    @Override
    public boolean acquirePlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314000764113956L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Main playback is paused before ownership is requested from the superclass.
        PlaybackServiceUtil.pausePlayback3();
        return super.acquirePlayerOwner();
    }

    @Override
    public void askStop() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313974994309670L).isSupported) {
            return;
        }
        // While seamless play is active, stop requests are dropped and callbacks get no progress
        // update.
        if (isPlaySeamless()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", "playSeamless  askStop  return...");
            }
        } else {
            super.askStop();
            notifyCallbacksProgress(getCurrentMixId(), getPlayStatus());
        }
    }

    @Override
    public void onQueueChanged(List list) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(list, this, 314297116861985L).isSupported) {
                return;
            }
        }
    }

    public void resetEndMs(long endMs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Long.valueOf(endMs), this, 314425965882407L).isSupported) {
            return;
        }
        if (isUserCorePlayer()) {
            ((DualPlayer) this.kgPlayer).resetEndMs(endMs);
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGThirdPlayerManager", "resetEndMs: " + endMs);
            }
        }
    }

    public void resetPlayer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313927749668899L).isSupported) {
            return;
        }
        // Unlike clearQueue, this also notifies play state 1 and puts the speed back to 1.0.
        stop();
        notifyPlayState(1);
        PlayQueue<KGTalleRel> queue = this.getPlayQueue();
        if (queue != null) {
            queue.clear();
        }
        this.mSpeed = 1.0f;
    }

    @Override
    public void playAutoNext() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314095253396002L).isSupported) {
            return;
        }
        // A single-item queue with bizInfoType 9 does not advance automatically.
        if (getQueueSize() == 1 && this.bizInfoType == 9) {
            return;
        }
        super.playAutoNext();
    }

    /**
     * playMedia on the core player starts a wrapper only if it is the same object as
     * preparedMedia. When the new current item is the same song in another wrapper object,
     * preparedMedia is pointed at it so that check still passes.
     */
    public void setCurrentQueueIndex(int index) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(index), this, 314370131307042L).isSupported) {
            return;
        }
        this.playQueue.setCurrentIndex(index);
        IMedia iMedia = this.preparedMedia;
        if (iMedia != null && iMedia != getCurrentMedia() && this.preparedMedia.isSameSong(getCurrentMedia())) {
            this.preparedMedia = getCurrentMedia();
        }
    }

    public boolean isPlaySeamless() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314490390392870L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // True only when the seamless switch is on and bizInfoType is exactly 1.
        if (SeamlessSwitch.enabled && this.bizInfoType == 1) {
            return true;
        }
        return false;
    }

    public boolean isPreloaded() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314387311176230L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.preloaded;
    }

    @Override
    public int getCurrentPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314348656470053L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Returns -1 until the data source is prepared, so callers can tell "no position yet"
        // apart from position 0.
        if (!this.mIsDataSourcePrepared) {
            return -1;
        }
        return super.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314249872220710L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Player duration is trusted only when the current media is not in listen-part mode and
        // the player is ready; a value of 0 or below falls through.
        if (!isCurrentLocked() && isReadyToPlay()) {
            int duration = super.getDuration();
            if (duration > 0) {
                return duration;
            }
        }
        // Fallback to the duration stored on the prepared wrapper, for example before preparation
        // ends.
        KGTalleRel wrapper = this.preparedMedia;
        if (wrapper != null && wrapper.getFileDuration() > 0) {
            return (int) wrapper.getFileDuration();
        }
        // -1 means the duration is unknown from both sources.
        return -1;
    }

    @Override
    public int getPlayStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 313987879212065L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return super.getPlayStatus();
    }

    @Override
    public int getPlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314198332612642L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // The owner id of this manager is fixed.
        return 21;
    }

    @Override
    public int getCurrentIndex() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314305706796579L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.playQueue.getCurrentIndex();
    }

    public boolean isSameMedia(long mixId, String hashOnTechQuality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(Long.valueOf(mixId), hashOnTechQuality, this, 314361541372448L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Quick rejects: a mixId of 0 or below, an empty hash, or a net play state other than 8
        // all return false.
        if (mixId <= 0 || TextUtils.isEmpty(hashOnTechQuality) || getNetPlayState() != 8) {
            return false;
        }
        KGTalleRel wrapper = getCurrentMedia();
        if (wrapper == null) {
            return false;
        }
        // A match requires the same mixId, a user-selected quality that is a tech quality, and a
        // source name equal to the given hash.
        if (wrapper.getMixId() != mixId || !wrapper.isUserSelQualityFlag() || wrapper.getUserSelQualityLevel() == null || !AudioQuality.isTechQuality(wrapper.getUserSelQualityLevel().getType()) || !hashOnTechQuality.equals(wrapper.getSourceName())) {
            return false;
        }
        return true;
    }

    public void setExitPlayer(boolean isExitPlayer) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isExitPlayer), this, 314408786013219L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "setIsExitPlayer: " + isExitPlayer);
        }
        this.ignoreNext = isExitPlayer;
        // Only leaving the player resets state; bizInfoType, cacheIndex and cachedCount go back to
        // their field defaults (0, -1, 1). Passing false only clears ignoreNext.
        if (isExitPlayer) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("RefreshAiMusicStatusEvent", "RefreshAiMusicStatusEvent setIsExitPlayer ");
            }
            this.bizInfoType = 0;
            this.cacheIndex = -1;
            this.cachedCount = 1;
        }
    }

    public boolean isAudioBookPayRequired() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314116728232487L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        KGTalleRel wrapper = getCurrentMedia();
        if (wrapper != null) {
            return AudiobookPayUtils.isAudiobookType(wrapper.getAudioType());
        }
        return false;
    }

    @Override
    public void initPlayer(boolean init) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(init), this, 313919159734305L).isSupported) {
            super.initPlayer(true);
            if (this.kgPlayer == null) {
                this.kgPlayer = new KGPlayerDefault(AppState.getContext());
                super.initPlayer(true);
            }
        }
    }

    public void clearQueue() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 313936339603493L).isSupported) {
            stop();
            PlayQueue<KGTalleRel> queue = this.getPlayQueue();
            if (queue != null) {
                queue.clear();
            }
        }
    }

    public boolean isCurrentLocked() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314254167188007L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        IMedia iMedia = this.preparedMedia;
        return iMedia != null && ((KGTalleRel) iMedia).isListenPartPlayFlag();
    }

    public void setSeekPosition(long mixId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Long.valueOf(mixId), this, 314413080980516L).isSupported) {
            return;
        }
        this.lastCloudMixId = mixId;
    }

    public boolean isSeamless() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314404491045922L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.controlLocked;
    }

    /**
     * The type is stored first, then setExitPlayer(false) clears ignoreNext; the false branch
     * leaves bizInfoType untouched, so the new value survives.
     */
    public void setPlayState(int playState) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(playState), this, 314430260850208L).isSupported) {
            return;
        }
        this.bizInfoType = playState;
        setExitPlayer(false);
    }

    @Override
    public int getHistorySize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 313992174179362L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return super.getHistorySize();
    }

    public boolean isStreamSupported(int streamType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(streamType), this, 314288526926887L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.audioSettings.removeEffect(streamType);
    }

    public boolean isSilentMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314236987318819L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.mSilentMode;
    }

    /**
     * localOnly is copied to the wrapper, its music and its file alike, and also becomes
     * shouldReport. User download URLs, the listen-part flag and the hash offset are always
     * cleared. A null wrapper is ignored.
     */
    public void resetWrapperState(KGTalleRel wrapper, boolean localOnly) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrapper, Boolean.valueOf(localOnly), this, 314327181633568L).isSupported) {
            return;
        }
        if (wrapper != null) {
            wrapper.setPlayCaltaBex(localOnly);
            wrapper.shouldReport = localOnly;
            if (wrapper.getMusic() != null) {
                wrapper.getMusic().setPlayCaltaBex(localOnly);
            }
            if (wrapper.getFile() != null) {
                wrapper.getFile().setPlayCaltaBex(localOnly);
                wrapper.getFile().setUserDownloadUrl(null);
                wrapper.getFile().setUserDownloadUrls(null);
            }
            wrapper.setListenPartPlayFlag(false);
            wrapper.setHashOffsetValue(null);
        }
    }

    /**
     * 处理播放错误事件
     *
     * @param what  错误类型
     * @param extra 错误详细描述
     */
    void handlePlayError(final int what, final int extra) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(what, extra, this, 314331476600865L).isSupported) {
            PlayErrorInfo errorInfo = new PlayErrorInfo();
            IMedia iMedia = this.preparedMedia;
            if (iMedia != null && MusicPkgFeeUtilsV3.isFeeBasic(((KGTalleRel) iMedia).getMusicTransParam())) {
                errorInfo.setErrorSource(isAudioBookPayRequired() ? "会员专属音频不能免费试听，付费后畅享" : "会员专属歌曲不能免费试听，付费后畅享");
            } else {
                errorInfo.setErrorSource(isAudioBookPayRequired() ? "该音频需单独购买后畅享" : "该歌曲需单独购买后畅享");
            }
            // Extras 120, 122 and 18 share one error code and 21 has its own; any other extra
            // leaves the error code at whatever PlayErrorInfo starts with.
            if (extra == 120 || extra == 122 || extra == 18) {
                errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1012.getCode());
            } else if (extra == 21) {
                errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1025.getCode());
            }
            // Reporting comes before the state changes, so reportError sees the error code set
            // above while preparedMedia is still in place.
            reportTraceError(this.preparedMedia, 19, extra);
            reportError(errorInfo, what, extra);
            // The data source counts as unprepared after an error, so getCurrentPosition returns
            // -1 and isReadyToPlay relies on isPrepared alone.
            this.mIsDataSourcePrepared = false;
            addSongStatus(3);
            onPlayError(20004, errorInfo.getErrorSource());
        }
    }

    public boolean isCorePlayerActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314503275295265L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return super.isUserCorePlayer();
    }

    public void insertWrappers(KGTalleRel[] wrappers, boolean playImmediately) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrappers, Boolean.valueOf(playImmediately), this, 313932044636196L).isSupported) {
            return;
        }
        if (wrappers == null) {
            addMediaList(null, playImmediately);
        } else {
            addMediaList(Arrays.asList(wrappers), playImmediately);
        }
    }

    public void reportError(PlayErrorInfo errorInfo, int what, int extra) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(errorInfo, Integer.valueOf(what), Integer.valueOf(extra), this, 314052303722528L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "dealWhenError what = " + what + ", extra = " + extra);
        }
        // The error code is turned into a string by concatenation for the APM reports.
        ThirdQuaroNexTracker.getInstance().reportBufferEnd(this.preparedMedia, ApmDataEnum.J9, false, errorInfo.getErrorCode() + "", this.mSourceType);
        ThirdQuaroNexTracker.getInstance().reportTeFsPosition(this.preparedMedia, true, ApmDataEnum.I9, false, errorInfo.getErrorCode() + "", this.mSourceType);
        ThirdQuaroNexTracker.getInstance().onError(errorInfo.getErrorCode(), what, extra, this.mSourceType);
    }

    public synchronized void setSilentMode(boolean silent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(silent), this, 314241282286116L).isSupported) {
            return;
        }
        this.mSilentMode = silent;
    }

    /**
     * Merges the requested per-stream volumes into the player's current set, sends the merged set
     * to the player and returns what the player reports back, or null when it reports nothing.
     */
    public PlayController.StreamVolume[] applyStreamVolumes(PlayController.StreamVolume[] vols) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(vols, this, 314537635034145L);
            if (proxy.isSupported) {
                return (PlayController.StreamVolume[]) proxy.result;
            }
        }
        PlayController.StreamVolume[] allStreamVolumes = getStreamVolumes();
        List<PlayController.StreamVolume> volumes = new ArrayList<>();
        if (allStreamVolumes != null) {
            volumes.addAll(Arrays.asList(allStreamVolumes));
        }
        // Entries are matched by index: a match takes the requested volume, an unmatched one is
        // appended. For two requested entries with the same index, the later one wins.
        if (vols != null) {
            PlayController.StreamVolume[] streamVolumeArr = vols;
            int i = 0;
            for (int i2 = vols.length; i < i2; i2 = i2) {
                PlayController.StreamVolume vol = streamVolumeArr[i];
                boolean isFind = false;
                for (PlayController.StreamVolume volume2 : volumes) {
                    if (volume2.index == vol.index) {
                        volume2.volume = vol.volume;
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    volumes.add(vol);
                }
                i++;
            }
        }
        // When the merged list is empty, data stays null and is passed to setParam as null.
        ByteBuffer byteBuffer = null;
        byte[] data = null;
        // Each entry needs 2 ints of 32 bits, i.e. 8 bytes; 3 entries give 3 * 2 * 32 / 8 = 24
        // bytes.
        if (volumes.size() > 0) {
            // each entry is two ints: index and volume
            byteBuffer = ByteBuffer.allocate(((volumes.size() * 2) * 32) / 8).order(ByteOrder.nativeOrder());
            // Written in native byte order; the reply below is read in the same order.
            for (PlayController.StreamVolume volume22 : volumes) {
                byteBuffer.putInt(volume22.index).putInt(volume22.volume);
            }
            data = byteBuffer.array();
        }
        byte[] result = PlayController.Param.fromBytes(
                setParam(PlayController.intArrayToByteArray(new int[]{3000}), data)).v;
        PlayController.StreamVolume[] appliedVolumes = null;
        if (result != null && result.length > 0) {
            List<PlayController.StreamVolume> stv = new ArrayList<>();
            byteBuffer = ByteBuffer.wrap(result).order(ByteOrder.nativeOrder());
            // The reply is read as 8-byte pairs of index and volume; leftover bytes short of a
            // full pair are skipped, so a 20-byte reply yields 2 entries.
            for (int i = 0; i < result.length / 8; i++) {
                PlayController.StreamVolume volume = new PlayController.StreamVolume();
                volume.index = byteBuffer.getInt();
                volume.volume = byteBuffer.getInt();
                stv.add(volume);
            }
            appliedVolumes = new PlayController.StreamVolume[stv.size()];
            stv.toArray(appliedVolumes);
        }
        return appliedVolumes;
    }
}
