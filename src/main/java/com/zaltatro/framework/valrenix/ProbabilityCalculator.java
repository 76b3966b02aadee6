/*
 * Offers static entry points that forward to one shared DatabaseProvider. Each first lets
 * SwordProxy take the call when SwordSwitches.switches4 is set and the proxy reports isSupported.
 * Because the instance is shared, every caller sees the same cancelled flag and the same start
 * time.
 */
package com.zaltatro.framework.valrenix;

import com.zaltatro.android.common.entity.KGSong;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.task2.LoadableHolder;

import java.util.Collection;
import java.util.List;

public class ProbabilityCalculator {
    /**
     * Created when the class is initialized, so elapsed times in the provider's log lines count
     * from that moment, not from the current call.
     */
    private static DatabaseProvider filter = new DatabaseProvider();

    public static Collection<KGSong> filterSongs(Collection<KGSong> collection, int checkQuality,
            List<LoadableHolder<KGSong>> holders, boolean directDownload) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(collection, Integer.valueOf(checkQuality), holders, Boolean.valueOf(directDownload), null, 369328533645350L);
            if (proxy4Arg.isSupported) {
                return (Collection) proxy4Arg.result;
            }
        }
        // Runs with cloudOnly false through the provider's own filterSongs.
        return filter.filterSongs(collection, checkQuality, holders, directDownload);
    }

    public static Collection<KGSong> filterSongsDetailed(Collection<KGSong> collection, int checkQuality,
            List<LoadableHolder<KGSong>> holders, boolean directDownload, boolean cloudOnly) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy5Arg = SwordProxy.proxy5Arg(collection, Integer.valueOf(checkQuality), holders, Boolean.valueOf(directDownload), Boolean.valueOf(cloudOnly), null, 369337123580448L);
            if (proxy5Arg.isSupported) {
                return (Collection) proxy5Arg.result;
            }
        }
        return filter.filterSongsDetailed(collection, checkQuality, holders, directDownload, cloudOnly);
    }

    public static Collection<KGSong> filterLocalSongs(Collection<KGSong> collection, int checkQuality,
            boolean directDownload) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(collection, Integer.valueOf(checkQuality), Boolean.valueOf(directDownload), null, 369332828612647L);
            if (proxy3Arg.isSupported) {
                return (Collection) proxy3Arg.result;
            }
        }
        // Uses the scan of the local music list rather than toLocalMusics.
        return filter.filterLocalSongs(collection, checkQuality, directDownload);
    }

}
