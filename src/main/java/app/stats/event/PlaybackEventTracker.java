/*
 * Turns playback callbacks into statistics tasks. Start times, hashes and MV quality are static
 * fields, so every instance shares one timing state. A track change records a hash and start time,
 * and an error then reports the time elapsed since that start. The stop and lyric paths compare
 * and reset their own start fields in the same way.
 */
package app.stats.event;

import android.content.Context;

import app.alarm.store.AdConfig;

import com.zaltatro.common.entity.MvQuality;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.framework.event.IPlaybackEvent;

import statistics2.BufferTimeStatisticsTask;
import statistics2.HealthStatTask;
import statistics2.MvBufferTimeTask;
import statistics2.TypeStatsTask;

public class PlaybackEventTracker implements IPlaybackEvent {
    /**
     * These static fields outlive any one tracker, so a newer instance can finish a measurement
     * that an older one began.
     */
    private static String songHash;
    Context context;
    private static long startTime;
    private static long mvStartTime;
    private static String lyricHash;
    private static long lyricStartTime;
    private static MvQuality mvQuality = MvQuality.UNKNOWN;

    public PlaybackEventTracker(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void onTrackChanged(String trackHash) {
        songHash = trackHash;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPlayPaused() {
        AdConfig.incrementRetryCount();
    }

    @Override
    public void onPlayError(String trackHash) {
        // The hashes are compared without regard to case. For example, a start at 1000 ms and an
        // error at 1350 ms on the same hash dispatches 350.
        if (startTime > 0 && songHash != null && trackHash != null && songHash.equalsIgnoreCase(trackHash)) {
            long bufferTime = System.currentTimeMillis() - startTime;
            if (bufferTime > 0) {
                // 发送缓冲统计
                StatisticsDispatcher.dispatchAsync(new BufferTimeStatisticsTask(context, bufferTime));
            }
        }
        // The start is cleared whether or not a task was sent, so only the first error after a
        // track change is timed.
        startTime = 0;
    }

    @Override
    public void onPlayStopped() {
        if (mvStartTime > 0) {
            long mvBufferTime = System.currentTimeMillis() - mvStartTime;
            if (mvBufferTime > 0) {
                // 发送MV缓冲统计
                StatisticsDispatcher.dispatchAsync(new MvBufferTimeTask(context, mvBufferTime, mvQuality));
            }
        }
        mvStartTime = 0;
        // Quality goes back to UNKNOWN so that the next MV report cannot reuse a stale value.
        mvQuality = MvQuality.UNKNOWN;
    }

    @Override
    public void onBufferingChanged(boolean isBuffering) {
        StatisticsDispatcher.dispatchAsync(new HealthStatTask(context, isBuffering));
    }

    @Override
    public void onLyricChanged(String trackHash) {
        // Lyric timing is only measured when the stored lyric hash matches the incoming track and
        // a start time has been recorded.
        if (lyricStartTime > 0 && lyricHash != null && trackHash != null && lyricHash.equalsIgnoreCase(trackHash)) {
            long loadTime = System.currentTimeMillis() - lyricStartTime;
            if (loadTime > 0) {
                // 发送歌词统计
                StatisticsDispatcher.dispatchAsync(new TypeStatsTask(context, 11, loadTime));
            }
        }
        lyricStartTime = 0;
    }
}
