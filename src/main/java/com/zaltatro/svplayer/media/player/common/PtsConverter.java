/*
 * Maps a presentation time inside one source of an ordered source list onto one continuous
 * timeline in microseconds. The offset is the sum of the earlier sources' durations, each
 * shortened by its transition. The current source's start time and transition are then subtracted.
 * When SwordSwitches.switches6 is set and SwordProxy reports the call as supported, the proxy's
 * result is returned instead.
 */
package com.zaltatro.svplayer.media.player.common;

import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class PtsConverter {
    public static final String TAG = "b";

    /**
     * Example: source 0 lasts 5 s with a 1 s transition, and source 1 starts at 2 s with a 0.5 s
     * transition. For ptsUs 3000000 at index 1 the result is 4000000 + 3000000 - 2000000 - 500000
     * = 4500000.
     */
    public static long toUnityPts(long ptsUs, List<SourceInfo> sourceInfoList, int currentIndex) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy3Arg(Long.valueOf(ptsUs), sourceInfoList, Integer.valueOf(currentIndex), null, 591163594717744L)).isSupported) {
            return ((Long) swordProxyResult.result).longValue();
        }
        long pts = 0;
        // With no list there is no offset to apply, so the input time is returned as is.
        if (sourceInfoList == null) {
            return ptsUs;
        }
        try {
            // Timeline length of the preceding sources, minus the overlap of their transitions
            for (int i = 0; i < currentIndex; i++) {
                pts = (long) ((long) (pts + sourceInfoList.get(i).mDurationS * 1000.0f * 1000.0f) - sourceInfoList.get(i).mTransitionDurationS * 1000.0f * 1000.0f);
            }
            // Seconds are turned into microseconds by multiplying by 1000 twice and truncating to
            // long.
            return (long) ((long) (pts + ptsUs - sourceInfoList.get(currentIndex).mStartTimeS * 1000.0f * 1000.0f) - sourceInfoList.get(currentIndex).mTransitionDurationS * 1000.0f * 1000.0f);
        } catch (IndexOutOfBoundsException e) {
            // An index past the list, or a negative one, ends here and leaves ptsUs unchanged.
            PlayerLog.e(TAG, "ptsToUnityPts IndexOutOfBoundsException currentVideoIndex:" + currentIndex + ",ptsUs:" + ptsUs + ",transitionList:" + sourceInfoList.toString() + "error:" + e.getMessage());
            return ptsUs;
        }
    }


}
