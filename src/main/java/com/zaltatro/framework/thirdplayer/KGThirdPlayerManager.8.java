package com.zaltatro.framework.thirdplayer;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.IntRange;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.climax.ClimaxSelectSongManager2;
import app.climax2.PreCacheManager;
import app.downloadhistory.ThirdPlayerLBookRecord;
import app.downloadhistory.ThirdPlayerLBookStateMgr;
import app.effect4.KGCoreEffectController;
import user.UserSession;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxExtraInfo;
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.framework.jaltavo.entity.AudioSegmentInfo;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import playereffect.PlayerFlags;
import quaronex.ThirdQuaroNexTracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Player for the queue of KGTalleRel items. It keeps per-song segment ranges keyed by
 * bizInfoType, pre-caches the next song and runs loads on a background InstructionHandler.
 */
public class KGThirdPlayerManager extends QueuePlayerManager<KGTalleRel>
        implements PlayQueue.OnQueueChangeListener
{
    private static volatile KGThirdPlayerManager instance;

    private Context context = AppState.getContext();
    private ConcurrentHashMap<String, IThirdPlayerCallback> callbacks = new ConcurrentHashMap<>();
    private float mSpeed = 1.0f;
    public byte[] lock = new byte[0];
    private ThirdPlayerHandler handler = new ThirdPlayerHandler(this);
    private boolean isLongPressActive;
    private String mSourceType = "2";
    private long[] mPositionBuffer = new long[2];
    private boolean ignoreNext = false;
    private boolean controlLocked;

    private long feeCheckedMixId;

    private int cacheIndex = -1;
    private boolean inSeek = false;
    private int currentIndex = -2;
    private int bizInfoType;
    private long lastPosition;
    private String currentPath2;
    private long duration;
    private long cacheTime;
    private long elapsedTime;
    private long mTempStartMs;
    private long mTempEndMs;
    private int cachedCount = 1;
    private InstructionHandler backgroundWorker;

    public void setUserSelPlayType(int playType) {
        // Like every method here, this first asks SwordProxy. When switches are loaded and the
        // proxy reports the call as supported, its result replaces the whole body.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playType, this,
                314438850784802L)
                .isSupported)
            return;
        KGTalleRel wrapper = getCurrentMedia();
        if (wrapper == null)
            return;
        // Only acts while setSongRoamMode(true) is in effect.
        if (!controlLocked) {
            PlayerLogger.logSimple("KGThirdPlayerManager", "setUserSelPlayType return not in mIsSongRoamMode playType: " + playType);
            return;
        }
        // Both flags come from the previous bizInfoType, so they must be computed before it is
        // overwritten. Lowering the type means the song restarts from the beginning.
        boolean isDownSelTimeReplay = playType < bizInfoType;
        boolean isTypeVoiceOff = (bizInfoType == 7
                || bizInfoType == 5
                || bizInfoType == 6);
        bizInfoType = playType;
        // Keeps the current position in duration; the non-restart paths below resume or reload
        // from it.
        duration = this.getCurrentPosition();
        resolveSegmentDurationMs(playType);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("KGThirdPlayerManager", "setUserSelPlayType:%d, mLastPlayPosition:%d, mUserSelPlayTime:%d, mRealStartMs:%d, mRealEndMs:%d, getDuration:%d, songQuality:%d, isDownSelTimeReplay:%s", playType, duration, lastPosition, cacheTime, elapsedTime, getDuration(), preparedMedia.getFileQuality(), isDownSelTimeReplay);
        }
        AudioClimaxExtraInfo extraInfo = preparedMedia.getClimaxInfo();
        if (extraInfo != null) {
            cacheTime = extraInfo.getSampleStart();
        }
        long musicStartMs = cacheTime;
        long songDuration = this.getDuration();
        KGMusic music = getCurrentKGMusic();
        long musicEndMs;
        // For package-fee music without a package, the range is capped at 30 seconds after the
        // climax start, e.g. start 45000 gives end 75000. Otherwise the end is start plus
        // lastPosition, and type 7 plays to the end of the song. Both are clamped to the song
        // duration below.
        if (music != null &&
                MusicPkgFeeUtilsV3.isPkgFeeMusic(music.getMusicTransParamEnenty()) &&
                !UserSession.hasMusicPackage()) {
            musicEndMs = musicStartMs + 30 * 1000;
        } else {
            musicEndMs = musicStartMs + lastPosition;
            if (bizInfoType == 7) {
                musicEndMs = songDuration;
            }
        }
        if (musicEndMs > songDuration) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("KGThirdPlayerManager", "setUserSelPlayType musicEndMs > musicDuration");
            }
            musicEndMs = songDuration;
        }
        setSongNewEhc(9);
        // If the previous type was 5, 6 or 7, the type was not lowered and playback has a
        // position, the current load is kept. The range is widened only when the new end lies past
        // the current position, and a paused player is resumed without reloading.
        if (!isDownSelTimeReplay && isTypeVoiceOff && duration > 0) {
            if (musicEndMs != 0 && musicEndMs <= duration) {
                PlayerLogger.logPlayerEvent("KGThirdPlayerManager", "！！！setUserSelPlayType rePlayCurrent time:" +
                        lastPosition);
            } else {
                resetEndMs(musicEndMs);
                setTimeRange(musicStartMs, musicEndMs);
            }
            if (!this.isPlaying())
                this.play();
            return;
        }
        // A lowered type reloads from 0 with no range; otherwise the song reloads from the saved
        // position up to the computed end.
        if (isDownSelTimeReplay) {
            duration = 0;
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGThirdPlayerManager", "setUserSelPlayType isDownSelTimeReplay RePlayTime:" + lastPosition);
            }
            this.loadDataSource(wrapper, true, 0);
        } else {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logPlayerEvent("KGThirdPlayerManager", "setUserSelPlayType  RePlay mLastPlayPosition:" + duration + ", musicEndMs: " + musicEndMs);
            }
            this.loadDataSourceWithRange(wrapper, true, duration, musicEndMs);
        }
    }


    @Override
    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313979289276967L).isSupported)
            return;
        // The base player is released before the headset receiver is unregistered and the
        // callbacks are cleared.
        super.release();
        BroadcastUtils.unregisterReceiver(headsetReceiver);
        ConcurrentHashMap<String, IThirdPlayerCallback> map = this.callbacks;
        if (map != null)
            map.clear();
    }


    @Override
    public void playNext() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314039418820133L).isSupported)
            return;
        // The flag is set before super switches songs, so it is already in place when the switch
        // runs. playPrevious does the same.
        PlayerFlags.effectApplied = 1;
        super.playNext();
    }


    public void setSongRoamMode(boolean songRoamMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songRoamMode, this, 314383016208933L).isSupported)
            return;
        // controlLocked gates setUserSelPlayType. Entering the mode with a preloaded song also
        // cancels resume-on-exit and moves the player to the background.
        controlLocked = songRoamMode;
        if (songRoamMode) {
            if (isPreloaded()) {
                ThirdPlayerLBookStateMgr.getInstance().setNeedResumePlayWhenThirdPlayerExit(false);
                setForeground(false);
            }
            AudioClimaxSelectSongUtils.enterLongPressClimaxMode();
        } else {
            AudioClimaxSelectSongUtils.exitLongPressClimaxModeAsync();
            // Leaving the mode sets ignoreNext.
            ignoreNext = true;
        }
    }


    @Override
    public void loadSong(KGTalleRel talleRel, boolean isAutoPlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(talleRel, isAutoPlay, this,
                314129613134882L)
                .isSupported)
            return;
        loadDataSource(talleRel, isAutoPlay, 0);
    }


    public void setEffectMode(int type, boolean b) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(type, b, this,
                314507570262562L)
                .isSupported)
            return;
        // The controller is cast to KGCoreEffectController only while the core player is active;
        // otherwise the call does nothing.
        if (isCorePlayerActive()) {
            KGCoreEffectController controller = (KGCoreEffectController) this.getEffectController();
            controller.setViperTrackArEnabled(type, b);
        }
    }


    @Override
    public void seekTo(int msec) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(msec, this, 314258462155808L).isSupported)
            return;
        // A seek during playback is first recorded as a PAUSE status.
        if (isPrepared() && isPlaying())
            addSongStatus(Enum_SongStatus.PAUSE);
        super.seekTo(msec);
    }


    @Override
    public void setPlaySpeed(int speed, int errorControl, boolean changePitch) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(speed, errorControl, changePitch, this,
                314013649015847L)
                .isSupported)
            return;
        super.setPlaySpeed(speed, errorControl, changePitch);
    }

    public boolean startCache(long delay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(delay, this, 314460325621287L);
            if (proxyResult.isSupported)
                return (boolean) proxyResult.result;
        }

        // inSeek stays true once a song is handed to the cache, so later calls do nothing while it
        // is set. Nothing in this method clears it.
        boolean isDoCache = canStartSeamless();
        if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGThirdPlayerManager","startCache mIsDoCache："+inSeek);
        if (isDoCache && !inSeek) {
            // A positive delay replaces any pending cache instruction and returns false at once;
            // the worker later calls startCache(0) to do the actual work.
            if (delay > 0) {
                backgroundWorker.removeInstructions(1);
                backgroundWorker.sendEmptyInstructionDelayed(1, delay);
                return false;
            } else {
                KGTalleRel mNextCacheSong = null;
                try {
                    if (bizInfoType == 1) {
                        mNextCacheSong = findNextUncachedSong();
                    } else {
                        mNextCacheSong = getNextCacheSong();
                    }
                } catch (Exception e) {
                    DebugLog.logException("KGThirdPlayerManager",e);
                }

                if (null == mNextCacheSong) {
                    if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGThirdPlayerManager", "getNextCacheSong null  return...");
                    return false;
                } else {
                    if (mNextCacheSong.getPlayChargeStatus() > 0) {  //如果歌曲付费，直接跳过不缓存
                        if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGThirdPlayerManager","付费歌曲，不进行预缓存");
                        // Paid songs are skipped but still counted, so cachedCount moves past
                        // them.
                        cachedCount++;
                        return false;
                    } else {
                        inSeek = true;
                        long musicStartMs = 0;
                        long musicEndMs = 0;
                        AudioClimaxExtraInfo audioClimaxExtraInfo = null;
                        if(mNextCacheSong.getClimaxInfo() == null){
                            if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGThirdPlayerManager","getLongPressAudioClimax...");
                            audioClimaxExtraInfo = ClimaxSelectSongManager2.getInstance().getClimaxExtraInfo(mNextCacheSong);
                        } else {
                            audioClimaxExtraInfo = mNextCacheSong.getClimaxInfo();
                        }
                        // The user-selected quality is dropped only when climax data exists.
                        // Without it the segment stays 0..0 unless the type is 5, 6 or 7.
                        if (audioClimaxExtraInfo != null) {
                            //对音质重置
                            mNextCacheSong.cancelUserSelQuality();
                            musicStartMs = audioClimaxExtraInfo.getSampleStart();
                            musicEndMs = audioClimaxExtraInfo.getEndTime();
                        }

                        // These types force standard quality and a segment of the resolved length
                        // after the climax start. For type 7 the start is then zeroed but the end
                        // is not, e.g. sample start 60000 and length 30000 give the range
                        // 0..90000.
                        if (bizInfoType == 7 ||
                                bizInfoType == 5 ||
                                bizInfoType == 6
                        ) {
                            mNextCacheSong.setUserSelQuality(mNextCacheSong.getHashValue2(), AudioQuality.QUALITY_STANDARD);
                            musicEndMs = musicStartMs + resolveSegmentDurationMs(bizInfoType);
                            if (bizInfoType == 7) {
                                musicStartMs = 0;
                            }
                            if(DebugLog.anyLogEnabled) DebugLog.logErrorPair("KGThirdPlayerManager", "startCache songRoamMode set QUALITY_STANDARD...musicStartMs: " + musicStartMs);
                        }

                        // An existing segment object is updated in place rather than replaced.
                        AudioSegmentInfo audioSegmentInfo = mNextCacheSong.getSegmentInfo();
                        if (audioSegmentInfo == null) {
                            mNextCacheSong.setSegmentInfo(new AudioSegmentInfo(musicStartMs, musicEndMs));
                            if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGThirdPlayerManager","startCache new AudioSegmentInfo()...");
                        } else {
                            audioSegmentInfo.setStartTime(musicStartMs);
                            audioSegmentInfo.setEndTime(musicEndMs);
                        }

                        // The file is rebuilt before the tracker checks, so both checks see the
                        // rebuilt file.
                        mNextCacheSong.forceMakeKGFile(false);
                        if (TrackerInfo.needConfigInnerFile(mNextCacheSong)) {
                            if(DebugLog.anyLogEnabled) DebugLog.logErrorPair("KGThirdPlayerManager", "免费试听 startCache configInnerFileTrackerInfo: " + mNextCacheSong.getSongDisplayName());
                            mNextCacheSong.prepareFileForPlay(true);
                        }
                        if (TrackerInfo.needClearInnerFile(mNextCacheSong)) {
                            if(DebugLog.anyLogEnabled) DebugLog.logErrorPair("KGThirdPlayerManager", "免费试听 startCache clearInnerFileTrackerInfo: " + mNextCacheSong.getSongDisplayName());
                            mNextCacheSong.resetFileForQuality(true);
                        }

                        cachedCount++;
                        if(DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("KGThirdPlayerManager", "startCacheMusicInfo:" + mNextCacheSong.getSongDisplayName()
                                + ",musicStartMs=" + musicStartMs + " musicEndMs=" + musicEndMs
                                + " quality=" + mNextCacheSong.getFileQuality()
                                + " hash=" + mNextCacheSong.getHashValue2()
                                + " Charge()=" + mNextCacheSong.getCharge2()
                                + " songType=" + mNextCacheSong.getSongType()
                                + " mCachedSongIndex=" + this.cacheIndex
                                + " mHasCachedSongCount=" + this.cachedCount
                                + " kgFile=\n"+ mNextCacheSong.getFile().toString());
                        PreCacheManager.getInstance(this.context).cacheMusic(mNextCacheSong);
                        // True only when a song was actually handed to PreCacheManager.
                        return true;
                    }
                }

            }
        } else {
            return false;
        }
    }


    @Override
    public void setVolume(float volume) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(volume, this, 314267052090402L).isSupported)
            return;
        super.setVolume(volume);
        mSpeed = volume;
    }



    @Override
    public void start() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314017943983648L).isSupported)
            return;
        super.start();
        ThirdQuaroNexTracker.getInstance().onStart();
        // The buffer timer starts after super.start(), using elapsedRealtime so wall-clock changes
        // do not skew it.
        ThirdQuaroNexTracker.getInstance().pendingBufferStartTime = SystemClock.elapsedRealtime();
        ThirdPlayerLBookRecord.getInstance().onStart(this);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGThirdPlayerManager", "start...");
        }
    }

    @Override
    public void stop() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314030828885539L).isSupported)
            return;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGThirdPlayerManager", "stop...");
        }

        if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGThirdPlayerManager", "ApmDataEnum.APM_MINI_APP_SONG_BUFFERING  stop 400001");
        // Status, APM and listen records are reported before the underlying player stops. The
        // prepared flag and long-press state are cleared only after super.stop().
        addSongStatus(Enum_SongStatus.STOP);
        ThirdQuaroNexTracker.getInstance().reportStartSession(preparedMedia, ApmDataEnum.APM_MINI_APP_SONG_BUFFERING, false, "400001", mSourceType);
        ThirdQuaroNexTracker.getInstance().stop(mSourceType);
        ThirdPlayerLBookRecord.getInstance().onStop(mSourceType, this);
        sendPlayBi(false);
        super.stop();
        mIsDataSourcePrepared = false;
        this.isLongPressActive = false;
    }

    public PlayController.StreamMetaData[] getStreamMetaData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314529045099047L);
            if (proxyResult.isSupported)
                return (PlayController.StreamMetaData[]) proxyResult.result;
        }
        // The reply to this request is read as a packed record in native byte order: an int count
        // of stream tags, each written as an int key length, the key bytes, an int data length and
        // the data bytes. An int count of media entries follows, each with an int media type, an
        // int tag count and tags in the same form.
        byte[] data = this.setParam(
                PlayController.intArrayToByteArray(new int[]{1684889959}), null);
        data = PlayController.Param.fromBytes(data).v;
        if (data != null) {
            if (data.length > 0) {
                List<PlayController.StreamMetaData> metaDataList = new ArrayList<>();
                // read from the ByteBuffer
                ByteBuffer buffer = ByteBuffer.wrap(data).order(
                        ByteOrder.nativeOrder());
                try {
                    // tags
                    if (buffer.remaining() >= 4) {
                        int tagCount = buffer.getInt();
                        for (int i = 0; i < tagCount; i++) {
                            PlayController.StreamMetaData metaData = new PlayController.StreamMetaData();
                            // Stream-level tags get index and mediaType -1, so callers can tell
                            // them apart from per-media tags, which carry their media position and
                            // type.
                            metaData.index = -1;
                            metaData.mediaType = -1;
                            // key
                            int keyLength = buffer.getInt();
                            // A length of zero or less reads no bytes and leaves the field null.
                            if (keyLength > 0) {
                                metaData.key = new byte[keyLength];
                                buffer.get(metaData.key);
                            }
                            // metadata;
                            int dataLength = buffer.getInt();
                            if (dataLength > 0) {
                                metaData.metaData = new byte[dataLength];
                                buffer.get(metaData.metaData);
                            }
                            metaDataList.add(metaData);
                        }
                        // mediaMetadata
                        int mediaCount = buffer.getInt();
                        for (int i = 0; i < mediaCount; i++) {
                            int mediaType = buffer.getInt();
                            int tagNum = buffer.getInt();
                            for (int j = 0; j < tagNum; j++) {
                                PlayController.StreamMetaData metaData = new PlayController.StreamMetaData();
                                metaData.index = i;
                                metaData.mediaType = mediaType;
                                // key
                                int keyLength = buffer.getInt();
                                if (keyLength > 0) {
                                    metaData.key = new byte[keyLength];
                                    buffer.get(metaData.key);
                                }
                                // metadata;
                                int dataLength = buffer.getInt();
                                if (dataLength > 0) {
                                    metaData.metaData = new byte[dataLength];
                                    buffer.get(metaData.metaData);
                                }
                                metaDataList.add(metaData);
                            }
                        }
                    }
                } catch (BufferUnderflowException e) {
                    e.printStackTrace();
                }

                PlayController.StreamMetaData[] metaDatas = new PlayController.StreamMetaData[metaDataList.size()];
                metaDataList.toArray(metaDatas);
                return metaDatas;
            }
        }
        return null;
    }

    public void loadDataSource(KGTalleRel wrapper, boolean playImmediately, long seekPosition) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(wrapper, playImmediately, seekPosition, this,
                314138203069476L)
                .isSupported)
            return;
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGThirdPlayerManager", "loadDataSource realLoadDataSource start...");
        // Loads run on the background worker as instruction 2. A pending load is dropped first, so
        // only the latest request takes effect. Type 1 delays the load by 100 ms.
        backgroundWorker.removeInstructions(2);
        backgroundWorker.sendInstructionDelayed(
                WorkInstruction.obtain(backgroundWorker, 2,
                        new Object[]{wrapper, playImmediately, seekPosition, 0L}),
                this.bizInfoType == 1 ? 100 : 0);
    }

    public String getCurrentMediaKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314310001763876L);
            if (proxyResult.isSupported)
                return (String) proxyResult.result;
        }
        // Empty string, not null, when nothing is prepared.
        return preparedMedia != null
                ? preparedMedia.getSongDisplayName()
                : "";
    }


    public void loadDataSourceWithRange(KGTalleRel wrapper, boolean playImmediately,
                                        long seekPosition, long stopPosition) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(wrapper, playImmediately, seekPosition, stopPosition, this,
                314133908102179L).isSupported)
            return;
        // The range fields are written before the load is queued, so the worker sees them when
        // instruction 2 runs.
        mTempStartMs = seekPosition;
        mTempEndMs = stopPosition;
        this.loadDataSource(wrapper, playImmediately, seekPosition);
    }

    public String getCurrentHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314365836339745L);
            if (proxyResult.isSupported)
                return (String) proxyResult.result;
        }
        KGTalleRel wrapper = getCurrentMedia();
        // Reads the queue's current item, which may differ from preparedMedia.
        return wrapper != null ? wrapper.getHashValue2() : "";
    }

    @Override
    public void playByIndex(@IntRange(from = 0) int pos) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pos, this, 314009354048550L).isSupported)
            return;
        KGTalleRel nextTalleRel = playQueue.getItem(pos);
        // For type 1 the seek position comes from the target's mix id and is set before the base
        // class starts playback. A null queue item skips this step.
        if(bizInfoType == 1){
            if (nextTalleRel != null) {
                setSeekPosition(nextTalleRel.getMixId());
            }
        }
        // currentIndex is updated before super.playByIndex so the switch sees the new index; the
        // seamless stream follows afterwards.
        this.currentIndex = pos;
        super.playByIndex(pos);
        if (isPlaySeamless()) {
            updateSeamlessStreamByIndex(pos);
        }
    }

    public long getCurrentMixId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314357246404647L);
            if (proxyResult.isSupported)
                return (long) proxyResult.result;
        }
        KGTalleRel wrapper = getCurrentMedia();
        return wrapper != null ? wrapper.getMixId() : 0;
    }

    public void togglePlayPause() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314026533918242L).isSupported)
            return;
        if (this.isPlaying())
            pause();
        else
            play();
    }


    @Override
    public void playPrevious() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314035123852836L).isSupported)
            return;
        PlayerFlags.effectApplied = 1;
        super.playPrevious();
    }


    public KGMusic getCurrentKGMusic() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314301411829282L);
            if (proxyResult.isSupported)
                return (KGMusic) proxyResult.result;
        }
        return preparedMedia != null ? preparedMedia.getMusic() : null;
    }

    public long[] getPlayTimes() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314400196078625L);
            if (proxyResult.isSupported)
                return (long[]) proxyResult.result;
        }
        // Returns the internal two-element array itself, so callers share it and see later writes.
        return mPositionBuffer;
    }

    /** 判断当前播放的媒体对应的时间, 如果不一致则返回 -1 */
    public int getCurrentPlayPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314352951437350L);
            if (proxyResult.isSupported)
                return (int) proxyResult.result;
        }
        // A reference comparison: returns -1 whenever the prepared object is not the queue's
        // current one.
        if (preparedMedia != getCurrentMedia())
            return -1;
        return getCurrentPosition();
    }

    private class SongStatus {
        private int status;
        private long timestamp;

        public SongStatus(int status, long timestamp) {
            this.status = status;
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            return "\n{" + status + ", " + timestamp + "}";
        }
    }

    /**
     * Source-only int constants for addSongStatus; they are absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Enum_SongStatus {
        int PLAY = 1;
        int PAUSE = 2;
        int STOP = 3;
    }


    public class InstructionHandler extends com.zaltatro.framework.common.utils.stacktrace.StackTraceWorkScheduler {
        public InstructionHandler(String name) {
            super(name);
        }

        @Override
        public void handleInstruction(final WorkInstruction instruction) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(instruction, this, 312819648090145L).isSupported)
                return;
            // Instruction 1 runs a cache pass and 2 runs a queued load. 3 updates the play range,
            // and any exception from it is reported and swallowed.
            switch (instruction.what) {
                case 1: {
                    KGThirdPlayerManager.this.startCache(0);
                    break;
                }
                case 2: {
                    // The payload order {wrapper, playImmediately, seekPosition, stopPosition}
                    // must match loadDataSource, including the long boxing of the positions.
                    Object[] o = (Object[]) instruction.obj;
                    KGTalleRel talleRel = (KGTalleRel) o[0];
                    boolean playImmediately = (boolean) o[1];
                    long seekPosition = (long) o[2];
                    long stopPosition = (long) o[3];
                    KGThirdPlayerManager.invokePlaySong(KGThirdPlayerManager.this, talleRel, playImmediately, seekPosition, stopPosition);
                    break;
                }
                case 3: {
                    Object[] o = (Object[]) instruction.obj;
                    // Range bounds arrive boxed as Integer and are unboxed with int casts.
                    int start = (int) o[0];
                    int end = (int) o[1];
                    try {
                        KGThirdPlayerManager.updatePlayRange(KGThirdPlayerManager.this, start, end);
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                    break;
                }
            }
        }
    }

}
