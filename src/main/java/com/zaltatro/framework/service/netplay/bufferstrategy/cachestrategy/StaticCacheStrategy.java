/*
 * A buffering strategy, registered as a module plugin, that decides which millisecond range of the
 * current track to request next and when to request it. Player events all reach
 * handleSegmentBuffer: buffer start, seek, audio-track writes, finished and failed cache ranges.
 * It compares recent download speed with the playback cost, sizes the next segment, smooths that
 * size with an exponential moving average, and passes the range to the base class through
 * doBuffer. Two side paths run from the same place: tryStartElriTor fills ahead in P2P mode when
 * P2P sources exist, and checkStartCacheNextMusic prefetches the next track. They share
 * mLastEndMs, lastEma, isSeeking/seekingSegment and the counters that onBufferStart resets for
 * each track.
 */
package com.zaltatro.framework.service.netplay.bufferstrategy.cachestrategy;

import app.stats.EasyTraceReporter;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.moduleplugin.ModulePluginSupport;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.netplay.RecentNetSpeedKeeper;
import com.zaltatro.framework.service.netplay.bufferstrategy.base.BaseCacheStrategy;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.math.SmoothingCalculator;
import app.realtime.ConfigManager2;
import app.download6.StreamUrlInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ModulePluginSupport(data = "STATIC_CACHE_STRATEGY", moduleName = "MODULE_PLUGIN_NAME_CACHE_STRATEGY")
public class StaticCacheStrategy extends BaseCacheStrategy {
    private static final String TAG = "StaticCacheStrategy";
    /**
     * Default first and follow-up segment length in milliseconds. It is added to millisecond play
     * positions to form buffer ranges.
     */
    private static final long DEFAULT_SEGMENT_LENGTH = 1000 * 10;
    /**
     * These tuning fields hold their initializer values until the task started by initParams
     * copies the parsed config into them.
     */
    private long elriTor_safe_length = 5000L;
    private long change_use_all_cdn_length = 5000L;
    private long valueTPassValue = 5000L;
    private long mP2p_segmentLength = 1000 * 30;
    private float magnification = 2.0f;
    private float base_magnification = 1.2f;
    /**
     * Counts next-track prefetches started for the current track. checkStartCacheNextMusic stops
     * at 2; onBufferStart and the next-music info message reset it to 0.
     */
    private int startCacheNextCount = 0;
    /**
     * Gson target for the online config JSON. Gson builds it through its no-argument constructor,
     * so keys absent from the JSON keep the initializer values shown here. For example, the
     * built-in JSON omits base_magnification and isCacheNextOpen, so they stay 1.2 and 2.
     */
    private static class StaticCacheStrategyConfig implements INoProguard {
        public long p2pSegmentLength = 1000 * 30;
        boolean isOpen = true;
        long firstSegmentLength = DEFAULT_SEGMENT_LENGTH;
        long segmentLength = DEFAULT_SEGMENT_LENGTH;
        long elriTorSafeLength = 5000L;
        long changeUseAllCdnLength = 5000L;
        long valueTPassValue = 5000L;
        float magnification = 2.0f;
        float base_magnification = 1.2f;
        int cycleN = 30;
        HashMap<String, String> pageRateMap = new HashMap<>();
        int isCacheNextOpen = 2;
    }

    /**
     * Replaced by the Gson result once initParams' background task has parsed a non-empty config.
     * It stays the default instance if parsing throws.
     */
    StaticCacheStrategyConfig config = new StaticCacheStrategyConfig();

    public StaticCacheStrategy() {
        initParams();
    }

    /**
     * Gate for next-track prefetching: 1 allows it, 0 blocks it, and 2 allows it only near the end
     * of the buffered track. Any other value blocks it, because the switch's isOpen stays false.
     */
    int isCacheNextOpen = 2;

