/*
 * Counts frames and the first and last frame timestamps over one sampling span. From these it
 * derives a frame rate capped at 60 and the number of frames missed against a 60 fps pace.
 * Instances come from a static pool through obtain and go back through recycle, which clears them.
 * The per-frame code calls countFrame and then recordTimestamp once per frame.
 */
package com.zaltatro.common.app.monitor.sampler;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayDeque;
import java.util.Queue;

public class FrameCounter {
    private static final Queue<FrameCounter> POOL = new ArrayDeque<>();
    private int frameCount = 0;
    private long startTime = 0L;
    private long endTime = 0L;

    private FrameCounter() {
    }

    static int computeFps(int frames, long durationMs) {
        // A supported proxy result replaces the computation; the other methods carry the same
        // guard.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(frames, durationMs, null, 585103395772469L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }

        // Integer division truncates, then the cap applies: 40 frames over 500 ms gives 80,
        // returned as 60; 29 frames over 500 ms gives 58.
        int fps = (int) (frames * 1000 / durationMs);
        return fps > 60 ? 60 : fps;
    }

    public static FrameCounter obtain() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 585077625968183L);
            if (result.isSupported) {
                return (FrameCounter) result.result;
            }
        }

        // Reuses a recycled counter when one is queued, otherwise allocates a new one.
        FrameCounter counter = POOL.poll();
        if (counter == null) {
            counter = new FrameCounter();
        }

        return counter;
    }

    public int getRemainingFrames() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585107690739766L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }

        // frames expected at 60 fps over the sampled span, minus the frames actually drawn
        int left = (int) Math.ceil((this.endTime - this.startTime) / 1000.0F * 60.0F);
        // Example: a 1000 ms span expects 60 frames, and 52 drawn leaves 8; drawing more than
        // expected clamps to 0.
        int leftFrame = left - this.frameCount;
        return leftFrame < 0 ? 0 : leftFrame;
    }

    public int getFps() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585099100805172L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }

        // A span with no second timestamp or with no frames reports 60, which also keeps
        // computeFps from dividing by zero.
        return this.endTime != this.startTime && this.frameCount != 0 ? computeFps(this.frameCount,
                this.endTime - this.startTime) : 60;
    }

    void countFrame() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 585094805837875L).isSupported) {
            return;
        }
        ++this.frameCount;
    }

    public void recycle() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 585081920935984L).isSupported) {
            return;
        }

        this.frameCount = 0;
        this.endTime = this.startTime = 0L;
        // Once offered back, the next obtain may hand this object to another caller, so the caller
        // that recycled it must drop its reference.
        POOL.offer(this);
    }

    void recordTimestamp(long timestampMs) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(timestampMs, this, 585086215903281L).isSupported) {
            return;
        }
        // A zero start marks a fresh counter: the first timestamp opens the span and each later
        // one moves its end.
        if (this.startTime == 0L) {
            this.startTime = timestampMs;
        } else {
            this.endTime = timestampMs;
        }
    }
}
