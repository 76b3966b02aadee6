/*
 * Tracks timing and quality figures for a single playback attempt and turns them into report
 * strings. Callers pass timestamps through paired start/end methods for pause, buffer and render.
 * Each pair keeps -1 as "no interval open" and adds each closed interval to a running total.
 * getPureElapsed compares playStart and these totals with SystemClock.elapsedRealtime, so callers
 * must use that clock. Step start times, the done time and the start position keep the first value
 * given, apart from the exceptions noted below. No method is synchronized. Getters turn nulls and
 * sentinels into empty strings or zero for reporting.
 */
package app.server.header;

import android.os.SystemClock;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;

public class PlaybackSession {

    private KGTalleRel wrapper;


    private long playStart;
    /**
     * Type codes compared in countCdnHit to choose which cacheCounters slots change.
     */
    public static int CDN_TYPE_CORE = 1;
    public static int CDN_TYPE_NORMAL = 2;
    public static int CDN_TYPE_OPEN = 3;
    public static int CDN_TYPE_SEAMLESS = 4;
    /**
     * -1 means no pause is open. startPause sets it and endPause clears it.
     */
    private long pauseStart=-1;
    /**
     * Set only by markStarted. Until then, endPause and resetStart leave playStart unchanged.
     */
    private boolean started = false;
    private long pauseTotal=0;
    private long normalBufferCount;
    private boolean completed = false;
    private String lastError;
    private boolean fromCache;
    /**
     * Start times for four steps, each -1 until set. Only indices 0..3 are accepted by
     * setActionStartTime and getStepStartTime.
     */
    private long[] actionStarts;
    private long startPosition;
    /**
     * Two-slot array filled in order by recordSpeed. A slot holding 0 counts as empty.
     */
    private long[] speedAvg;
    private long preloadStart;
    /**
     * Sums the spans from recordSpeed/onBufferFinished. It is separate from bufferTotal
     * (startBuffer/endBuffer), which is the total getPureElapsed subtracts.
     */
    private long bufferTime;
    private long renderStart;
    private long[] speedNow;
    private String trackerLog;
    private String sourceInfo;
    private long bufferCount;
    private long pts;
    /**
     * -1 until setActionDoneTime. getActionDoneTimeOrNow and describeStartState treat only values
     * above 0 as set.
     */
    private long actionDoneTime;
    private long normalBufferTime;
    private int cacheCdnType;
    private boolean seqNoValid;
    private String host;
    private long playRate;
    private int id3;
    private boolean normalPlay;
    private long preloadEnd;
    private long actionStartTime;
    private long bufferTotal;
    private String networkType;
    private long[] trackerTimestamps;
    private long startTime;
    /**
     * Six slots filled by countCdnHit. Slots 0/1 count core hits with value 0/1, and slots 2/3
     * count normal hits with value 0/1. Slots 4 (open) and 5 (seamless) hold the last value given,
     * not a count.
     */
    private final int[] cacheCounters;
    private long corePreparedTime;
    private boolean stalled;
    private String failReason;
    private String playUrl;
    private long endTime;
    private long preloadTime;
    private String ip;
    private String decodeInfo;

    private String tag;

    /**
     * Per-instance log prefix built from hashCode, so log lines from different sessions can be
     * told apart.
     */
    private String prefix = null;
    private long trackerDuration;
    private long bufferStart;
    private long renderTotal = 0;
    /**
     * Start of the span opened by recordSpeed and closed by onBufferFinished. -1 means no span is
     * open.
     */
    private long bufferBegin;

