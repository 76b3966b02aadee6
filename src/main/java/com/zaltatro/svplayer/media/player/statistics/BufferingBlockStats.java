/*
 * Counts buffering starts between enable and finish and reports the count under the source's
 * module id. While enabled, a start is counted only when mediaType and bufferType are both 1. Any
 * other start with mediaType 1 is only logged. finish reports only when enabled and given a
 * non-null source. It then always resets the count and disables counting, so each new source needs
 * enable again.
 */
package com.zaltatro.svplayer.media.player.statistics;

import com.zaltatro.svapm.SVPlayerStatistics;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.core.Logger2;

public class BufferingBlockStats {
    private boolean statisticsEnabled = false;
    private int bufferCount;

    public void onBufferingStart(SourceInfo sourceInfo, int mediaType, int bufferType) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(sourceInfo, mediaType, bufferType, this, 591915214005303L).isSupported) {
            return;
        }
        // e.g. mediaType 1 with bufferType 2 is logged at info level and not counted.
        if (statisticsEnabled && bufferType == 1 && mediaType == 1) {
            bufferCount++;
            Logger2.error("ApmLoadingBlocked", "ApmLoadingBlocked onBufferingStart: mediaType:" + mediaType
                    + " bufferType:" + bufferType + "  mBufferCount:" + bufferCount);
        } else if (mediaType == 1) {
            Logger2.info("ApmLoadingBlocked", "ApmLoadingBlocked onBufferingStart: mediaType:" + mediaType
                    + " bufferType:" + bufferType);
        }
    }

    public void onBufferingEnd(SourceInfo sourceInfo, int mediaType) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(sourceInfo, mediaType, this, 591919508973104L).isSupported) {
            return;
        }
        // Ends are only logged for mediaType 1 and never change the count.
        if (mediaType == 1) {
            Logger2.info("ApmLoadingBlocked", "ApmLoadingBlocked onBufferingEnd: mediaType:" + mediaType);
        }
    }

    public void enable() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 591923803940401L).isSupported) {
            return;
        }
        statisticsEnabled = true;
    }

    public void finish(SourceInfo sourceInfo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sourceInfo, this, 591928098907698L).isSupported) {
            return;
        }
        if (statisticsEnabled && sourceInfo != null) {
            int moduleId = sourceInfo.getModuleId();
            SVPlayerStatistics svPlayerStatistics = new SVPlayerStatistics();
            svPlayerStatistics.i(moduleId, bufferCount);
            Logger2.error("ApmLoadingBlocked", "ApmLoadingBlocked endStatistics: mBufferCount:"
                    + bufferCount + " sourceInfo:" + sourceInfo.mSourcePath);
        }
        // The reset also runs when nothing was reported, e.g. for a null sourceInfo.
        bufferCount = 0;
        statisticsEnabled = false;
    }
}
