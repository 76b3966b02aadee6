/*
 * Measures how long a short video has actually played, using SystemClock.elapsedRealtime marks,
 * with a second, parallel timer for speed playback that is reported in whole seconds. Each start
 * records a mark; calculationVideoPlayTime folds the running segments into the totals and clears
 * the marks, while the getters add any still-running segment without stopping it. A mark of zero
 * means that timer is stopped. Every method except toString first offers the call to SwordProxy
 * and runs its own body only when the proxy does not support it.
 */
package com.zaltatro.shortvideo.playcounter;

import android.os.SystemClock;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SvPlayTimeCounterDelegate implements PtcBaseEntity, ISvPlayTimeCounter {
    private static final String TAG = "SvPlayTimeCounter";
    /**
     * Elapsed-realtime mark of the running speed segment, or 0 when stopped; set by
     * setSpeedStartPlayTime and cleared by calculationVideoSpeedPlayTime or resetSpeedPlayTime.
     */
    private long mSpeedStartPlayTime;
    /**
     * Elapsed-realtime mark of the running play segment, or 0 when that timer is stopped.
     */
    private long mStartPlayTime;
    /**
     * Milliseconds of finished play segments only; the running segment is added on read by
     * getVideoRealPlayTimeMs.
     */
    private long mVideoRealPlayTime;
    /**
     * Milliseconds of finished speed segments, converted to seconds only when read.
     */
    private long mVideoSpeedRealPlayTime;

    @Override
    public void resetPlayTime() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 310977107092516L).isSupported) {
            resetPlayTime(null);
        }
    }

    @Override
    public void resetPlayTime(Runnable r) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(r, this, 310981402059813L).isSupported) {
            this.mStartPlayTime = 0L;
            this.mVideoRealPlayTime = 0L;
            // The speed timer is zeroed too, so afterwards both totals read 0 and both timers stay
            // stopped until setStartPlayTime.
            resetSpeedPlayTime();
            // The callback runs on the caller's thread after the counters are zeroed, and is
            // skipped when the proxy takes the call.
            if (r != null) {
                r.run();
            }
        }
    }

    private void calculationVideoSpeedPlayTime() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 310985697027110L).isSupported) {
            // Only a running segment is added; clearing the mark makes a repeated call add
            // nothing.
            if (this.mSpeedStartPlayTime > 0) {
                this.mVideoSpeedRealPlayTime += SystemClock.elapsedRealtime() - this.mSpeedStartPlayTime;
                this.mSpeedStartPlayTime = 0L;
            }
        }
    }

    @Override
    public void calculationVideoPlayTime() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 310964222190625L).isSupported) {
            // Example: started at 10000 ms and closed at 13500 ms, the total grows by 3500 and the
            // mark becomes 0, so calling again adds nothing more.
            if (this.mStartPlayTime > 0) {
                this.mVideoRealPlayTime += SystemClock.elapsedRealtime() - this.mStartPlayTime;
                this.mStartPlayTime = 0L;
            }
            // The speed timer is closed at the same moment, so both totals stop together.
            calculationVideoSpeedPlayTime();
        }
    }

    @Override
    public long getVideoRealPlayTimeMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 310972812125219L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        long realTimeMs = this.mVideoRealPlayTime;
        // A running segment is counted without clearing its mark, so reading the time does not
        // stop the timer.
        if (this.mStartPlayTime > 0) {
            realTimeMs += SystemClock.elapsedRealtime() - this.mStartPlayTime;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "getVideoRealPlayTimeMS: realTimeMs = " + realTimeMs + this);
        }
        return realTimeMs;
    }

    @Override
    public long getVideoSpeedRealPlayTimeSec() {
        long speedRealTimeMs;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 310994286962208L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        long speedRealTimeMs2 = this.mVideoSpeedRealPlayTime;
        if (this.mSpeedStartPlayTime > 0) {
            speedRealTimeMs = speedRealTimeMs2 + (SystemClock.elapsedRealtime() - this.mSpeedStartPlayTime);
        } else {
            speedRealTimeMs = speedRealTimeMs2;
        }
        // The division truncates, so 2999 ms of speed play reports 2 seconds.
        int sec = (int) (speedRealTimeMs / 1000);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "getVideoSpeedRealPlayTimeSec: sec = " + sec + toString());
        }
        return (long) sec;
    }

    @Override
    public void resetSpeedPlayTime() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 310998581929505L).isSupported) {
            this.mSpeedStartPlayTime = 0L;
            this.mVideoSpeedRealPlayTime = 0L;
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "resetSpeedPlayTime: ");
            }
        }
    }

    @Override
    public void setSpeedStartPlayTime() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 310989991994407L).isSupported) {
            // Overwrites any running mark, so an unfinished speed segment is dropped unless
            // calculationVideoPlayTime ran first.
            this.mSpeedStartPlayTime = SystemClock.elapsedRealtime();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "setSpeedStartPlayTime: " + toString());
            }
        }
    }

    @Override
    public void setStartPlayTime() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 310968517157922L).isSupported) {
            // Overwrites any running mark; a segment not yet folded in by calculationVideoPlayTime
            // is lost.
            this.mStartPlayTime = SystemClock.elapsedRealtime();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "setStartPlayTime: " + this);
            }
            // Starting play also starts the speed timer, so both timers begin from nearly the same
            // instant.
            setSpeedStartPlayTime();
        }
    }

    @Override
    public String toString() {
        // Only the play timer fields are printed; the speed fields are left out.
        return "SvPlayTimeCounter{mStartPlayTime=" + this.mStartPlayTime + ", mVideoRealPlayTime=" + this.mVideoRealPlayTime + '}';
    }
}
