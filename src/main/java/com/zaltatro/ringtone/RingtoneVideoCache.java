/*
 * Caches ring counts per song in a process-wide singleton, keyed only by positive song ids. The
 * whole map is cleared when a higher API version is stored, or when hasRingCount sees that ring
 * mode was switched since the last check. RingtoneMenuController reads the cache through
 * hasRingCount and getRingCount.
 */
package com.zaltatro.ringtone;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.player.utils.PlaybackSupportUtil;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.shortvideo.config.SvConfigUtil;

import java.util.concurrent.ConcurrentHashMap;

public class RingtoneVideoCache {
    private static RingtoneVideoCache instance;
    private ConcurrentHashMap<Long, Integer> ringCounts = new ConcurrentHashMap<>();
    /**
     * A snapshot of ring mode that hasRingCount compares with the live setting to detect a switch.
     */
    private boolean ringModeEnabled = PlaybackSupportUtil.isRingModeEnabled();

    public static RingtoneVideoCache getInstance() {
        if (instance == null) {
            synchronized (RingtoneVideoCache.class) {
                if (instance == null) {
                    instance = new RingtoneVideoCache();
                }
            }
        }
        return instance;
    }

    /**
     * Only a strictly higher version stores itself and clears the map. With 3 stored, version 4
     * saves 4 and clears, while version 3 or lower changes nothing; a missing preference counts as
     * 0.
     */
    public void invalidateIfVersionChanged(@IntRange(from = 0) int version) {
        if (SpUtils.getDefault().getInt("getSvRingtoneVideoApiVer", 0) < version) {
            SpUtils.getDefault().putInt("getSvRingtoneVideoApiVer", version);
            ringCounts.clear();
        }
    }

    public void clear() {
        ringCounts.clear();
    }

    /**
     * Returns 0 for non-positive ids and for misses, so 0 does not tell a miss from a cached zero;
     * hasRingCount is needed for that.
     */
    public int getRingCount(@IntRange(from = Long.MIN_VALUE) long songId) {
        if (songId <= 0) {
            return 0;
        }

        if (ringCounts.containsKey(songId)) {
            Integer count = ringCounts.get(songId);
            return count != null ? count : 0;
        }
        return 0;
    }

    /**
     * Has a side effect: if ring mode changed since the snapshot, the snapshot is updated and
     * every cached count is dropped before the lookup.
     */
    public boolean hasRingCount(@IntRange(from = Long.MIN_VALUE) long songId) {
        if (ringModeEnabled != PlaybackSupportUtil.isRingModeEnabled()) {
            ringModeEnabled = PlaybackSupportUtil.isRingModeEnabled();
            clear();
        }

        return songId > 0 && !ringCounts.isEmpty() && ringCounts.containsKey(songId);
    }

    /**
     * Type 2 is the mode in which bindRingtoneMenuItem looks up ring counts.
     */
    public boolean isRingtoneMenuJumpEnabled() {
        return SvConfigUtil.getRingtongMenuJumpType() == 2;
    }

    public void putRingCount(@IntRange(from = Long.MIN_VALUE) long songId,
                             @IntRange(from = Integer.MIN_VALUE) int ringCount) {
        // Non-positive ids are ignored, matching the reads, which treat them as absent.
        if (songId > 0) {
            ringCounts.put(songId, ringCount);
        }
    }
}
