/*
 * Decides which time window of the current track the player should buffer, and checks whether each
 * requested window was actually filled. Subclasses call notifyBuffer, which drops duplicate or
 * lower-priority requests, hands the window to the ICacheStrategyCallBack through
 * onCacheRangeReady, and remembers it as currentNotifyBufferRecord. The player then reports back
 * through onBufferStart, onCacheCompleted, onCacheFailedSuper and onInfo, and an ineffective
 * completion re-requests a wider window through reNotifyLast. init must run before any record
 * exists, because position and buffer queries dereference the callback without a null check once a
 * record is set. Every non-abstract method with a body first calls SwordProxy when
 * SwordSwitches.switches4 is non-null, and returns the proxy's result whenever it reports
 * isSupported.
 */
package com.zaltatro.framework.service.netplay.bufferstrategy.base;

import app.stats.EasyTraceReporter;

import android.os.SystemClock;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.netplay.RecentNetSpeedKeeper;
import com.zaltatro.framework.service.netplay.SongQualityKeeper;
import com.zaltatro.framework.service.netplay.bufferstrategy.HourCacheConfigHelper;
import com.zaltatro.framework.service.netplay.bufferstrategy.SecondCacheNetSpeedKeeper;
import com.zaltatro.framework.service.util.P2PBiUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.download6.StreamUrlInfo;

import com.zaltatro.crash.KGUncaughtHandler;

/**
 * Holds per-instance state: the callback, the last requested window, the current stream and song,
 * and the failure-report throttle; none of it is synchronized.
 */
public abstract class BaseCacheStrategy {
    public static final String TAG = "BaseCacheStrategy";
    public static final String MODULE_PLUGIN_NAME_CACHE_STRATEGY = "MODULE_PLUGIN_NAME_CACHE_STRATEGY";

    /**
     * One buffering request: the download mode and millisecond window asked for, plus the song and
     * stream it was made for; reNotifyLast mutates the live instance in place.
     */
    public static class NotifyBufferRecord{
        /**
         * Package-private, so only this package reads it; isSameRecord compares its file size and
         * reNotifyLast requires it to be non-null.
         */
        StreamUrlInfo streamResult;
        public int downloadMode;
        public long musicStartMs;
        public long musicEndMs;
        public KGTalleRel kgTalleRel;
        /**
         * Compared in notifyBuffer against new requests; set to the caller's value on creation and
         * raised to 9 by reNotifyLast.
         */
        public int priority;
        /**
         * Incremented by each reNotifyLast; it scales the widening margin there and caps retries
         * in onCacheCompleted.
         */
        public int reBufferCount;
        /**
         * Set when onCacheCompletedImpl sees a covering range or onBufferStart fires; a complete
         * record no longer blocks new notifyBuffer requests.
         */
        public boolean complete;
        public NotifyBufferRecord(int downloadMode, long musicStartMs, long musicEndMs, KGTalleRel kgTalleRel, StreamUrlInfo streamResult) {
            this.downloadMode = downloadMode;
            this.musicStartMs = musicStartMs;
            this.musicEndMs = musicEndMs;
            this.kgTalleRel = kgTalleRel;
            this.streamResult = streamResult;
        }