    /**
     * Puts every timing field at its sentinel: -1 for "unset", and 0 for totals and preload
     * bounds. All four step starts become -1. The wrapper may be null, and the log line then
     * prints "null".
     */
    public PlaybackSession(KGTalleRel wrapper) {
        this.playStart = -1;
        this.bufferStart = -1;
        this.bufferTotal = 0;
        this.renderStart = -1;
        this.bufferBegin = -1;
        this.bufferTime = 0;
        this.normalBufferTime = 0;
        this.pts = -1;
        this.bufferCount = 0;
        this.normalBufferCount = 0;
        this.speedAvg = new long[2];
        this.speedNow = new long[2];
        this.playRate = 1;
        this.startPosition = -1;
        this.normalPlay = true;
        this.failReason = "";
        this.completed = false;
        this.started = false;
        this.stalled = false;

        this.actionStarts = new long[4];
        this.actionStartTime = -1;
        this.actionDoneTime = -1;
        this.corePreparedTime = -1;

        this.preloadStart = 0;
        this.preloadEnd = 0;
        this.preloadTime = -1;

        this.startTime = -1;
        this.endTime = -1;

        this.trackerDuration = -1;
        this.trackerTimestamps = null;
        this.trackerLog = null;

        this.playUrl = null;
        this.decodeInfo = null;
        this.lastError = null;
        this.ip = null;
        this.host = null;
        this.networkType = null;
        this.id3 = 0;
        this.seqNoValid = true;
        this.cacheCdnType = 0;
        this.fromCache = false;
        this.sourceInfo = null;

        this.cacheCounters = new int[6];
        this.wrapper = wrapper;

        for (int i = 0; i < this.actionStarts.length; i++) {
            this.actionStarts[i] = -1;
        }

        this.prefix = this.hashCode() + "_";
        if (DebugLog.anyLogEnabled || DebugLog.getNetworkLogEnabled()) {
            DebugLog.logDebugPair("KGQuaroNexEntity"," new KGQuaroNexEntity " + this.prefix + " wrapper:" + (this.wrapper != null ? this.wrapper.getSongDisplayName() : "null"));
        }

    }
    /**
     * Builds the same initial state as the other constructor, but without a wrapper. pauseStart,
     * pauseTotal and renderTotal are assigned again here with the same values their field
     * initialisers already give.
     */
    public PlaybackSession(){
        this.wrapper = null;
        this.playStart = -1;
        this.pauseStart=-1;
        this.bufferStart  = -1;
        this.pauseTotal=0;
        this.bufferTotal = 0;
        this.renderStart = -1;
        this.renderTotal = 0;
        this.bufferBegin = -1;
        this.bufferTime = 0;
        this.normalBufferTime = 0;
        this.pts = -1;
        this.bufferCount = 0;
        this.normalBufferCount = 0;
        this.speedAvg = new long[2];
        this.speedNow = new long[2];
        this.playRate = 1;
        this.startPosition = -1;
        this.normalPlay = true;
        this.failReason = "";
        this.completed = false;
        this.started = false;
        this.stalled = false;

        this.actionStarts = new long[4];
        this.actionStartTime = -1;
        this.actionDoneTime = -1;
        this.corePreparedTime = -1;

        this.preloadStart = 0;
        this.preloadEnd = 0;
        this.preloadTime = -1;

        this.startTime = -1;
        this.endTime = -1;

        this.trackerDuration = -1;
        this.trackerTimestamps = null;
        this.trackerLog = null;

        this.playUrl = null;
        this.decodeInfo = null;
        this.lastError = null;
        this.ip = null;
        this.host = null;
        this.networkType = null;
        this.id3 = 0;
        this.seqNoValid = true;
        this.cacheCdnType = 0;
        this.fromCache = false;
        this.sourceInfo = null;



        this.cacheCounters = new int[6];

        for (int i = 0; i < this.actionStarts.length; i++) {
            this.actionStarts[i] = -1;
        }


        this.prefix = this.hashCode() + "_";
        if (DebugLog.anyLogEnabled || DebugLog.getNetworkLogEnabled()) {
            DebugLog.logDebugPair("KGQuaroNexEntity"," new KGQuaroNexEntity " + this.prefix + " wrapper:" + (wrapper != null ? wrapper.getSongDisplayName() : "null"));
        }

    }

    /**
     * Returns the tracker span (timestamps[3] - timestamps[2]) stored by setTrackerTimes. Returns
     * 0 while it is still -1 or not positive.
     */
    public long getTrackerDuration() {
        return this.trackerDuration > 0 ? this.trackerDuration : 0;
    }

    public String getTrackerLog() {
        return this.trackerLog != null ? this.trackerLog : "";
    }

