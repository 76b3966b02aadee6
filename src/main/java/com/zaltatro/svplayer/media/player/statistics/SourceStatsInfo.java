/*
 * Stores the media type, source index and module id given to setIds. report passes them with a
 * success flag to SVPlayerStatistics.b. Fields stay 0 if report runs before setIds.
 */
package com.zaltatro.svplayer.media.player.statistics;

import com.zaltatro.svapm.SVPlayerStatistics;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SourceStatsInfo {
    private int mediaType;
    private int sourceIndex;
    private int moduleId;

    public void setIds(int mediaType, int sourceIndex, int moduleId){
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(mediaType, sourceIndex, moduleId, this, 591906624070709L).isSupported)
            return;
        this.mediaType = mediaType;
        this.sourceIndex = sourceIndex;
        this.moduleId = moduleId;
    }

    public void report(boolean success){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(success, this, 591910919038006L).isSupported)
            return;
        SVPlayerStatistics.b(mediaType, success, sourceIndex, moduleId);
    }
}
