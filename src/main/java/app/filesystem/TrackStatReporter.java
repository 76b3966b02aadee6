/*
 * Sends one track statistics event with both ids as strings and a member or non-member label taken
 * from the user's subscription state.
 */
package app.filesystem;

import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import androidx.annotation.IntRange;

public class TrackStatReporter {
    public static void reportTrack(@IntRange(from = Long.MIN_VALUE) long spt, @IntRange(from = Long.MIN_VALUE) long scidAlbumid) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(spt, scidAlbumid, null, 99149321505292L).isSupported) {
            return;
        }
        // Only spt is checked, so a zero scidAlbumid is still reported as "0".
        if (0 == spt) return;

        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceCodes.TRACK_STAT)
                .setSpt("" + spt)
                .setScidAlbumid("" + scidAlbumid)
                .setIvar1(CommonEnvManager.isSvipUserAnyTier() ? "会员" : "非会员"));
    }
}