    /**
     * Core pairs print the value-1 count first ([1],[0]), while normal pairs print value-0 first
     * ([2],[3]). Example: two core hits with value 0 and one with value 1 print as core[1,2]. Open
     * and seamless print their last stored values.
     */
    public String getQualityInfo() {
        if (this.cacheCounters != null && this.cacheCounters.length >= 6) {
            return "qualitySeamless:open[" + this.cacheCounters[4] + "," + this.cacheCounters[5] + "]core[" + this.cacheCounters[1] + "," + this.cacheCounters[0] + "]normal[" + this.cacheCounters[2] + "," + this.cacheCounters[3] + "]";
        } else {
            return "";
        }
    }

    public String getPlayRateString() {
        return String.valueOf(this.playRate);
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public boolean isStalled() {
        return this.stalled;
    }
    public boolean isNormalPlay() {
        return this.normalPlay;
    }


    /**
     * Closes a pause opened by startPause. After markStarted, the first call instead sets
     * playStart to now, and no pause time is counted. Example: with playStart 1000 and a pause
     * from 5000, endPause(7000) adds 2000 to pauseTotal. Before markStarted, an open pause is
     * dropped without being counted.
     */
    public void endPause(long now) {

        if (this.started) {
            if (this.playStart == -1) {
                this.playStart = now;
            } else if (this.pauseStart != -1) {
                this.pauseTotal += now - this.pauseStart;
            }
        }
        this.pauseStart = -1;
    }

    public void markStarted() {
        this.started = true;
    }
    /**
     * After markStarted, restarts the play clock at now and drops any open pause. pauseTotal,
     * bufferTotal and renderTotal are kept, so getPureElapsed still subtracts them.
     */
    public void resetStart(long now) {

        if (this.started) {
            this.playStart = now;
            this.pauseStart = -1;
        }
    }
    /**
     * Keeps the earliest open pause. A second call before endPause does not move pauseStart.
     */
    public void startPause(long now) {

        if (this.pauseStart == -1) {
            this.pauseStart = now;
        }
    }
    /**
     * Null is ignored, so an earlier host survives. setIp and setNetworkType behave the same way.
     */
    public void setHost(String host) {

        if (host != null) {
            this.host = host;
        }
    }
    public void setIp(String ip) {

        if (ip != null) {
            this.ip = ip;
        }
    }
    public void setNetworkType(String networkType) {

        if (networkType != null) {
            this.networkType = networkType;
        }
    }
    /**
     * Adds now - bufferStart to bufferTotal if a span is open, then always clears the span. A
     * second call with no new startBuffer adds nothing.
     */
    public void endBuffer(long now) {
        if (this.bufferStart != -1) {
            this.bufferTotal += now - this.bufferStart;
        }
        this.bufferStart = -1;
    }
    /**
     * Overwrites any open span, so a span that was started but never ended is discarded without
     * being counted.
     */
    public void startBuffer(long now) {
        this.bufferStart = now;
    }



    /**
     * Stores only the first call made while the value is -1, and later calls are logged as
     * ignored. setPreloadInfo(0) resets the value to -1, which lets this method accept a new time.
     */
    public void setActionDoneTime(long time) {
        if (this.actionDoneTime == -1) {
            this.actionDoneTime = time;
            if (DebugLog.anyLogEnabled || DebugLog.getNetworkLogEnabled()) {
                DebugLog.logDebugPair("KGQuaroNexEntity", this.prefix + "setActionDoneTime time:" + time + ", cost:" + (time - getActionStartTime()));
                return;
            }
            return;
        }
        if (!DebugLog.anyLogEnabled) {
            if (!DebugLog.getNetworkLogEnabled()) {
                return;
            }
        }
        DebugLog.logErrorPair("KGQuaroNexEntity", this.prefix + "setActionDoneTime already set time:" + this.actionDoneTime + " ignore time: " + time);
    }

    /**
     * Stores a step start when the step is in 0..3 and its slot is still -1. Step 3 is overwritten
     * on every call, which lets setTrackerTimes refresh it. Steps out of range are only logged.
     */
    public void setActionStartTime(@IntRange(from = 0) int step, @IntRange(from = 0) long time) {
        if (step >= 0 && step < this.actionStarts.length) {
            long[] starts = this.actionStarts;
            if (starts[step] == -1 || step == 3) {
                starts[step] = time;
                if (!DebugLog.anyLogEnabled) {
                    if (!DebugLog.getNetworkLogEnabled()) {
                        return;
                    }
                }
                DebugLog.logDebugPair("KGQuaroNexEntity", this.prefix + "setActionStartTime set:" + this.actionStarts[step] + ",form step:" + step);
                return;
            }
            if (!DebugLog.anyLogEnabled) {
                if (!DebugLog.getNetworkLogEnabled()) {
                    return;
                }
            }
            DebugLog.logDebugPair("KGQuaroNexEntity", this.prefix + "setActionStartTime igonre already set:" + this.actionStarts[step] + ",step:" + step);
            return;
        }
        if (DebugLog.anyLogEnabled || DebugLog.getNetworkLogEnabled()) {
            DebugLog.logDebugPair("KGQuaroNexEntity", this.prefix + "setActionStartTime error step:" + step + ", array length:" + this.actionStarts.length);
        }
    }


    /**
     * The first call sets actionStartTime and also passes the time to step 2. Step 2 only keeps
     * its first value, so an earlier step 2 time wins there. Later calls change nothing.
     */
    public void setReloadStartTime(long time) {
        if (this.actionStartTime == -1) {
            this.actionStartTime = time;
            setActionStartTime(2, time);
            if (DebugLog.anyLogEnabled || DebugLog.getNetworkLogEnabled()) {
                DebugLog.logDebugPair("KGQuaroNexEntity", this.prefix + "setActionStartTime RELOADSOURCE set:" + time);
                return;
            }
            return;
        }
        if (!DebugLog.anyLogEnabled) {
            if (!DebugLog.getNetworkLogEnabled()) {
                return;
            }
        }
        DebugLog.logDebugPair("KGQuaroNexEntity", this.prefix + "setActionStartTime RELOADSOURCE already set:" + this.actionStartTime + ",ignore set:" + time);
    }



    public void markCompleted() {
        this.completed = true;
    }

    public void setSourceInfo(String sourceInfo) {
        this.sourceInfo = sourceInfo;
    }
    public void setDecodeInfo(String decodeInfo) {
        this.decodeInfo = decodeInfo;
    }




    // Types 1/2 set/clear bit 0 and types 3/4 set/clear bit 1, keeping the other bit.
    public void updateCacheCdnType(@IntRange(from = 0) int type) {
        // Zero, negative types and types above 4 leave the value unchanged. Example: starting from
        // 1, type 3 gives 3, and then type 2 gives 2.
        if (type > 0) {
            if (type == 1) {
                int current = this.cacheCdnType;
                int kept = 0;
                if ((current & 2) != 0) {
                    kept = 2;
                }
                this.cacheCdnType = kept + 1;
            } else if (type == 2) {
                int current = this.cacheCdnType;
                int kept = 0;
                if ((current & 2) != 0) {
                    kept = 2;
                }
                this.cacheCdnType = kept;
            } else if (type == 3) {
                int current = this.cacheCdnType;
                int kept = 0;
                if ((current & 1) != 0) {
                    kept = 1;
                }
                this.cacheCdnType = kept + 2;
            } else if (type == 4) {
                int current = this.cacheCdnType;
                int kept = 0;
                if ((current & 1) != 0) {
                    kept = 1;
                }
                this.cacheCdnType = kept;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("APM", "setCacheCdnType:" + type + " mCacheCdnType:" + this.cacheCdnType);
            }
        }
    }

    /**
     * Sets both values together, replacing id3 just as setId3 does. Unlike the step times, every
     * call overwrites them.
     */
    public void setCorePreparedTime(@IntRange(from = 0) long time, @IntRange(from = 0) int id3) {
        this.corePreparedTime = time;
        this.id3 = id3;
        if (DebugLog.anyLogEnabled || DebugLog.getNetworkLogEnabled()) {
            DebugLog.logDebugPair("KGQuaroNexEntity", this.prefix + "setCorePreparedTime: " + describeCorePrepared());
        }

    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setWrapper(KGTalleRel wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Closes the span opened by recordSpeed, adding now - bufferBegin to bufferTime and one to
     * bufferCount. When hasBounds is true, the same span is also added to the normal count and
     * time. Example: with bufferBegin 2000, now 2600 and hasBounds true, both times grow by 600
     * and both counts by 1. With no open span, nothing changes.
     */
    public void onBufferFinished(long now, boolean hasBounds) {
        if (this.bufferBegin != -1) {
            if (hasBounds) {
                this.normalBufferCount++;
                this.normalBufferTime += now - this.bufferBegin;
            }
            this.bufferTime += now - this.bufferBegin;
            this.bufferBegin = -1;
            this.bufferCount++;
        }
    }

    /**
     * Any reason, even null or empty, marks the session as not normal play. Only the constructors
     * set normalPlay to true.
     */
    public void setFailReason(String reason) {
        this.normalPlay = false;
        this.failReason = reason;
    }



    /**
     * Opens a buffering span at bufferBegin, replacing any span already open. pts is stored only
     * while the stored value is negative. The averages fill the first slot still 0, with the
     * current speed placed beside them. Once both slots hold non-zero averages, further samples
     * are dropped, while a zero average leaves its slot free to be filled later.
     */
    public void recordSpeed(@IntRange(from = Integer.MIN_VALUE) long bufferBegin, @IntRange(from = Integer.MIN_VALUE) long pts, @IntRange(from = Integer.MIN_VALUE) long speedNow, @IntRange(from = Integer.MIN_VALUE) long speedAvg) {
        this.bufferBegin = bufferBegin;
        if (this.pts < 0) {
            this.pts = pts;
        }
        long[] avg = this.speedAvg;
        if (avg[0] == 0) {
            avg[0] = speedAvg;
            this.speedNow[0] = speedNow;
        } else if (avg[1] == 0) {
            avg[1] = speedAvg;
            this.speedNow[1] = speedNow;
        }
    }

    public void setId3(@IntRange(from = Long.MIN_VALUE) int id3) {
        this.id3 = id3;
    }



    /**
     * Adds only an open span (renderStart not -1) to renderTotal. startRender overwrites an open
     * span without counting it.
     */
    public void endRenderInterval(long now) {
        if (this.renderStart != -1) {
            this.renderTotal += now - this.renderStart;
            this.renderStart = -1;
        }
    }

    public void setStalled(boolean stalled) {
        this.stalled = stalled;
    }

    public void startRender(long now) {
        this.renderStart = now;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * Prints only whether each value is positive, so -1 and 0 both show false. The order is the
     * done time, the action start, then steps 0..3.
     */
    public String describeStartState() {
        return "done:" + (this.actionDoneTime > 0) + "start:[" + (this.actionStartTime > 0) + "," + (this.actionStarts[0] > 0) + "," + (this.actionStarts[1] > 0) + "," + (this.actionStarts[2] > 0) + "," + (this.actionStarts[3] > 0) + "]";
    }

    /**
     * Kept from the first call made while the stored value is still negative. getStartPosition
     * reports 0 until then.
     */
    public void setStartPosition(@IntRange(from = 0) long position) {
        if (this.startPosition < 0) {
            this.startPosition = position;
        }
    }

    public long getActionDoneTime() {
        return this.actionDoneTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * Uses the current elapsedRealtime when the done time is not positive, so a cost taken from
     * the result measures up to now rather than against -1.
     */
    public long getActionDoneTimeOrNow() {
        long time;
        if (this.actionDoneTime > 0) {
            time = this.actionDoneTime;
        } else {
            time = SystemClock.elapsedRealtime();
            if (DebugLog.anyLogEnabled || DebugLog.getNetworkLogEnabled()) {
                DebugLog.logErrorPair("KGQuaroNexEntity", this.prefix + "getActionDoneTime not set time:" + this.actionDoneTime + " user current time: " + time + ",mActionStartTime" + this.actionStartTime + ", cost:" + (time - getActionStartTime()));
            }
        }
        return time;
    }

    /**
     * A positive value becomes preloadTime. Exactly 0 resets actionDoneTime to -1, so
     * setActionDoneTime can take a new value, and preloadTime is left unchanged. Negative values
     * change nothing.
     */
    public void setPreloadInfo(@IntRange(from = 0) long preloadTime) {
        if (preloadTime > 0) {
            this.preloadTime = preloadTime;
        } else if (preloadTime == 0) {
            this.actionDoneTime = -1;
        }
        if (DebugLog.anyLogEnabled || DebugLog.getNetworkLogEnabled()) {
            DebugLog.logDebugPair("KGQuaroNexEntity", this.prefix + "setPreloadInfo preloadTime " + preloadTime + " mActionDoneTime" + this.actionDoneTime);
        }
    }

    /**
     * Returns actionStartTime as stored, which is -1 if never set. The warning log depends on the
     * done time, not on the start time.
     */
    public long getActionStartTime() {
        if (this.actionDoneTime <= 0 && (DebugLog.anyLogEnabled || DebugLog.getNetworkLogEnabled())) {
            DebugLog.logDebugPair("KGQuaroNexEntity", this.prefix + "getActionStartTime invalid mActionDoneTime:" + this.actionDoneTime);
        }
        return this.actionStartTime;
    }

    /**
     * Core and normal types count hits with value 0 or 1 and ignore other values. Open and
     * seamless store the value itself. Any other type changes nothing.
     */
    public void countCdnHit(@IntRange(from = 0) int type, @IntRange(from = 0) int value) {
        if (type == CDN_TYPE_CORE) {
            if (value == 0) {
                this.cacheCounters[0] =  this.cacheCounters[0] + 1;
            } else if (value == 1) {
                this.cacheCounters[1] =  this.cacheCounters[1]+ 1;
            }
        } else if (type == CDN_TYPE_NORMAL) {
            if (value == 0) {
                this.cacheCounters[2] =  this.cacheCounters[2]+ 1;
            } else if (value == 1) {
                this.cacheCounters[3] =  this.cacheCounters[3] + 1;
            }
        } else if (type == CDN_TYPE_OPEN) {
            this.cacheCounters[4] = value;
        } else if (type == CDN_TYPE_SEAMLESS) {
            this.cacheCounters[5] = value;
        }

    }

    /**
     * Returns the step's stored time, which is -1 when unset, or -1 for a step out of range, so
     * the return value alone cannot tell those cases apart.
     */
    public long getStepStartTime(@IntRange(from = 0) int step) {
        if (step >= 0 && step < this.actionStarts.length) {
            if (this.actionStarts[step] <= 0 && (DebugLog.anyLogEnabled || DebugLog.getNetworkLogEnabled())) {
                DebugLog.logDebugPair("KGQuaroNexEntity", this.prefix + "getActionStartTime invalid mActionDoneTime:" + this.actionStarts[step] + ",step:" + step);
            }
            return this.actionStarts[step];
        }
        if (DebugLog.anyLogEnabled || DebugLog.getNetworkLogEnabled()) {
            DebugLog.logDebugPair("KGQuaroNexEntity", this.prefix + "getActionStartTime error step:" + step + ", array length:" + this.actionStarts.length);
        }
        return -1;
    }

    public void setPlayRate(long playRate) {
        this.playRate = playRate;
    }

    public String getSourceInfo() {
        return this.sourceInfo != null ? this.sourceInfo : "";
    }

    /**
     * Copies timestamps and builds trackerLog. Index 0 is written relative to startTime, later
     * entries relative to timestamps[0], and non-positive entries as 0. Next come end minus the
     * last entry, the step 2 to step 3 span, and end minus startTime. Example: start 100,
     * timestamps {150,180,200,260} and end 300 give [50;30;50;110;40;60;200].
     */
    public void setTrackerTimes(@IntRange(from = 0) long endTime, @IntRange(from = 0) long[] timestamps) {
        this.endTime = endTime;
        this.trackerLog = "[";
        String details = "s:" + this.startTime;
        // With null or empty timestamps the log stays "[", and the tracker span and step 3 keep
        // their earlier values.
        if (timestamps != null && timestamps.length > 0) {
            this.trackerTimestamps = new long[timestamps.length];
            for (int i = 0; i < timestamps.length; i++) {
                long[] tracked = this.trackerTimestamps;
                tracked[i] = timestamps[i];
                if (tracked[i] > 0) {
                    if (i == 0) {
                        this.trackerLog += (tracked[i] - this.startTime) + ";";
                    } else {
                        StringBuilder sb = new StringBuilder();
                        String log = this.trackerLog;
                        long[] current = this.trackerTimestamps;
                        sb.append(log);
                        sb.append(current[i] - current[0]);
                        sb.append(";");
                        this.trackerLog = sb.toString();
                    }
                } else {
                    this.trackerLog += "0;";
                }
                details = details + "[" + i + "]:" + this.trackerTimestamps[i] + "\n";
            }
            long[] tracked = this.trackerTimestamps;
            // Reads indices 2 and 3 directly, so the array must have at least four entries or this
            // line throws ArrayIndexOutOfBoundsException.
            this.trackerDuration = tracked[3] - tracked[2];
            if (tracked[2] > 0) {
                if (DebugLog.anyLogEnabled || DebugLog.getNetworkLogEnabled()) {
                    DebugLog.logDebugPair("KGQuaroNexEntity", this.prefix + "setTrackerDoneTime set CREATE_DATASOURCE:" + this.trackerTimestamps[2]);
                }
                // Step 3 is the only step that setActionStartTime overwrites, so each call with a
                // positive entry 2 moves it.
                setActionStartTime(3, this.trackerTimestamps[2]);
            }
            String fullDetails = details + "e:" + this.endTime + "\n";
            StringBuilder sb2 = new StringBuilder();
            String log = this.trackerLog;
            long[] current = this.trackerTimestamps;
            sb2.append(log);
            sb2.append(this.endTime - current[current.length - 1]);
            sb2.append(";");
            sb2.append(this.trackerDuration);
            sb2.append(";");
            sb2.append(this.endTime - this.startTime);
            sb2.append("]");
            this.trackerLog = sb2.toString();
            if (DebugLog.anyLogEnabled || DebugLog.getNetworkLogEnabled()) {
                DebugLog.logErrorPair("KGQuaroNexEntity", this.prefix + "setTrackerDoneTime tracker ts:" + fullDetails + " # " + this.trackerLog);
            }
        }
        if (DebugLog.anyLogEnabled || DebugLog.getNetworkLogEnabled()) {
            DebugLog.logDebugPair("KGQuaroNexEntity", this.prefix + "setTrackerDoneTime :" + this.trackerLog);
        }


    }

    /**
     * pts prints -1 if recordSpeed never ran, and empty speed slots print 0.
     */
    public String describeBufferStats() {
        return "buf_cnt：" + this.bufferCount + ";buf_time:" + this.bufferTime + ";pts:" + this.pts + ";normal_buf_cnt：" + this.normalBufferCount + ";normal_buf_time:" + this.normalBufferTime + ";speedavg:" + this.speedAvg[0] + ":" + this.speedAvg[1] + ";speednow:" + this.speedNow[0] + ":" + this.speedNow[1];
    }



    public void setStartTime(@IntRange(from = 0) long startTime) {
        this.startTime = startTime;
    }

    public String getDecodeInfo() {
        return this.decodeInfo != null ? this.decodeInfo : "";
    }

    public int getCacheCdnType() {
        return this.cacheCdnType;
    }

    public long getCorePreparedTime() {
        return this.corePreparedTime;
    }

    public String describeCorePrepared() {
        return "pTime=" + this.corePreparedTime + ";id3=" + this.id3 + ";seqNoC=" + this.seqNoValid;
    }

    public String getPlayUrl() {
        return this.playUrl != null ? this.playUrl : "";
    }

    public KGTalleRel getWrapper() {
        return wrapper;
    }

    /**
     * Returns empty only when both values are null. If just one is set, the other prints as
     * "null", e.g. "a:null".
     */
    public String getHostAndIp() {
        if (this.ip == null && this.host == null) {
            return "";
        }
        return this.host + ":" + this.ip;
    }

    public String getNetworkType() {
        return this.networkType != null ? this.networkType : "";
    }

    public int getId3() {
        return this.id3;
    }

    public long getPlayRate() {
        return this.playRate;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }


    public long getStartPosition() {
        return this.startPosition >= 0 ? this.startPosition : 0;
    }

    /**
     * Returns the time since playStart minus the pause, buffer and render totals, or 0 while
     * playStart is -1. An open pause is added into pauseTotal as part of the call. Example:
     * playStart 1000, now 11000, pauses 2000, buffering 1500 and render 500 give 6000.
     */
    public long getPureElapsed() {
        long now = SystemClock.elapsedRealtime();
        if (pauseStart != -1) {
            pauseTotal += now - pauseStart;
        }

        if (playStart == -1) {
            return 0;
        } else {
            return now - playStart - pauseTotal - bufferTotal-renderTotal;
        }
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Returns "-1" when no positive preload time was given.
     */
    public String getPreloadTimeString() {
        return this.preloadTime + "";
    }
}
