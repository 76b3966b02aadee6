/*
 * Times one buffering interval in wall-clock milliseconds. stop passes the interval to
 * SVPlayerStatistics.h, with the buffer type and primary flag recorded by the latest start.
 */
package com.zaltatro.svplayer.media.player.statistics;

import com.zaltatro.svapm.SVPlayerStatistics;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BufferDurationTimer {
    private long startTime;
    private long duration;
    private int bufferType;
    private boolean isPrimary;

    public void start(int bufferType, boolean isPrimary){
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(bufferType, isPrimary, this, 591898034136115L).isSupported) {
            return;
        }
        this.startTime = System.currentTimeMillis();
        this.bufferType = bufferType;
        this.isPrimary = isPrimary;
    }

    public void stop(){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 591902329103412L).isSupported) {
            return;
        }
        duration = System.currentTimeMillis() - startTime;
        // A zero or negative duration is not reported, e.g. when the wall clock moved backwards.
        if (duration > 0) {
            SVPlayerStatistics.h(bufferType, duration, isPrimary);
        }
    }
}