        /**
         * Treats two requests as the same only when every field needed for comparison is present;
         * priority, complete and reBufferCount are ignored.
         */
        public boolean isSameRecord(@Nullable NotifyBufferRecord notifyBufferRecord) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult pr = SwordProxy.proxy1Arg(notifyBufferRecord, this, 348777114827813L);
                if (pr.isSupported) {
                    return ((Boolean) pr.result).booleanValue();
                }
            }
            // Any null record, song or stream yields false, so such requests are never filtered as
            // duplicates. Songs are matched with isSameSong and streams only by file size.
            return notifyBufferRecord != null && this.kgTalleRel != null && this.streamResult != null && notifyBufferRecord.kgTalleRel != null && notifyBufferRecord.streamResult != null && this.downloadMode == notifyBufferRecord.downloadMode && this.musicStartMs == notifyBufferRecord.musicStartMs && this.musicEndMs == notifyBufferRecord.musicEndMs && this.kgTalleRel.isSameSong(notifyBufferRecord.kgTalleRel) && this.streamResult.getFileSize() == notifyBufferRecord.streamResult.getFileSize();
        }

        @Override
        public String toString() {
            return "NotifyBufferRecord{" +
                    "priority=" + priority +
                    ", isComplete=" + complete +
                    ", downloadMode=" + downloadMode +
                    ", musicStartMs=" + musicStartMs +
                    ", musicEndMs=" + musicEndMs +
                    ", kgTalleRel=" + (kgTalleRel != null ? kgTalleRel.getSongDisplayName() + " mixId:" + kgTalleRel.getMixId() + " filehash:" + kgTalleRel.getFileAlias() + " quality:" + kgTalleRel.getFileQuality() : "null") +
                    ", streamResult=" + (streamResult != null ? streamResult.getFileSize() : "null") +
                    ", reBufferCount=" + reBufferCount +
                    '}';
        }
    }

    /**
     * Lets each subclass report whether its buffering policy is enabled; it is not consulted
     * anywhere in this class.
     */
    public abstract boolean isStrategyOpen();

    /**
     * 通知相应播放点需要缓存的缓存区
     *
     * @param downloadMode         下载模式
     * @param musicStartMs              缓存区起始点
     * @param musicEndMs              缓存区结束点
     */
    public boolean notifyBuffer(boolean stopCurrentBuffer, boolean checkSame, int downloadMode, long musicStartMs, long musicEndMs, KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy6Arg(Boolean.valueOf(stopCurrentBuffer), Boolean.valueOf(checkSame), Integer.valueOf(downloadMode), Long.valueOf(musicStartMs), Long.valueOf(musicEndMs), kgTalleRel, this, 348691215480865L);
            if (pr.isSupported) {
                return ((Boolean) pr.result).booleanValue();
            }
        }
        // Requests with the default priority 1, which loses to any higher-priority record still
        // incomplete.
        return notifyBuffer(stopCurrentBuffer, checkSame, downloadMode, musicStartMs, musicEndMs, kgTalleRel, 1);
    }

    /**
     * Convenience form with no page-in-front flag (-1) and no page id (0), so neither segment
     * value is set downstream.
     */
    public void onSendBi(String key, String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy2Arg(key, str, this, 348764229925922L);
            if (pr.isSupported) {
                return;
            }
        }
        onSendBi(key, str, -1, 0);
    }

    /**
     * Returns true only when a new window was sent to the callback and recorded. Worked example:
     * the current record has priority 9 (set by reNotifyLast), is incomplete, and its window is no
     * shorter than the buffered time. A new priority-1 request is then refused, while a priority-2
     * request passes the lower-priority test.
     */
    public boolean notifyBuffer(boolean stopCurrentBuffer, boolean checkSame, int downloadMode, long musicStartMs, long musicEndMs, KGTalleRel kgTalleRel, int priority) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy7Arg(Boolean.valueOf(stopCurrentBuffer), Boolean.valueOf(checkSame), Integer.valueOf(downloadMode), Long.valueOf(musicStartMs), Long.valueOf(musicEndMs), kgTalleRel, Integer.valueOf(priority), this, 348695510448162L);
            if (pr.isSupported) {
                return ((Boolean) pr.result).booleanValue();
            }
        }
        // The duplicate check builds a throwaway record with the current stream so that
        // isSameRecord compares file sizes as well.
        if (checkSame) {
            NotifyBufferRecord notifyBufferRecord = new NotifyBufferRecord(downloadMode, musicStartMs, musicEndMs, kgTalleRel, currentStreamResult);
            boolean isSame = isSameNotifyBufferRecord(notifyBufferRecord);
            if (isSame) {
                if (kgTalleRel != null)
                    DebugLog.logErrorPair(TAG, "notifyBuffer__-------===>> start notifyBuffer return! downloadMode:" + downloadMode + " musicStartMs:" + musicStartMs + " musicEndMs:" + musicEndMs + " name:" + kgTalleRel.getSongDisplayName() + " fileid:" + kgTalleRel.getFileMixId() + " isSame:" + isSame);
                return false;
            }
        }
        // Both flags stay false when there is no current record, so the same-request test below
        // cannot fire.
        boolean sameDownloadMode = false;
        boolean sameMusicStartMs = false;
        NotifyBufferRecord currentNotifyBufferRecord = this.currentNotifyBufferRecord;
        if (currentNotifyBufferRecord != null) {
            sameDownloadMode = currentNotifyBufferRecord.downloadMode == downloadMode;
            sameMusicStartMs = currentNotifyBufferRecord.musicStartMs == musicStartMs;
        }
        DebugLog.logErrorPair(TAG, "notifyBuffer__-------===>> notifyBuffer_currentNotifyBufferRecord:" + this.currentNotifyBufferRecord + " sameDownloadMode:" + sameDownloadMode + " sameStartMs:" + sameMusicStartMs + " this:" + getClass().getSimpleName());
        // Priority arbitration only guards an incomplete record; once complete, any request
        // proceeds.
        if (currentNotifyBufferRecord != null && !currentNotifyBufferRecord.complete) {
            long checkBufferLength = currentNotifyBufferRecord.musicEndMs - currentNotifyBufferRecord.musicStartMs;
            long playingBufferTime = getPlayingBufferTime();
            // When more is buffered than the recorded window's length, the priority checks are
            // skipped and the request goes through.
            if (playingBufferTime > checkBufferLength) {
                DebugLog.logErrorPair(TAG, "notifyBuffer_something_wrong:playingBufferTime > checkBufferLenght,:playingBufferTime" + playingBufferTime + " checkBufferLenght:" + checkBufferLength);
            } else {
                int i = currentNotifyBufferRecord.priority;
                // An identical mode and start at equal priority is a repeat of the pending request
                // and is dropped.
                if (priority == i && sameDownloadMode && sameMusicStartMs) {
                    DebugLog.logErrorPair(TAG, "notifyBuffer__-------===>> no start! notifyBuffer_currentNotifyBufferRecord current_priority:" + i + " input " + priority + " sameDownloadMode:" + sameDownloadMode + " sameStartMs:" + sameMusicStartMs);
                    return false;
                } else if (priority < i && priority != 2) {
                    DebugLog.logErrorPair(TAG, "notifyBuffer__-------===>> no start! notifyBuffer_currentNotifyBufferRecord current_priority:" + i + " input " + priority);
                    return false;
                }
            }
        }
        // Stopping first makes the callback's onCacheComplete fire for the old stream before the
        // new range is issued.
        if (stopCurrentBuffer)
            stopCurrentBuffer();
        // A missing callback is reported as a crash but the request is still recorded and true is
        // returned.
        if (this.iCacheStrategyCallBack != null) {
            this.iCacheStrategyCallBack.onCacheRangeReady(this.currentStreamResult, downloadMode, kgTalleRel, musicStartMs, musicEndMs);
        } else {
            KGUncaughtHandler.sendCrashToBugTree(new Throwable(), "impossible！ iCacheStrategyCallBack==null???");
        }
        if (kgTalleRel != null) {
            DebugLog.logErrorPair(TAG, "notifyBuffer__-------===>> ------------>>>    start notifyBuffer downloadMode:" + downloadMode + " musicStartMs:" + musicStartMs + " musicEndMs:" + musicEndMs + " name:" + kgTalleRel.getSongDisplayName() + " fileid:" + kgTalleRel.getFileMixId() + " priority:" + priority);
            onSendBi("startCacheMusicPlayBuffer", String.valueOf(kgTalleRel.getFileMixId()));
        }
        // The record is replaced only after the callback is invoked, so the log above still shows
        // the previous one.
        this.currentNotifyBufferRecord = new NotifyBufferRecord(downloadMode, musicStartMs, musicEndMs, kgTalleRel, this.currentStreamResult);
        this.currentNotifyBufferRecord.priority = priority;
        PlayerLogger.logSimple(TAG, "notifyBuffer__-------===>> start notifyBuffer currentNotifyBufferRecord:" + this.currentNotifyBufferRecord + " duration :" + getDuration());
        return true;
    }

    /**
     * Passes an empty ivar to the full reporter.
     */
    public void onSendBi(String key, String str, int inFront, int pageId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy4Arg(key, str, Integer.valueOf(inFront), Integer.valueOf(pageId), this, 348768524893219L);
            if (pr.isSupported) {
                return;
            }
        }
        onSendBi(key, str, inFront, pageId, "");
    }

    /**
     * Enriches the segment named by str with the current request's window and buffered time, then
     * reports it under key; nothing is sent unless this instance was sampled in isBIConfigOpen.
     */
    public void onSendBi(String key, String str, int inFront, int pageId, String ivar) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy5Arg(key, str, Integer.valueOf(inFront), Integer.valueOf(pageId), ivar, this, 348772819860516L);
            if (pr.isSupported) {
                return;
            }
        }
        // Sampling gates every BI path in this class that goes through onSendBi.
        if (!isBIConfigOpen()) {
            return;
        }
        // Negative inFront means "unknown" and is left out of the segment.
        if (inFront >= 0) {
            P2PBiUtils.setSegmentValue(str, "KEY_IS_PAGE_IN_FRONT", inFront);
        }
        // A page id of 0 is treated as absent.
        if (pageId != 0) {
            P2PBiUtils.setSegmentValue(str, "KEY_PAGE_ID", pageId);
        }
        // Window fields come from the live record, so they reflect any widening already applied by
        // reNotifyLast.
        if (this.currentNotifyBufferRecord != null) {
            P2PBiUtils.setSegmentValue(str, "KEY_DOWN_LOAD_MODE", this.currentNotifyBufferRecord.downloadMode);
            P2PBiUtils.setSegmentValue(str, "KEY_START_MS", this.currentNotifyBufferRecord.musicStartMs);
            P2PBiUtils.setSegmentValue(str, "KEY_END_MS", this.currentNotifyBufferRecord.musicEndMs);
            P2PBiUtils.setSegmentValue(str, "KEY_PLAYING_BUFFER_TIME", getPlayingBufferTime());
            if (this.currentNotifyBufferRecord.kgTalleRel != null) {
                P2PBiUtils.setSegmentValue(str, "KEY_MIXID", this.currentNotifyBufferRecord.kgTalleRel.getMixId());
            }
        }
        // Reporting happens even without a record, with only the optional page values attached.
        P2PBiUtils.reportSegmentBi(key, str, ivar);
    }

    /**
     * Returns false when an incomplete request's completion does not cover enough playback; with
     * no record or a complete one it always returns true.
     */
    public boolean checkCacheCompleted(int cacheType, Object owner, int downloadMode, long startMs, long endMs, KGTalleRel wrapper, long ext3) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy7Arg(Integer.valueOf(cacheType), owner, Integer.valueOf(downloadMode), Long.valueOf(startMs), Long.valueOf(endMs), wrapper, Long.valueOf(ext3), this, 348721280252448L);
            if (pr.isSupported) {
                return ((Boolean) pr.result).booleanValue();
            }
        }
        // Since the record is non-null here, getPlayingBufferTime and getCurrentPosition return
        // callback values rather than -1.
        if (this.currentNotifyBufferRecord != null && !this.currentNotifyBufferRecord.complete) {
            // A completion whose endMs differs from ext3 is rejected outright.
            if (endMs != ext3) {
                PlayerLogger.logSimple(TAG, "checkCacheCompleted cacheEffective false!,endMs != ext3");
                return false;
            }
            long playingBufferTime = getPlayingBufferTime();
            // Nothing buffered at all means the completion had no effect.
            if (playingBufferTime == 0L) {
                PlayerLogger.logSimple(TAG, "checkCacheCompleted cacheEffective false!,playingBufferTime == 0");
                return false;
            } else {
                long currentPosition = getCurrentPosition();
                // The end is clamped to the track duration so a window past the end does not
                // inflate the expectation. Example: endMs 160000, duration 150000, position 90000
                // gives 60000 expected and a 48000 threshold.
                long expectedLength = Math.min(endMs, getDuration()) - currentPosition;
                //比如需要去缓存 60s，播放的位置是 100s ,实际缓存的长度为 80s,和预期的长度是一致的
                //但是如果需要缓存 60s 播放的位置是 100s, 但是实际的缓存的长度是 50s,那么实际的长度导致无法播放到预期应该播放的长度。
                //所以需要在此处 判断缓存的情况，缓存的长度小于 80%的长度 那么可以认为是缓存失败了
                long checkPlayBufferTimeLength = (long)(expectedLength * 0.8);
                // With the numbers above, 45000 ms buffered fails and 50000 ms passes.
                if (playingBufferTime < checkPlayBufferTimeLength) {
                    PlayerLogger.logSimple(TAG, "checkCacheCompleted cacheEffective false!,currentPosition :" + currentPosition +
                            " expectedLength:" + expectedLength + " checkPlayBufferTimeLength:" + checkPlayBufferTimeLength +
                            " playingBufferTime" + playingBufferTime + " playingBufferTime < checkPlayBufferTimeLength");
                    return false;
                }
            }
        }
        return true;
    }

    public boolean checkIsCurrentMusic(KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy1Arg(kgTalleRel, this, 348742755088933L);
            if (pr.isSupported) {
                return ((Boolean) pr.result).booleanValue();
            }
        }
        // Null on either side means "not current".
        return (this.currentKGTalleRel != null && kgTalleRel != null && this.currentKGTalleRel.isSameSong(kgTalleRel));
    }

    public abstract long getCacheLength();

    public abstract long getCacheStartIndex();

    /**
     * Returns a per-second rate: the song's file duration in ms (or the downloaded file size when
     * that is 0), divided by the playing duration in seconds and scaled by play speed. Returns 0
     * when no song has started buffering.
     */
    public long getCurrentCoast() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 348755639991328L);
            if (pr.isSupported) {
                return ((Long) pr.result).longValue();
            }
        }
        // currentKGTalleRel is only set by onBufferStart, so this is 0 before the first buffer
        // starts.
        if (this.currentKGTalleRel == null) {
            return 0L;
        } else {
            long durationSeconds = getDuration() / 1000L;
            // Integer division makes any duration under 1000 ms equal 0; that case is traced and
            // replaced by 150 seconds to avoid dividing by zero.
            if (durationSeconds == 0L) {
                FunctionTraceTask task = (new FunctionTraceTask(EasyTraceKeys.CACHE_COAST_TRACE)).setSvar4(String.valueOf(this.currentKGTalleRel.getFileDurationMs())).setAbsSvar6(String.valueOf(this.currentKGTalleRel.getFileQuality())).setPt(PlaybackServiceUtil.isOnlinePlaybackActive() ? "1" : "0").setSh(String.valueOf(this.currentKGTalleRel.getHashValue2())).setGlobalCollectionId(String.valueOf(this.currentKGTalleRel.getMixId())).setSpt(String.valueOf(durationSeconds));
                task.setIvar1("can_not_fetch_music_duration");
                EasyTraceReporter.reportDefault(task);
                durationSeconds = 150L;
            }
            long fileDurationMs = this.currentKGTalleRel.getFileDurationMs();
            // Example: fileDurationMs 0 and currentFileSize 6000000 over 240 s gives 25000 per
            // second before speed scaling.
            long duration = fileDurationMs == 0L ? this.currentFileSize : fileDurationMs;
            int[] pa = KGPlayerManager.getInstance().getPlaySpeed();
            // getPlaySpeed returns a numerator and denominator; 3 over 2 gives 1.5, turning 25000
            // into 37500.
            float speedMulriple = (float) pa[0] / (float) pa[1];
            // Division is done in float, so fractional rates survive until the final truncation to
            // long.
            return (long) ((float) duration / durationSeconds * speedMulriple);
        }
    }

    public KGTalleRel getCurrentKGTalleRel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 348678330578470L);
            if (pr.isSupported) {
                return (KGTalleRel) pr.result;
            }
        }
        return currentKGTalleRel;
    }

    public NotifyBufferRecord getCurrentNotifyBufferRecord() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 348661150709282L);
            if (pr.isSupported) {
                return (NotifyBufferRecord) pr.result;
            }
        }
        return this.currentNotifyBufferRecord;
    }

    public long getCurrentPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 348712690317350L);
            if (pr.isSupported) {
                return ((Long) pr.result).longValue();
            }
        }
        // Returns -1 when no request has been made; otherwise the callback must already be set by
        // init.
        return (this.currentNotifyBufferRecord != null) ? this.iCacheStrategyCallBack.getCurrentPosition() : -1L;
    }

    public StreamUrlInfo getCurrentStreamResult() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 348682625545767L);
            if (pr.isSupported) {
                return (StreamUrlInfo) pr.result;
            }
        }
        return currentStreamResult;
    }

    /**
     * Falls back in order: the player's duration, then the song's file duration, then a fixed
     * 600000 ms.
     */
    public long getDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 348751345023527L);
            if (pr.isSupported) {
                return ((Long) pr.result).longValue();
            }
        }
        int duration = KGPlayerManager.getInstance().getDuration();
        if (duration > 0)
            return duration;
        if (this.currentKGTalleRel != null && this.currentKGTalleRel.getFileDuration() > 0L)
            return this.currentKGTalleRel.getFileDuration();
        // Used when neither the player nor the song supplies a positive duration; reNotifyLast
        // then caps windows at 630000 ms.
        return 600000L;
    }

    public long getPlayingBufferTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 348708395350053L);
            if (pr.isSupported) {
                return ((Long) pr.result).longValue();
            }
        }
        // Returns -1 with no record, which checkCacheCompleted never sees because it checks for a
        // record first.
        return (this.currentNotifyBufferRecord != null) ? this.iCacheStrategyCallBack.getBufferedLength() : -1L;
    }

    /**
     * Starts at 1 and grows with insufficient-buffer pauses reported through onInfo.
     */
    public int getSecondCacheCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 348734165154339L);
            if (pr.isSupported) {
                return ((Integer) pr.result).intValue();
            }
        }
        return this.mSecondCacheCount;
    }

    /**
     * Must run before notifyBuffer and the record-dependent queries, which call the callback
     * directly.
     */
    public void init(ICacheStrategyCallBack iCacheStrategyCallBack) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy1Arg(iCacheStrategyCallBack, this, 348665445676579L);
            if (pr.isSupported) {
                return;
            }
        }
        this.iCacheStrategyCallBack = iCacheStrategyCallBack;
    }

    /**
     * Samples this instance once, on first call, using the configured pick rate (default 0), and
     * reuses that decision for the object's lifetime.
     */
    public boolean isBIConfigOpen() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 348759934958625L);
            if (pr.isSupported) {
                return ((Boolean) pr.result).booleanValue();
            }
        }
        if (isPicked == null) {
            int bisoFileDownLoadRate = ConfigManager2.getInstance().getInt(CommonConfigKeys.STATIC_CACHE_BI_PICK_RATE, 0);
            // isPicked is written without locking, so concurrent first calls may each sample;
            // whichever write lands last is kept.
            isPicked = Boolean.valueOf(SampleUtils.pickSample(bisoFileDownLoadRate));
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(TAG, "listen_static_cache_bi_pick_rate sample:" + bisoFileDownLoadRate + " isPicked:" + isPicked);
            }
        }
        return ((Boolean) isPicked).booleanValue();
    }

    public boolean isCurrentNotifyBufferRecordComplete() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 348699805415459L);
            if (pr.isSupported) {
                return ((Boolean) pr.result).booleanValue();
            }
        }
        // No record counts as complete, so callers see nothing pending.
        return (this.currentNotifyBufferRecord == null) ? true : this.currentNotifyBufferRecord.complete;
    }

    public boolean isSameNotifyBufferRecord(NotifyBufferRecord notifyBufferRecord) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy1Arg(notifyBufferRecord, this, 348674035611173L);
            if (pr.isSupported) {
                return ((Boolean) pr.result).booleanValue();
            }
        }
        // With no current record nothing can be a duplicate, so the first request is never
        // filtered.
        return (this.currentNotifyBufferRecord == null) ? false : this.currentNotifyBufferRecord.isSameRecord(notifyBufferRecord);
    }

    /**
     * The base implementation does nothing beyond the proxy check; subclasses can override it.
     */
    public void onAudioTrackWrite() {
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 348648265806887L).isSupported;
        }
    }

    /**
     * Records the stream and song now being buffered and marks the pending request complete, since
     * the player has started on it.
     */
    public void onBufferStart(KGTalleRel kgTalleRel, StreamUrlInfo streamResult, long loadSourceStartMs, long startMs) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy4Arg(kgTalleRel, streamResult, Long.valueOf(loadSourceStartMs), Long.valueOf(startMs), this, 348669740643876L);
            if (pr.isSupported) {
                return;
            }
        }
        this.currentStreamResult = streamResult;
        this.currentKGTalleRel = kgTalleRel;
        this.loadSourceStartMs = loadSourceStartMs;
        // Marking complete here lets the next notifyBuffer bypass priority arbitration.
        if (this.currentNotifyBufferRecord != null)
            this.currentNotifyBufferRecord.complete = true;
    }

    /**
     * Final, so every subclass gets the same effectiveness check before its onCacheCompletedImpl
     * runs.
     */
    public final void onCacheCompleted(int cacheType, Object owner, int downloadMode, long startMs, long endMs, KGTalleRel wrapper, long ext3) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy7Arg(Integer.valueOf(cacheType), owner, Integer.valueOf(downloadMode), Long.valueOf(startMs), Long.valueOf(endMs), wrapper, Long.valueOf(ext3), this, 348716985284647L);
            if (pr.isSupported) {
                return;
            }
        }
        // Effectiveness compares actual buffered playback with the expected window; see
        // checkCacheCompleted.
        boolean cacheEffective = checkCacheCompleted(cacheType, owner, downloadMode, startMs, endMs, wrapper, ext3);
        PlayerLogger.logSimple(TAG, "onCacheCompleted_:cacheEffective:" + cacheEffective + " startMs:" + startMs + "endMs:" + endMs + " ext3:" + ext3 + " downloadMode:" + downloadMode + " currentPosition:" + getCurrentPosition() + " PlayBufferTime:" + getPlayingBufferTime());
        if (cacheEffective) {
            onCacheCompletedImpl(cacheType, owner, downloadMode, startMs, endMs, wrapper, ext3);
        } else if (this.currentNotifyBufferRecord.reBufferCount > 5) {
            onSendBi("cacheEffective_false", String.valueOf(wrapper.getFileMixId()));
        } else {
            // Each retry widens the window and bumps reBufferCount, so the cap above is eventually
            // reached unless reNotifyLast returns early.
            reNotifyLast();
        }
    }

    /**
     * Marks the record complete only when the completed range covers it, resets the failure
     * throttle, and feeds the speed keeper.
     */
    public void onCacheCompletedImpl(int cacheType, Object owner, int downloadMode, long startMs, long endMs, KGTalleRel wrapper, long ext3) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy7Arg(Integer.valueOf(cacheType), owner, Integer.valueOf(downloadMode), Long.valueOf(startMs), Long.valueOf(endMs), wrapper, Long.valueOf(ext3), this, 348725575219745L);
            if (pr.isSupported) {
                return;
            }
        }
        NotifyBufferRecord notifyBufferRecord = this.currentNotifyBufferRecord;
        // Example: record 60000 to 120000; a completion for 50000 to 120000 marks it complete,
        // while 70000 to 120000 leaves it pending.
        if (notifyBufferRecord != null && startMs <= notifyBufferRecord.musicStartMs && endMs >= notifyBufferRecord.musicEndMs)
            notifyBufferRecord.complete = true;
        // Resetting these lets the next failure be reported immediately and restarts the failure
        // count.
        this.lastSendFailTime = 0L;
        this.failedCount = 0;
        DebugLog.logDebugPair(TAG, "onCacheCompleted_currentNotifyBufferRecord:" + this.currentNotifyBufferRecord + " ext3:" + ext3 + " CurrentPosition:" + getCurrentPosition());
        // Completion timing feeds the second-level cache speed estimate whether or not the range
        // covered the record.
        SecondCacheNetSpeedKeeper.getInstance().onBufferCompleted(cacheType, owner, downloadMode, startMs, endMs, wrapper);
        PlayerLogger.logSimple(TAG, "onCacheCompleted_currentNotifyBufferRecord currentNotifyBufferRecord:" + this.currentNotifyBufferRecord + " ext3:" + ext3);
    }

    /**
     * Subclasses react to a failed range here; onCacheFailedSuper calls it before any counting or
     * reporting.
     */
    public abstract void onCacheFailed(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int cacheType,
                                       Object owner,
                                       @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long startMs,
                                       @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long endMs,
                                       KGTalleRel wrapper)
    ;

    /**
     * Time of the last failure report, in SystemClock.elapsedRealtime milliseconds.
     */
    long lastSendFailTime = 0L;
    /**
     * Counts every failure since the last completion, including those whose report is throttled.
     */
    int failedCount;
    /**
     * Minimum gap in ms between two failure reports.
     */
    long interValue = 3000L;

    /**
     * Runs the subclass failure handler and then, at most once per 3000 ms and only when sampled,
     * traces the failure with the current position, buffered time, rate and estimated speed.
     */
    public void onCacheFailedSuper(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int cacheType, Object owner, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long startMs, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long endMs, KGTalleRel wrapper, long mMaxSingleReadSize, long ext3) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy7Arg(Integer.valueOf(cacheType), owner, Long.valueOf(startMs), Long.valueOf(endMs), wrapper, Long.valueOf(mMaxSingleReadSize), Long.valueOf(ext3), this, 348729870187042L);
            if (pr.isSupported) {
                return;
            }
        }
        onCacheFailed(cacheType, owner, startMs, endMs, wrapper);
        // Counting happens before throttling, so the reported count includes suppressed failures.
        failedCount++;
        // Example: failures at 0, 1000 and 3500 ms; the one at 1000 ms is not reported because it
        // is within 3000 ms of the one at 0.
        if (SystemClock.elapsedRealtime() - lastSendFailTime < interValue) {
            return;
        }
        lastSendFailTime = SystemClock.elapsedRealtime();
        // This sampling decision is separate from isBIConfigOpen, so failure traces follow their
        // own rate.
        if (HourCacheConfigHelper.getInstance().isBiPick()) {
            if (wrapper != null) {
                long position = getCurrentPosition();
                long bufferTimeLen = getPlayingBufferTime();
                long coast = getCurrentCoast();
                RecentNetSpeedKeeper.RecentSpeedInfo recentSpeedInfo = RecentNetSpeedKeeper.getInstance().getRecentSpeedInfo();
                // The check speed is derived from the recent real, average, maximum and CDN
                // speeds.
                long speed = SongQualityKeeper.getInstance().calculateCheckSpeed(recentSpeedInfo.avgRealSpeed
                        , recentSpeedInfo.speedAvg, recentSpeedInfo.maxSpeed, recentSpeedInfo.cdnSpeedAvg);
                FunctionTraceTask task = (new FunctionTraceTask(EasyTraceKeys.CACHE_FAILED_TRACE));
                task.setIvar1("onCacheFailedSuper");
                task.setSvar1(String.valueOf(cacheType)).setSvar2(String.valueOf(failedCount)).setAbsSvar3(String.valueOf(mMaxSingleReadSize)).setSvar4(String.valueOf(ext3)).setIvar2(String.valueOf(wrapper.getFileDuration())).setIvar3(String.valueOf(wrapper.getFileDurationMs())).setIvar4(String.valueOf(startMs)).setIvar5(String.valueOf(endMs)).setIvar6(String.valueOf(wrapper.getFileQuality())).setIvar7(String.valueOf(wrapper.getFileAlias())).setIvar8(String.valueOf(wrapper.getMixId())).setIvar9(String.valueOf(position)).setIvar10(String.valueOf(bufferTimeLen)).setIvar11(String.valueOf(coast))
                        .setIvar12(String.valueOf(speed));
                EasyTraceReporter.reportDefault(task);
            }
        }
    }

    /**
     * Handles two player info codes; every other code is ignored.
     */
    public void onInfo(int what, Object extra) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy2Arg(Integer.valueOf(what), extra, this, 348738460121636L);
            if (pr.isSupported) {
                return;
            }
        }
        // Code 16 carries a KGDownloadingInfo; the cast fails if any other type is passed.
        if (what == 16) {
            KGDownloadingInfo mainKGDownloadingInfo = (KGDownloadingInfo) extra;
            this.currentFileSize = mainKGDownloadingInfo.getFileSize();
            long cache_start_index = mainKGDownloadingInfo.getPieceStart();
            //当前二级缓存总缓存数据。
            long cache_read_size = mainKGDownloadingInfo.getTotalSize();
            // Subtracting the total second-level cache size from the piece start gives the start
            // passed into the speed point.
            long pieceStart = mainKGDownloadingInfo.getPieceStart() - mainKGDownloadingInfo.getTotalSize();
            SecondCacheNetSpeedKeeper.BufferingSpeedInfoPoint point = new SecondCacheNetSpeedKeeper.BufferingSpeedInfoPoint(pieceStart,
                    cache_read_size, cache_start_index, getCurrentPosition(), getPlayingBufferTime(), mainKGDownloadingInfo.getDownloadedSize());
            SecondCacheNetSpeedKeeper.getInstance().addPoint(point);
        } else if (what == 19) {
            int i = (Integer) extra;
            // A value of 1 is logged but not counted.
            if (i > 1) {
                this.mSecondCacheCount++;
            }
            PlayerLogger.logSimple(TAG, "ON_BUFFER_NOT_ENOUGH_PAUSE mSecondCacheCount:" + this.mSecondCacheCount + " currentRecord:" + this.currentNotifyBufferRecord + " currentPosition :" + getCurrentPosition() + " playingBufferTime" + getPlayingBufferTime());
        }
    }

    /**
     * Subclasses must recompute their window when the user seeks.
     */
    public abstract void onMusicSeek(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int seekPosition, KGTalleRel kgTalleRel);

    /**
     * Re-issues the current request with a window widened by 10 s per previous retry on each side
     * and capped at 105% of the duration. Example: record 60000 to 120000, two retries, duration
     * 200000, position 50000. The start becomes 30000 and the end 130000.
     */
    public void reNotifyLast() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 348686920513568L);
            if (pr.isSupported) {
                return;
            }
        }
        NotifyBufferRecord record = this.currentNotifyBufferRecord;
        // No record or no stream means there is nothing to retry.
        if (record == null || record.streamResult == null) {
            return;
        }
        // A stream pointer of -1 in PlayBufferCacheManager means nothing is open to buffer into.
        if (PlayBufferCacheManager.getInstance().currentStreamPtr == -1) {
            return;
        }
        // Skips the retry once the manager reports the stream for this file size as released.
        if (PlayBufferCacheManager.getInstance().isReleasePtr(this.currentNotifyBufferRecord.streamResult.getFileSize()) ) {
            return;
        }

        // The current buffer is stopped before the wider range is requested.
        stopCurrentBuffer();
        /**
         *  reNofity 的时候，定义缓存最大时长的时候增加一定的余量。
         */
        long maxEnd = (long) (getDuration() * 1.05f);

        // The record's own start is the base for widening; the end uses musicEndMs from the same
        // record.
        long reStartMs = record.musicStartMs;
        // Widening is clamped at 0 so the window never starts before the track.
        long reBufferStartTime = Math.max(0, reStartMs - 10 * 1000 * record.reBufferCount);
        long reBufferEndTime = Math.min(this.currentNotifyBufferRecord.musicEndMs +
                10 * 1000 * record.reBufferCount, maxEnd);
        {
            // The widened length is kept so that a window moved to the playback position still
            // spans the same duration.
            long bufferLength = reBufferEndTime - reBufferStartTime;
            /**
             * 缓存开始时间小于当前位置时，从当前位置附近重新计算缓存区间。
             */
            long currentPosition = getCurrentPosition();
            // A start behind the playback position is moved up to it, less the margin, and the end
            // shifts by the same length.
            if (reBufferStartTime < currentPosition) {
                reBufferStartTime = Math.max(0, currentPosition - 10 * 1000 * record.reBufferCount);//缓存开始时间稍微前移
                reBufferEndTime = Math.min(reBufferStartTime + bufferLength, maxEnd);
                PlayerLogger.logSimple(TAG, "-------===>>reNotifyLast currentNotifyBufferRecord:" + this.currentNotifyBufferRecord +
                        " reBuffer reBufferStartTime:" + reBufferStartTime + " reBufferEndTime:" + reBufferEndTime + " reBufferStartTime < currentPosition currentPosition：" + currentPosition);
            } else {
                // In this branch only the start is changed; the end keeps its widened value.
                reBufferStartTime = currentPosition - 10 * 1000 * record.reBufferCount;
            }

        }
        {
            // Incrementing before the callback ensures each retry counts toward the limit in
            // onCacheCompleted.
            record.reBufferCount++;
            // Priority 9 makes the retried request hold off ordinary lower-priority notifyBuffer
            // calls while it is incomplete.
            record.priority = 9;
            PlayerLogger.logSimple(TAG, "-------===>>reNotifyLast currentNotifyBufferRecord:" + this.currentNotifyBufferRecord +
                    " reBuffer reBufferStartTime:" + reBufferStartTime + " reBufferEndTime:" + reBufferEndTime);
            // The live record is updated so later duplicate checks, BI reports and completion
            // checks use the widened window.
            record.musicStartMs = reBufferStartTime;
            record.musicEndMs = reBufferEndTime;

            // Uses this.currentStreamResult rather than the record's stream; those differ if
            // onBufferStart replaced it after the request.
            this.iCacheStrategyCallBack.onCacheRangeReady(
                    this.currentStreamResult,
                    record.downloadMode,
                    record.kgTalleRel,
                    reBufferStartTime,
                    reBufferEndTime);
        }
    }

    /**
     * Re-sends the current window unchanged, without stopping the buffer or touching the retry
     * count or priority.
     */
    public void reStartCurrentBuffer() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 348652560774688L);
            if (pr.isSupported) {
                return;
            }
        }
        if (this.currentNotifyBufferRecord == null) {
            return;
        }
        PlayerLogger.logSimple(TAG, "-------===>>reStartCurrentBuffer currentNotifyBufferRecord:" + this.currentNotifyBufferRecord);
        this.iCacheStrategyCallBack.onCacheRangeReady(
                this.currentStreamResult,
                this.currentNotifyBufferRecord.downloadMode,
                this.currentNotifyBufferRecord.kgTalleRel,
                this.currentNotifyBufferRecord.musicStartMs,
                this.currentNotifyBufferRecord.musicEndMs);
    }

    /**
     * The base implementation does nothing beyond the proxy check; subclasses can override it.
     */
    public void refreshHourConfig() {
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 348656855741985L).isSupported;
        }
    }

    /**
     * Passes the restart flag and seek position straight to the callback, which decides what
     * happens next.
     */
    public void startCacheNextMusic(boolean restart, long seekFrom) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy2Arg(Boolean.valueOf(restart), Long.valueOf(seekFrom), this, 348747050056230L);
            if (pr.isSupported) {
                return;
            }
        }
        DebugLog.logInfoWithStack(TAG, "startCacheNextMusic autoNext:" + restart);
        this.iCacheStrategyCallBack.onCacheStateChanged(restart, seekFrom);
    }

    /**
     * Tells the callback to finish the current stream only when a request exists, so it is never
     * called before the first notifyBuffer.
     */
    public void stopCurrentBuffer() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 348704100382756L);
            if (pr.isSupported) {
                return;
            }
        }
        if (this.currentNotifyBufferRecord != null)
            this.iCacheStrategyCallBack.onCacheComplete(this.currentStreamResult, this.currentKGTalleRel);
    }


    /**
     * Set only by init; most paths call it without a null check.
     */
    ICacheStrategyCallBack iCacheStrategyCallBack;

    /**
     * The latest accepted request; null until the first notifyBuffer succeeds.
     */
    NotifyBufferRecord currentNotifyBufferRecord; //当前的缓存

    /**
     * 当前缓存结果
     */
    private StreamUrlInfo currentStreamResult;

    /**
     * 当前的歌曲
     */
    private KGTalleRel currentKGTalleRel;


    /**
     * Starts at 1, so the first counted pause reported through onInfo makes it 2.
     */
    private int mSecondCacheCount = 1;

    /**
     * Downloaded file size from the last code-16 info; used by getCurrentCoast when the song has
     * no file duration.
     */
    private long currentFileSize = 0;

    /**
     * Load start reported by the latest onBufferStart.
     */
    public long loadSourceStartMs;

    private long currentCoast = 0L;

    /**
     * Null until isBIConfigOpen samples; then it holds that fixed decision.
     */
    private Boolean isPicked;

    long lastSendc_acheEffective_false_Time;
}
