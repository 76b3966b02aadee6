/*
 * Fills the numbered string and integer slots of a FunctionTraceTask fixed to
 * FunctionPart1.PLAYBACK_TRAFFIC, using chainable with* setters that each return this. The slots
 * carry no meaning of their own; the setter the caller picks decides it. withByteCountKb and
 * withFourCounters both write ivar1 to ivar4 and mark the mode through setAbsSvar3 with 1 or 2, so
 * whichever runs last wins. Each setter first offers its arguments to the SwordProxy hook and
 * returns the hook's result when it reports isSupported.
 */
package com.zaltatro.common.filemanager.p2pstat;

import android.content.Context;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaybackTrafficTask extends FunctionTraceTask {
    public PlaybackTrafficTask(Context context) {
        super(context,  FunctionPart1.PLAYBACK_TRAFFIC);
    }

    /**
     * Stores the size as text in ivar5, apart from the other slots.
     */
    public PlaybackTrafficTask withSizeTag(long fsize) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fsize, this, 504572759308335L);
            if (result.isSupported) return (PlaybackTrafficTask) result.result;
        }
        
        super.setIvar5(String.valueOf(fsize));
        return this;
    }

    public PlaybackTrafficTask withByteCountKb(long byteCount) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(byteCount, this, 504564169373741L);
            if (result.isSupported) return (PlaybackTrafficTask) result.result;
        }
        
        // Mode 1 records a single total.
        super.setAbsSvar3(String.valueOf(1));
        // Rounds up to whole kilobytes: 0 gives 0, 1024 gives 1, 1025 gives 2.
        long byteCountKb = (byteCount + 1023) / 1024;
        super.setIvar1(String.valueOf(byteCountKb));
        // The middle slots are zeroed so values from an earlier withFourCounters call do not
        // remain; the total appears in both ivar1 and ivar4.
        super.setIvarr2(String.valueOf(0));
        super.setIvar3(String.valueOf(0));
        super.setIvar4(String.valueOf(byteCountKb));
        return this;
    }

    public PlaybackTrafficTask withSvarPair(int ratioType, int connectivityStatus) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(ratioType, connectivityStatus, this, 504577054276136L);
            if (result.isSupported) return (PlaybackTrafficTask) result.result;
        }
        
        // Both ints are stored as decimal text in svar1 and svar2.
        super.setSvar1(String.valueOf(ratioType));
        super.setSvar2(String.valueOf(connectivityStatus));
        return this;
    }

    public PlaybackTrafficTask withFourCounters(int appBytes, int resBytes, int nodeBytes,
                                                int cdnBytes) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(appBytes, resBytes, nodeBytes, cdnBytes, this, 504568464341038L);
            if (result.isSupported) return (PlaybackTrafficTask) result.result;
        }
        
        // Mode 2 records four separate counts, stored as given without conversion.
        super.setAbsSvar3(String.valueOf(2));
        super.setIvar1(String.valueOf(appBytes));
        super.setIvarr2(String.valueOf(resBytes));
        super.setIvar3(String.valueOf(nodeBytes));
        super.setIvar4(String.valueOf(cdnBytes));
        return this;
    }

    public PlaybackTrafficTask withSvar4(int compensationBytes) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(compensationBytes, this, 504581349243433L);
            if (result.isSupported) return (PlaybackTrafficTask) result.result;
        }
        
        // Stored as text in svar4; nothing else is touched.
        super.setSvar4(String.valueOf(compensationBytes));
        return this;
    }

    /**
     * Reads the inherited fields directly and bypasses the hook, printing "(svar1, svar2, svar3)
     * ivar1/ivar2/ivar3/ivar4, ivar5".
     */
    @Override
    public String toString() {
        return "PlaybackTrafficTask: (" + svar1 + ", " + svar2 + ", "
                + svar3 + ") "
                + ivar1 + "/" + ivar2 + "/"
                + ivar3 + "/" + ivar4 + ", "
                + ivar5;
    }
}