    /**
     * Decides whether to prefetch the next track, using the speed ratio (average speed divided by
     * playback cost) and how much of the track is buffered. As with every method here, if
     * SwordSwitches.switches4 is set and the proxy reports isSupported, the method returns at once
     * (or returns the proxy's result) and skips its own body.
     */
    private void checkStartCacheNextMusic() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 348858719207968L).isSupported) {
            return;
        }
        RecentNetSpeedKeeper.RecentSpeedInfo recentSpeedInfo = RecentNetSpeedKeeper.getInstance().getRecentSpeedInfo();
        long currentCoast = getCurrentCoast();
        long cal_avgSpeed = recentSpeedInfo.avgRealSpeed;
        // The first test asks for a speed ratio of twice magnification; with the default 2.0 that
        // is 4.0.
        float cal_magnification = 2 * magnification;
        float cdnSpeedP = (float) cal_avgSpeed / currentCoast;
        long playingBufferTime = getPlayingBufferTime();
        long curPosition = getCurrentPosition();
        long duration = getDuration();
        boolean playingNow = PlaybackServiceUtil.isPlayingNow();
        // True once buffered time plus position reaches 95% of the duration. For a 200000 ms track
        // the threshold is 190000 ms, so position 150000 plus 42000 buffered passes.
        boolean bufferTimeOver = (playingBufferTime + curPosition >= 0.95 * duration);

        //---------- 是否满足缓冲的条件 ---------
        boolean isStartCacheNext =
                //条件1. 缓冲速度大于一定的值才缓冲下一首（avg值）
                cdnSpeedP >= cal_magnification ||
                        //条件2. (未在播放 或 速度为0) 且buffer时间大于上次分片长度
                        ((!playingNow && playingBufferTime > last_use_segmentLength) || (cdnSpeedP == 0 && playingBufferTime > last_use_segmentLength)) ||
                        //条件3. 当前歌曲剩余的缓冲播放时间小于5% 才缓冲
                        bufferTimeOver ||
                        //速度比大于基准倍率的2倍
                        (cdnSpeedP > 2 * base_magnification);
        //缓存次数限制在两次以内
        isStartCacheNext = isStartCacheNext && (startCacheNextCount < 2);
        // Even when the speed tests pass, the isCacheNextOpen gate must allow the prefetch. The
        // gate is checked first, then the tests, then the seek flag. A ratio of 2.5 passes the
        // last speed test (greater than 2 × 1.2 = 2.4), but with gate value 2 it still needs
        // bufferTimeOver.
        boolean isOpen = false;
        switch (isCacheNextOpen) {
            case 1:
                isOpen = true;
                break;
            case 0:
                isOpen = false;
                break;
            case 2:
                isOpen = bufferTimeOver;
                break;
        }
        if(isOpen){
            if (isStartCacheNext) {
                if (!isSeeking) {
                    startCacheNextMusic(true, 2000L);
                    PlayerLogger.logSimple(TAG, String.format("checkStartCacheNextMusic currentCoast:%s, cal_cdnSpeedAvg:%s ," +
                                    "checkRate:%s cdnSpeedP:%s,isStartCacheNext:%s, " +
                                    "startCacheNextCount:%s," +
                                    "playingBufferTime:%s last_use_segmentLength:%s",
                            currentCoast, cal_avgSpeed, cal_magnification, cdnSpeedP,
                            isStartCacheNext,
                            startCacheNextCount,
                            playingBufferTime,
                            last_use_segmentLength
                    ));
                    // Counted only when a prefetch actually starts, so a blocked attempt does not
                    // use up one of the two allowed prefetches.
                    startCacheNextCount++;
                }
            }
        }
    }

    /**
     * Reports whether the strategy is enabled from the config's isOpen flag. Before the async
     * config load finishes, this is the default true.
     */
    @Override
    public boolean isStrategyOpen() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 348802884632099L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return config.isOpen;
    }

    /**
     * isCurInFront and curFragPageId are set together from info message 18 and stay -1 before it.
     * fetchSegmentLength applies the page rate only when isCurInFront is non-null and not 0.
     */
    private Integer isCurInFront = -1;
    private Integer curFragPageId = -1;
    /**
     * Wall-clock time of the last P2P request. tryStartElriTor needs more than 5000 ms since this
     * value, and onBufferStart resets it to 0 so the first request of a track is not held back.
     */
    private long mLastP2PBufferTime;

    /*for bi start*/
    private FunctionTraceTask createBI(String fromTag) {
        // Builds a trace task holding a snapshot of the strategy's counters, current page, segment
        // rate and P2P source count. When a current song exists, the kw value set from seekMs is
        // replaced by the song's duration in ms.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fromTag, this, 348863014175265L);
            if (result.isSupported) {
                return (FunctionTraceTask) result.result;
            }
        }
        KGTalleRel wrapper = getCurrentKGTalleRel();
        FunctionTraceTask functionTraceTask = new FunctionTraceTask(EasyTraceKeys.STATIC_CACHE_STRATEGY_TRACE);
        functionTraceTask
                .setIvar1(fromTag)
                .setIvar2(String.valueOf(curFragPageId))
                .setIvar3(String.valueOf(isCurInFront))
                .setIvar4(String.valueOf(segment_rate))
                .setIvar5(String.valueOf(last_use_segmentLength))
                .setIvar6(String.valueOf(all_seekCount))
                .setIvar7(String.valueOf(singleMusicSeekCount))
                .setIvar8(String.valueOf(all_completeCount))
                .setIvar9(String.valueOf(singleMusicCompleteCount))
                .setIvar10(String.valueOf(all_failedCount))
                .setIvar11(String.valueOf(singleMusicFailedCount))
                .setIvar12(String.valueOf(currentP2pInfo.second))
                .setKw(String.valueOf(seekMs));
        if (wrapper != null) {
            functionTraceTask.setGlobalCollectionId(String.valueOf(wrapper.getMixId()));
            functionTraceTask.setKw(String.valueOf(wrapper.getFileDurationMs()));
            functionTraceTask.setSty(String.valueOf(wrapper.getFileDuration()));
        }
        return functionTraceTask;
    }

    /**
     * Sends a trace task only when the base class's isBIConfigOpen allows reporting. Otherwise the
     * task is dropped.
     */
    private void sendBI(FunctionTraceTask task) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(task, this, 348867309142562L).isSupported) {
            return;
        }
        if (!isBIConfigOpen()) return;
        EasyTraceReporter.reportDefault(task);
    }

    /*for bi end*/

    private void doBuffer(String fromTag, boolean isSeek, KGTalleRel songInfo,
                          long startTime, int downloadMode,
                          long musicStartMs, long musicEndMs, long playingBufferTime, int priority) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{fromTag, isSeek, songInfo, startTime, downloadMode,
                musicStartMs, musicEndMs, playingBufferTime, priority}, this, 348854424240167L).isSupported) {
            return;
        }
        // Clamps the requested end to getMaxEndMs before notifying the base class. For example, a
        // 200000 ms track caps any end at 210000 ms. seekingSegment keeps the unclamped range, and
        // handleSegmentBuffer compares finished ranges against it.
        long maxEnds = getMaxEndMs();
        long targetEndMs = Math.min(maxEnds, musicEndMs);
        notifyBuffer(isSeek, true, downloadMode, musicStartMs, targetEndMs, songInfo, priority);
        long duration = getDuration();
        // tryStartElriTor refuses to run while this flag is set. It is cleared once a finished
        // range covers seekingSegment.
        isSeeking = isSeek;
        seekingSegment = new Pair<Long, Long>(musicStartMs, musicEndMs);
        PlayerLogger.logSimple(TAG, "-------->>>> notifyBuffer" + " --> startMs:" + musicStartMs
                + " targetEndMs:" + musicEndMs + " from:" + fromTag + " usedMode:" + downloadMode + " isSeek:" + isSeek
                + " playingBufferTime:" + playingBufferTime + " usedTime:" + (System.currentTimeMillis() - startTime) + " duration:" + duration + " maxEnds:" + maxEnds + " priority:" + priority
                + " SecondCacheCount" + getSecondCacheCount());
        FunctionTraceTask task = createBI("StaticCache_doBuffer");
        task.setSvar1(String.valueOf(playingBufferTime))
                .setSvar2(String.valueOf(fromTag))
                .setAbsSvar3(String.valueOf(musicStartMs))
                .setSvar4(String.valueOf(musicEndMs))
                .setAbsSvar5(String.valueOf(downloadMode))
                .setAbsSvar6(isSeek ? "1" : "0")
                .setIvar2(String.valueOf(duration));
        sendBI(task);
    }

    /**
     * Computes the segment length. The segment_rate parameter here is the speed-based rate;
     * this.segment_rate is the failure counter. For a follow-up request with parameter 2.0, field
     * rate 1, segmentLength 10000 and page rate 1.5: (long)(10000 × 2.0) = 20000, then × 1 × 1.5 =
     * 30000. Once getSecondCacheCount reaches 2, the result is multiplied by 5, giving 150000. A
     * first or seek request uses first_segmentLength with the speed rate only.
     */
    private long fetchSegmentLength(boolean isFirst, boolean isSeek, float segment_rate, long musicStartMs, long musicEndMs, KGTalleRel songInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(isFirst, isSeek, segment_rate, musicStartMs, musicEndMs, songInfo, this, 348871604109859L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        float funDiffSegmentRate = 1;
        int cacheCount = getSecondCacheCount();
        if (cacheCount >= 2) {
            funDiffSegmentRate *= 5.0f;
        }
        if (isFirst || isSeek) {
            return (long) ((long) (first_segmentLength * segment_rate) * funDiffSegmentRate);
        } else {
            float pageRate = 1.0f;
            // The page rate counts only when the page is flagged as in front; an isCurInFront of 0
            // or null keeps 1.0.
            if (isCurInFront != null && isCurInFront != 0) {
                pageRate = mCurrentPageRate;
            }
            return (long) ((long) ((this.segment_rate * (long) (segmentLength * segment_rate)) * pageRate) * funDiffSegmentRate);
        }
    }

    /**
     * Upper bound for any requested end: 5% past the known duration, truncated to long. It is
     * Long.MAX_VALUE when the duration is not yet positive, so no clamping happens before the
     * duration is known.
     */
    private long getMaxEndMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 348850129272870L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long targetDuration =  getDuration();
        if (targetDuration > 0) {
            return  (long)(targetDuration * 1.05f);
        }
        return Long.MAX_VALUE;
    }

    /**
     * Parses the P2P info JSON into (errorCode, sourceCount) and tries a P2P request when at least
     * one source exists. A missing key or malformed JSON is logged, and currentP2pInfo keeps its
     * previous value.
     */
    private void handleP2P(Long fileMixId, DownloadStateInfo mDownloadStateInfo) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(fileMixId, mDownloadStateInfo, this, 348837244370979L).isSupported) {
            return;
        }
        String p2pInfo = mDownloadStateInfo.getP2pInfo();
        try {
            JSONObject jsonObject = new JSONObject(p2pInfo);
            int errorCode = jsonObject.getInt("errorCode");
            int sourceCount = jsonObject.getInt("sourceCount");
            currentP2pInfo = Pair.create(errorCode, sourceCount);
            if (sourceCount > 0) {
                tryStartElriTor();
            }
        } catch (JSONException e) {
            DebugLog.logErrorWithTrace(TAG, e);
        }
    }

    /**
     * Looks up the rate for the current page in pageRateMap. A null page id or a page without an
     * entry resets the rate to 1, and the null-id case returns before logging.
     */
    private void handlePageChange() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 348828654436385L).isSupported) {
            return;
        }
        if (curFragPageId == null) {
            mCurrentPageRate = 1;
            return;
        } else {
            Float pageRate = pageRateMap.get(curFragPageId);
            if (pageRate != null) {
                mCurrentPageRate = pageRate;
            } else {
                mCurrentPageRate = 1;
            }
        }
        DebugLog.logInfoWithStack(TAG, "handlePageChange curFragPageId:" + curFragPageId + " mCurrentPageRate:" + mCurrentPageRate + " isCurInFront:" + this.isCurInFront);

    }

    /**
     * lastEma is the previous smoothed segment length. 0 means no history; onBufferStart and
     * onMusicSeek reset it so the next calculation starts from the raw segment length.
     */
    long lastEma = 0;
    int cycle_n = 30;
    SmoothingCalculator bufferEmaCalculator = new SmoothingCalculator();
    long first_segmentLength = DEFAULT_SEGMENT_LENGTH;
    long segmentLength = DEFAULT_SEGMENT_LENGTH;
    /**
     * Last length chosen by the speed logic. checkStartCacheNextMusic compares buffered time
     * against it.
     */
    private long last_use_segmentLength = first_segmentLength;

    //是否为单曲第一次缓冲
    //是否为seek
    //当前片段开始缓冲点
    //当前片段结束缓冲点
    private void handleSegmentBuffer(String fromTag, boolean isFirst, boolean isSeek, long lastStartMs, long lastEndMs, KGTalleRel songInfo) {
        // Central decision step, called by every buffer event. First or seek requests buffer a
        // fixed first segment at once. Finished ranges can clear the seek flag. Steady-state calls
        // size, smooth and request the next range after mLastEndMs, or else try P2P or next-track
        // prefetching when enough is buffered.
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy6Arg(fromTag, isFirst, isSeek, lastStartMs, lastEndMs, songInfo, this, 348845834305573L).isSupported) {
            return;
        }
        long now = System.currentTimeMillis();
        if (songInfo == null) {
            DebugLog.logErrorPair(TAG, String.format("jdoe handleSegmentBuffer songInfo==null:from--> %s, isFirst:%s,isSeek:%s, lastStartMs:%s, lastEndMs:%s , seekMs:%s", fromTag, isFirst, isSeek, lastStartMs, lastEndMs, seekMs));
            return;
        }
        // First load starts at loadSourceStartMs and a seek starts at seekMs. Either way the range
        // is first_segmentLength long, mode 0, priority 11. With defaults, a seek to 60000
        // requests 60000–70000.
        if (isFirst || isSeek) {
            long musicStartMs = isSeek ? seekMs : loadSourceStartMs;
            long musicEndMs = musicStartMs + first_segmentLength;
            doBuffer(fromTag, isSeek, songInfo, now, 0, musicStartMs, musicEndMs, 0, 11);
            if (isSeek) {
                all_seekCount++;
                singleMusicSeekCount++;
            }
        }
        RecentNetSpeedKeeper.RecentSpeedInfo recentSpeedInfo = RecentNetSpeedKeeper.getInstance().getRecentSpeedInfo();
        DebugLog.logErrorPair(TAG, String.format("jdoe handleSegmentBuffer :from--> %s, isFirst:%s,isSeek:%s, lastStartMs:%s, lastEndMs:%s , seekMs:%s recentSpeedInfo->:%s", fromTag, isFirst, isSeek, lastStartMs, lastEndMs, seekMs, recentSpeedInfo.toString()));


        // A seek ends once a finished range covers the whole range recorded by doBuffer. For a
        // seek range of 60000–70000, a completion of 55000–72000 clears the flag, while
        // 60000–65000 does not.
        if (lastStartMs <= seekingSegment.first && lastEndMs >= seekingSegment.second) {
            //seek end
            DebugLog.logErrorPair(TAG, "==>> handleSegmentBuffer seek finished!");
            isSeeking = false;
        }

        // Steady-state path, reached from audio writes and cache completion or failure. In this
        // branch isSeek is always false, so playingBufferTime is always used below.
        if (!isFirst && !isSeek) {
            long playingBufferTime = getPlayingBufferTime();
            long currentPosition = getCurrentPosition();
            long coastTime = getCurrentCoast();
            long speedAvg = recentSpeedInfo.avgRealSpeed;
            float diffSegmentRate = 1;
            // Speed ratio: average real speed divided by playback cost. For example, 300 / 100 =
            // 3.0 means data arrives three times faster than it is played.
            float currentSpeedP = (float) speedAvg / coastTime;
            float v = currentSpeedP / magnification;
            long duration = getDuration();
            //缓冲慢时变化
            if (v > 0 && v < 1) {
                // When the ratio is below magnification, the segment grows by the inverse. A ratio
                // of 1.5 against 2.0 gives v = 0.75 and a rate of about 1.33, so a 10000 ms base
                // becomes 13333.
                diffSegmentRate = 1 / v;
            }

            long userSegmentLength = 0;
            // A ratio below base_magnification (default 1.2) requests the whole duration instead
            // of a segment. A ratio of 1.0 therefore asks for the full track.
            if (currentSpeedP < base_magnification) { //速度比低于基准倍率时整首缓冲
                userSegmentLength = duration;
            } else {
                userSegmentLength = fetchSegmentLength(isFirst, isSeek, diffSegmentRate, lastStartMs, lastEndMs, songInfo);
            }
            //用于判断buffer是否够长的标准
            long use_valueTPassValue = valueTPassValue;
            long use_segmentLength = userSegmentLength;
            this.last_use_segmentLength = use_segmentLength;
            long valueT = use_segmentLength;
            // With earlier smoothing history, valueT becomes the SmoothingCalculator's difference
            // between the previous EMA, the new length and the buffered time. It is clamped so it
            // is never negative.
            if (!isFirst && lastEma != 0) {
                valueT = bufferEmaCalculator.calcDiff(lastEma, use_segmentLength, isSeek ? 0 : playingBufferTime);
                valueT = Math.max(0, valueT);
            }
            String print_log_s = ("===> from:" + fromTag + " handleSegmentBuffer ==> use_segmentLength:" + use_segmentLength + " v=> " + v + " currentSpeedP:" + currentSpeedP + " use_valueTPassValue:"
                    + use_valueTPassValue + " speedAvg:" + speedAvg + " currentCoast:"
                    + coastTime + " valueT:" + valueT + " playingBufferTime:" +
                    playingBufferTime + " segmentLengthRate:" + diffSegmentRate);

            if ("onAudioTrackWrite".equals(fromTag)) {
                DebugLog.logDebugPair(TAG, print_log_s);
            } else {
                PlayerLogger.logSimple(TAG, print_log_s);
            }
            //valueT 小于阈值，且排除seek和第一首情况
            if ((!isSeek && !isFirst && valueT < use_valueTPassValue) ||
                    //已缓冲结束点比duration还多2秒
                    (mLastEndMs > (duration + 2000) && duration > 0)) {
                // Reached when the smoothed need is below valueTPassValue (default 5000), or when
                // buffering already ends more than 2000 ms past a known duration. In that case no
                // new range is requested for the current track.
                DebugLog.logErrorPair(TAG, String.format("jdoe handleSegmentBuffer valueT < limit or lastEndMs over:" +
                                "from--> %s, isFirst:%s,isSeek:%s, lastStartMs:%s, lastEndMs:%s , playingBufferTime:%s  " +
                                "valueT:%s lastEma:%s ,currentPosition:%s ,failedCount:%s ,valueT:%s",
                        fromTag, isFirst, isSeek, lastStartMs, mLastEndMs, playingBufferTime, valueT, lastEma,
                        currentPosition, all_failedCount, valueT));
                // A need of at most 30% of valueTPassValue (1500 with the default) counts as well
                // buffered. Only then, and only while the buffered end lies inside the file, is a
                // P2P fill tried.
                if (valueT <= valueTPassValue * 0.3 && mLastEndMs > 0 && mLastEndMs < songInfo.getFileDuration()) {
                    tryStartElriTor();
                }
                // Next-track prefetching is considered when the need is at most 1500 ms or
                // buffering has passed the known duration.
                if (valueT <= valueTPassValue * 0.3 || (mLastEndMs > duration && duration > 0)) {
                    checkStartCacheNextMusic();
                }
                return;
            }

            // The EMA over cycle_n periods is updated only when a new range is about to be
            // requested, so early exits leave lastEma unchanged.
            long emaT = bufferEmaCalculator.calcEma(valueT, cycle_n, lastEma);
            DebugLog.logErrorPair(TAG, String.format("jdoe handleSegmentBuffer :from--> %s, isFirst:%s,isSeek:%s, lastStartMs:%s, lastEndMs:%s , playingBufferTime:%s  " +
                            "valueT:%s lastEma:%s ema_t:%s ,currentPosition:%s, failedCount:%s",
                    fromTag, isFirst, isSeek, lastStartMs, lastEndMs, playingBufferTime, valueT, lastEma, emaT, currentPosition, all_failedCount));
            lastEma = emaT;


            long musicStartMs = isSeek ? seekMs : mLastEndMs;
            // The new range starts at the last finished end and covers the buffered time plus the
            // smoothed need. mLastEndMs 40000, 8000 buffered and valueT 12000 give 40000–60000.
            long musicEndMs = musicStartMs + (isSeek ? 0 : playingBufferTime) + valueT;
            // Requests are made only if songInfo is still the current track. A late callback for
            // an earlier track changes the counters and EMA but requests nothing.
            if (checkIsCurrentMusic(songInfo)) {
                doBuffer(fromTag, isSeek, songInfo, now, 0, musicStartMs, musicEndMs, playingBufferTime, 1);
            }
        }
    }

    /**
     * Page id to segment-length multiplier, rebuilt from the config's string map by parseJson.
     */
    private HashMap<Integer, Float> pageRateMap = new HashMap<>();

    /**
     * Multiplier for the current page. It scales follow-up segments when the page is in front, and
     * always scales the P2P segment length.
     */
    private float mCurrentPageRate = 1.0f;
    /**
     * Built-in config used when the online config value is empty.
     */
    private String testJson = "{\"changeUseAllCdnLength\":5000,\"cycleN\":30,\"firstSegmentLength\":10000," +
            "\"isOpen\":true,\"magnification\":2.0,\"p2pDownloadSafeLength\":5000," +
            "\"segmentLength\":10000,\"valueTPassValue\":5000,\"p2pSegmentLength\":\"30000\"," +
            "\"pageRateMap\":{\"135191141\":\"1.5\",\"124613662\":\"1.2\"}}";

    /**
     * Loads the config on TaskExecutor, so the constructor returns before any value is applied.
     * Until then the field initializers are in effect. A parse exception is printed, and the
     * fields are still copied from whichever config object is current.
     */
    private void initParams() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 348781409795110L).isSupported) {
            return;
        }
        DebugLog.logInfoWithStack(TAG, "initParams");
        TaskExecutor.execute(() -> {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 348875899077156L).isSupported) {
                return;
            }
            String json = ConfigManager2.getInstance().getConfigValue(
                    KGConfigKeysBase.StaticCacheStrategy);
            try {
                // no online config: fall back to the built-in defaults
                if (TextUtils.isEmpty(json)) {
                    json = testJson;
                }
                if (!TextUtils.isEmpty(json)) {
                    config = new Gson().fromJson(json, StaticCacheStrategyConfig.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            first_segmentLength = config.firstSegmentLength;
            mP2p_segmentLength = config.p2pSegmentLength;
            segmentLength = config.segmentLength;
            elriTor_safe_length = config.elriTorSafeLength;
            change_use_all_cdn_length = config.changeUseAllCdnLength;
            valueTPassValue = config.valueTPassValue;
            cycle_n = config.cycleN;
            magnification = config.magnification;
            pageRateMap = parseJson(config.pageRateMap);
            base_magnification = config.base_magnification;
            isCacheNextOpen = config.isCacheNextOpen;
        });
    }

    /**
     * Converts string keys and values to Integer and Float. For example, {"12":"1.5"} becomes 12 →
     * 1.5f. Entries that fail to parse are logged and skipped, and a null or empty map gives an
     * empty map.
     */
    private HashMap<Integer, Float> parseJson(HashMap<String, String> hashMap) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hashMap, this, 348785704762407L);
            if (result.isSupported) {
                return (HashMap<Integer, Float>) result.result;
            }
        }
        HashMap<Integer, Float> map = new HashMap<>();
        if (hashMap == null || hashMap.size() == 0)
            return map;
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            try {
                String key = entry.getKey();
                String value = entry.getValue();
                int intKey = Integer.parseInt(key);
                float floatValue = Float.parseFloat(value);
                map.put(intKey, floatValue);
            } catch (Throwable e) {
                DebugLog.logThrowableError(e);
            }
        }
        return map;
    }

    /**
     * Resets per-track state (EMA, seek flag and range, P2P info, per-track counters, last end,
     * P2P timer) after the base class handles the start. Only then does it request the first
     * segment. The session-wide counters keep growing.
     */
    @Override
    public void onBufferStart(KGTalleRel songInfo, StreamUrlInfo streamUrlInfo, long seekMs, long loadSourceStartMs) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(songInfo, streamUrlInfo, seekMs, loadSourceStartMs, this, 348789999730208L).isSupported) {
            return;
        }
        super.onBufferStart(songInfo, streamUrlInfo, seekMs, loadSourceStartMs);
        lastEma = 0;
        this.seekMs = seekMs;
        currentP2pInfo = Pair.create(-1, -1);
        isSeeking = false;
        seekingSegment = Pair.create(0L, 0L);
        bufferStartCount++;

        singleMusicCompleteCount = 0;
        singleMusicFailedCount = 0;
        singleMusicSeekCount = 0;
        startCacheNextCount = 0;
        mLastEndMs = 0;
        mLastP2PBufferTime = 0;
        handleSegmentBuffer("onBufferStart", true, false, 0, 0, songInfo);
    }


    /**
     * A negative seek position is clamped to 0. Resetting lastEma makes the next steady-state step
     * use the raw segment length instead of the pre-seek average.
     */
    @Override
    public void onMusicSeek(int musicSeekMs, KGTalleRel songInfo) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(musicSeekMs, songInfo, this, 348794294697505L).isSupported) {
            return;
        }
        lastEma = 0;
        this.seekMs = Math.max(0, musicSeekMs);
        handleSegmentBuffer("onMusicSeek",false, true, 0, 0, songInfo);
    }

    /**
     * Returns 0 unless the proxy supplies a value.
     */
    @Override
    public long getCacheLength() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 348811474566693L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return 0;
    }

    /**
     * Returns 0 unless the proxy supplies a value.
     */
    @Override
    public long getCacheStartIndex() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 348807179599396L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return 0;
    }

    /**
     * Each audio write re-runs the steady-state decision for the current track. It passes a 0–0
     * range, which clears the seek flag only if the recorded seek range is also 0–0.
     */
    @Override
    public void onAudioTrackWrite() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 348798589664802L).isSupported) {
            return;
        }
        super.onAudioTrackWrite();
        handleSegmentBuffer("onAudioTrackWrite", false, false, 0, 0, getCurrentKGTalleRel());
    }


    /**
     * Set by doBuffer for seek requests and cleared by handleSegmentBuffer or onBufferStart. While
     * it is true, tryStartElriTor does nothing and next-track prefetching is not started.
     */
    boolean isSeeking = false;
    long seekMs = 0;
    //预存上次缓冲的buffer请求 [startMs,endSegmentMs]
    Pair<Long, Long> seekingSegment = new Pair<>(0L, 0L);

    /**
     * Holds (errorCode, sourceCount) from the last P2P info message for the current file. (-1, -1)
     * means none has been received for this track.
     */
    Pair<Integer, Integer> currentP2pInfo = new Pair<>(-1, -1);


    /**
     * Requests a P2P-mode range after the last finished end. It needs the seek flag clear, at
     * least one P2P source, buffered time strictly between elriTor_safe_length and the page-scaled
     * P2P length, and more than 5000 ms since the last such request.
     */
    private void tryStartElriTor() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 348841539338276L).isSupported) {
            return;
        }
        if (isSeeking) {
            DebugLog.logErrorPair(TAG, "tryStartElriTor return currentP2pInfo:" + currentP2pInfo + " isSeeking:" + isSeeking + " segment:" + this.seekingSegment);
            return;
        }
        if (currentP2pInfo.second > 0) {
            long playingBufferTime = getPlayingBufferTime();
            // With the default 30000 and a page rate of 1.5, the P2P range and the upper
            // buffered-time limit become 45000 ms.
            long p2p_segmentLength = (long) (mP2p_segmentLength * mCurrentPageRate);
            DebugLog.logErrorPair(TAG, "tryStartElriTor currentP2pInfo:" + currentP2pInfo + " playingBufferTime:"
                    + playingBufferTime + " elriTor_safe_length:" + elriTor_safe_length
                    + " p2p_segmentLength:" + p2p_segmentLength
                    + " mCurrentPageRate:" + mCurrentPageRate + " curFragPageId:" + curFragPageId);
            long time_delta = System.currentTimeMillis() - mLastP2PBufferTime;
            if (playingBufferTime > elriTor_safe_length && playingBufferTime < p2p_segmentLength && time_delta > 5000) {
                long duration = getDuration();
                long musicStartMs = mLastEndMs;
                long musicEndMs = musicStartMs + p2p_segmentLength;
                // The end is capped at the duration. For mLastEndMs 180000 with a 45000 length on
                // a 200000 track, the range is 180000–200000.
                if (musicEndMs >= duration) {
                    musicEndMs = duration;
                }
                KGTalleRel songInfo = getCurrentKGTalleRel();
                // The timestamp is taken before the request, so repeated triggers within 5000 ms
                // are ignored even if the request itself is slow.
                mLastP2PBufferTime = System.currentTimeMillis();
                this.notifyBuffer(true, true, 1, musicStartMs, musicEndMs, songInfo);
                FunctionTraceTask task = createBI("StaticCache_tryStartElriTor");
                task.setSvar1(String.valueOf(playingBufferTime))
                        .setSvar2(String.valueOf(musicStartMs))
                        .setAbsSvar3(String.valueOf(seekMs))
                        .setSvar4(String.valueOf(musicEndMs))
                        .setAbsSvar5(String.valueOf(p2p_segmentLength));
                sendBI(task);
            }
        } else {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(TAG, "not tryStartElriTor currentP2pInfo:" + currentP2pInfo + " " +
                        "playingBufferTime:" + getPlayingBufferTime() + " elriTor_safe_length:" + elriTor_safe_length + " mCurrentPageRate:"
                        + mCurrentPageRate + " curFragPageId:" + curFragPageId);

            }
        }

    }

    //统计上报
    private long mLastEndMs = 0;
    /**
     * The all_ counters accumulate across tracks, while the singleMusic counters are reset in
     * onBufferStart. They feed the logs and trace tasks.
     */
    int all_failedCount = 0;
    int singleMusicFailedCount = 0;
    int all_completeCount = 0;
    int singleMusicCompleteCount = 0;
    /**
     * Multiplier on follow-up segment length: +1 on each failed range, −1 on each completed range,
     * never below 1. Two failures make it 3, and one later completion brings it back to 2.
     */
    int segment_rate = 1;
    int all_seekCount = 0;
    int bufferStartCount = 0;
    int singleMusicSeekCount = 0;

    @Override
    public void onCacheCompletedImpl(int downloadMode, Object object, int blockIndex, long startMs,
                                     long endMs, KGTalleRel songInfo, long loadStartTimeHash) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy7Arg(downloadMode, object, blockIndex, startMs, endMs, songInfo, loadStartTimeHash, this, 348815769533990L).isSupported) {
            return;
        }
        super.onCacheCompletedImpl(downloadMode, object, blockIndex, startMs, endMs, songInfo, loadStartTimeHash);
        // Each completed range lowers the failure multiplier before the next range is sized.
        segment_rate = Math.max(1, segment_rate - 1);
        all_completeCount++;
        singleMusicCompleteCount++;
        // Stored before handleSegmentBuffer so the next requested range starts at this range's
        // end.
        this.mLastEndMs = endMs;

        DebugLog.logErrorPair(TAG, "onCacheCompleted startMs:" + startMs + " endMs:" + endMs + " from:" + downloadMode);
        handleSegmentBuffer("onCacheCompleted", false, false, startMs, endMs, songInfo);
        RecentNetSpeedKeeper.getInstance().reportSpeedInfo("StaticCache_onCacheCompleted", String.valueOf(endMs));
    }

    @Override
    public void onCacheFailed(int downloadMode, Object object, long cacheStartMs, long cacheEndMs, KGTalleRel songInfo) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy5Arg(downloadMode, object, cacheStartMs, cacheEndMs, songInfo, this, 348820064501287L).isSupported) {
            return;
        }
        all_failedCount++;
        singleMusicFailedCount++;
        // Each failure makes the following segments longer through the field rate in
        // fetchSegmentLength.
        segment_rate = segment_rate + 1;
        handleSegmentBuffer("onCacheFailed", false, false, cacheStartMs, cacheEndMs, songInfo);
        RecentNetSpeedKeeper.getInstance().reportSpeedInfo("StaticCache_onCacheFailed", String.valueOf(cacheEndMs));
    }

    /**
     * Routes info messages from the player: P2P info (9), page changes (18), a request to buffer
     * to the end (19), and next/stop handling (7 and 3). Codes 16 and 17 only log download details
     * when logging is on, and all other codes are handled by the base class alone.
     */
    @Override
    public void onInfo(int what, Object obj) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(what, obj, this, 348824359469088L).isSupported) {
            return;
        }
        super.onInfo(what, obj);
        switch (what) {
            case 9: { // p2p info
                Pair<Long, DownloadStateInfo> pair = (Pair<Long, DownloadStateInfo>) obj;
                Long fileMixId = pair.first;
                DownloadStateInfo mDownloadStateInfo = pair.second;
                String p2pInfo = mDownloadStateInfo.getP2pInfo();
                KGTalleRel music = getCurrentKGTalleRel();
                long musicMixId = music != null ? music.getFileMixId() : -1;
                DebugLog.logErrorPair(TAG, "--------===> on p2pInfo " + p2pInfo + " p2pInfo_fileId:"
                        + fileMixId + " current fileId:" + musicMixId);
                // Only P2P info for the file now playing is used. With no current track the
                // comparison value is −1.
                if (fileMixId == musicMixId) {
                    handleP2P(musicMixId, mDownloadStateInfo);
                }
                break;
            }
            case 17: { // download state
                Pair pair = (Pair) obj;
                Integer extraCode = (Integer) pair.second;
                KGDownloadingInfo mDownloadingInfo = (KGDownloadingInfo) pair.first;
                if (DebugLog.anyLogEnabled) {
                    KGTalleRel curMusic = getCurrentKGTalleRel();
                    float speed = 0;
                    long time_s = 0;
                    if (curMusic != null) {
                        long duration = curMusic.getFileDurationMs();
                        time_s = curMusic.getFileDuration() / 1000;
                        speed = (float) duration / time_s;
                    }
                    DebugLog.logDebugPair(TAG, "===> on download state fileKey: " + mDownloadingInfo.getFileKey()
                            + ", " + mDownloadingInfo.getDownloadSize() + "/" + mDownloadingInfo.getFileSize()
                            + ", 下载速度:" + mDownloadingInfo.getPieceEnd() + ", 即时速度:"
                            + mDownloadingInfo.getPieceStart() + ", CDN下载速度:"
                            + mDownloadingInfo.getDownloadedSize() + ", CDN即时速度:"
                            + mDownloadingInfo.getTotalSize() + ",fileId:" + mDownloadingInfo.getFileId()
                            + " errCode:" + extraCode + " state:" + mDownloadingInfo.getDownloadState2()
                            + " duration_s:" + time_s + " coastRate:" + speed);
                }
                break;
            }
            case 16: { // download progress
                KGDownloadingInfo mDownloadingInfo = (KGDownloadingInfo) obj;
                if (DebugLog.anyLogEnabled) {
                    BaseCacheStrategy.NotifyBufferRecord record = getCurrentNotifyBufferRecord();
                    long startMs = 0L;
                    long endMs = 0L;
                    long downloadMode = -1L;
                    if (record != null) {
                        startMs = record.musicStartMs;
                        endMs = record.musicEndMs;
                        downloadMode = record.downloadMode;
                    }
                    long durationS = getDuration() / 1000;
                    float coastRate = getCurrentCoast();

                    long cl = mDownloadingInfo.getPieceStart();
                    long cdnPl = mDownloadingInfo.getTotalSize();
                    // The log treats the difference between the total and the CDN instant values
                    // as the P2P share.
                    long p2pPl = mDownloadingInfo.getPieceStart() - mDownloadingInfo.getTotalSize();
                    DebugLog.logDebugPair(TAG, " on download progress fileKey: " + mDownloadingInfo.getFileKey()
                            + ", " + mDownloadingInfo.getDownloadSize() + "/" + mDownloadingInfo.getFileSize()
                            + ", 下载速度:" + mDownloadingInfo.getPieceEnd() + ", 即时速度:"
                            + cl + " 平均填充倍率:" + cl / coastRate + ", CDN下载速度:"
                            + mDownloadingInfo.getDownloadedSize() + ", CDN即时速度:"
                            + cdnPl + " cdn填充倍率:" + cdnPl / coastRate
                            + ", P2P下载速度:" + ((mDownloadingInfo.getPieceEnd() - mDownloadingInfo.getDownloadedSize()))
                            + ", P2P即时速度:" + p2pPl + " p2p填充倍率:" + p2pPl / coastRate
                            + ",fileId:" + mDownloadingInfo.getFileId() + " startMs:" + startMs
                            + " endMs:" + endMs + " downloadMode:" + downloadMode
                            + " duration_s:" + durationS + " coastRate:" + coastRate + " PlayingBufferTime:" + getPlayingBufferTime());
                }
                break;
            }
            case 18: { // page change
                Pair<Integer, Integer> pair = (Pair<Integer, Integer>) obj;
                isCurInFront = pair.first;
                curFragPageId = pair.second;
                handlePageChange();
                break;
            }
            case 19: { // second cache

                DebugLog.logErrorPair(TAG, "!!on_second_cache!!");
                // Asks for everything from the last finished end up to the capped maximum end, at
                // priority 10 in mode 0.
                this.notifyBuffer(true, false, 0, mLastEndMs, getMaxEndMs(), getCurrentKGTalleRel(), 10);
                break;
            }
            // Next music resets the prefetch count and reports the finished track's stats, then
            // continues into the stop handling so the current buffer is stopped too.
            case 7: // next music
                startCacheNextCount = 0;
                reportBaseInfo();
                // fall through
            case 3: // stop music
                DebugLog.logErrorPair(TAG, "stopCurrentBuffer what:" + (what == 3 ? "stop" : "next"));
                stopCurrentBuffer();
                break;
        }
    }

    /**
     * Logs and traces the session and per-track counters, then reports averaged speed info keyed
     * by the track's mix id. Nothing is sent when no track is current.
     */
    private void reportBaseInfo() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 348832949403682L).isSupported) {
            return;
        }

        KGTalleRel wrapper = getCurrentKGTalleRel();
        if (wrapper == null) return;
        PlayerLogger.logSimple(TAG, String.format("=======----=====>>>>> reportBaseInfo " +
                        "name（歌曲名）:%s" +
                        " segmentLength（分片基准长度）:%s," +
                        "all_failedCount(总失败次数):%s," +
                        " singleMusicFailedCount(单首-失败次数):%s" +
                        " ,all_completeCount(总区间缓冲完成次数):%s," +
                        "singleMusicCompleteCount(单首-区间缓冲完成次数):%s," +
                        "segment_rate(长度倍率):%s," +
                        "cycle_n(ema周期):%s," +
                        "all_seekCount(总seek次数):%s," +
                        "singleMusicSeekCount(单首-seek次数):%s," +
                        "bufferStartCount(开始缓冲次数):%s," +
                        "currentP2pInfo（当前歌曲的p2p信息）:%s",
                wrapper.getSongDisplayName(), segmentLength, all_failedCount, singleMusicFailedCount, all_completeCount,
                singleMusicCompleteCount, segment_rate, cycle_n, all_seekCount, singleMusicSeekCount, bufferStartCount, currentP2pInfo));

        /*************BI Start*************/
        FunctionTraceTask task = createBI("StaticCache_onNextMusic");
        sendBI(task);
        //上报均值测速信息
        RecentNetSpeedKeeper.getInstance().reportSpeedInfo("StaticCache_onNextMusic", String.valueOf(wrapper.getMixId()));
        /*************BI End  *************/
    }

}
