/*
 * Tracks frames between an input point and an output point. Each input frame is stored under its
 * pts and removed when a frame with the same pts comes out. Counters record how many frames went
 * in and came out. The flagged overloads also count key frames (flags equal to 1) and remember the
 * first key frame's pts. Entries left in the map are frames that entered but have not left, and
 * print logs their number next to the counters. Every method of the outer class except its
 * constructor first asks SwordProxy and returns early when SwordSwitches.switches6 is set and the
 * call is supported.
 */
package com.zaltatro.svplayer.media.utils;

import com.zaltatro.svplayer.log.PlayerLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedHashMap;

public class CountFrameUtils {
    /**
     * Record for one input frame; countFrame holds its 1-based input sequence number. As a
     * non-static inner class, each instance is tied to an enclosing CountFrameUtils.
     */
    public class CountFrame{
        public long pts;
        public long dts;
        public int countFrame;
        public int flags;

        public CountFrame(long pts, long dts, int countFrame) {
            this.pts = pts;
            this.dts = dts;
            this.countFrame = countFrame;
            flags = 0;
        }

        public CountFrame(long pts, long dts, int countFrame, int flags) {
            this.pts = pts;
            this.dts = dts;
            this.countFrame = countFrame;
            this.flags = flags;
        }

        @Override
        public String toString() {
            return "CountFrame{" +
                    "pts=" + pts +
                    ", dts=" + dts +
                    ", countFrame=" + countFrame +
                    '}';
        }
    }

    /**
     * Insertion-ordered map from pts to the pending frame. A second input with the same pts
     * replaces the first, so one later output clears both even though inputCount rose twice.
     */
    public LinkedHashMap<Long, CountFrame> mCountFrameMap = new LinkedHashMap<>();

    private String TAG = "CountFrameUtils";

    private int inputCount = 0;
    public int outputCount = 0;

    public int inputKeyFrameCount = 0;
    public int outputKeyFrameCount = 0;

    /**
     * -1 means no key frame has been seen yet.
     */
    public long firstKeyFramePts = -1;

    public void input(long pts, long dts, int type, int countId) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy4Arg(Long.valueOf(pts), Long.valueOf(dts), Integer.valueOf(type), Integer.valueOf(countId), this, 589110600319538L)).isSupported) {
            return;
        }
        inputCount++;
        // Frames from this overload carry flags 0, so their output never raises
        // outputKeyFrameCount.
        CountFrame frame = new CountFrame(pts, dts, inputCount);
        mCountFrameMap.put(pts, frame);
    }

    public void output(long pts, long dts, int type, int countId) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 == null || !(swordProxyResult = SwordProxy.proxy4Arg(Long.valueOf(pts), Long.valueOf(dts), Integer.valueOf(type), Integer.valueOf(countId), this, 589114895286835L)).isSupported) {
            // An output whose pts was never input, or was already output, changes nothing.
            CountFrame frame = mCountFrameMap.remove(pts);
            if (frame != null) {
                outputCount++;
                return;
            }
            return;
        }
    }

    /**
     * Example: input pts 0 with flags 1, then pts 33 with flags 0, then output pts 0. That leaves
     * inputCount 2, outputCount 1, both key frame counts at 1, firstKeyFramePts 0 and one pending
     * entry.
     */
    public void input(long pts, long dts, int type, int countId, int flags) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy5Arg(Long.valueOf(pts), Long.valueOf(dts), Integer.valueOf(type), Integer.valueOf(countId), Integer.valueOf(flags), this, 589123485221429L)).isSupported) {
            return;
        }
        inputCount++;
        if (flags == 1) {
            inputKeyFrameCount++;
            if (firstKeyFramePts == -1) {
                firstKeyFramePts = pts;
            }
        }
        CountFrame frame = new CountFrame(pts, dts, inputCount, flags);
        mCountFrameMap.put(pts, frame);
    }

    public void output(long pts, long dts, int type, int countId, int flags) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 == null || !(swordProxyResult = SwordProxy.proxy5Arg(Long.valueOf(pts), Long.valueOf(dts), Integer.valueOf(type), Integer.valueOf(countId), Integer.valueOf(flags), this, 589127780188726L)).isSupported) {
            CountFrame frame = mCountFrameMap.remove(pts);
            if (frame != null) {
                outputCount++;
                if (frame.flags == 1) {
                    outputKeyFrameCount++;
                }
            }
            return;
        }
    }

    /**
     * The log tag becomes the given tag plus "_CFU", so "video" gives "video_CFU".
     */
    public CountFrameUtils(String tag) {
        this.TAG = tag + "_CFU";
    }

    public long getFirstKeyFramePts() {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy0Arg(this, 589119190254132L)).isSupported) {
            return ((Long) swordProxyResult.result).longValue();
        }
        return firstKeyFramePts;
    }

    public void print(String tag) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy1Arg(tag, this, 589132075156023L)).isSupported) {
            return;
        }
        // Logged at error level whatever the counts are; the argument tag is put in front of the
        // message.
        PlayerLog.e(TAG, tag + "CountFrameUtils print countFrame size:" + mCountFrameMap.size() + " inputCount:" + inputCount + " outputCount:" + outputCount + " inputKeyFrameCount:" + inputKeyFrameCount + " outputKeyFrameCount:" + outputKeyFrameCount);
    }

}
