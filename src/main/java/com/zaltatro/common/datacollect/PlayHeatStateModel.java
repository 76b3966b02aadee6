/*
 * Tracks whether playback is running and keeps a list of finished play intervals measured on the
 * elapsedRealtime clock. onPlayStart and onPlayStop set the two playing flags and mirror them to
 * StateCollectModel as 1 or 0. onPlayStop also appends a PlayTimeSpan when a play was running, and
 * discardSpansBefore trims old spans from the front. Access to playSpans is guarded by locking on
 * the list itself.
 */
package com.zaltatro.common.datacollect;

import android.os.SystemClock;

import androidx.annotation.IntRange;

import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;

public class PlayHeatStateModel {
    long playStartTime = 0;
    long playEndTime = 0;
    boolean mainPlaying = false;
    boolean playing = false;
    final ArrayList<PlayTimeSpan> playSpans = new ArrayList<>();
    private final PlayTimeSpan emptySpan = new PlayTimeSpan(0, 0);

    public static PlayHeatStateModel getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 435621353311273L);
            if (swordProxyResult.isSupported) {
                return (PlayHeatStateModel) swordProxyResult.result;
            }
        }
        if (instance == null) {
            instance = new PlayHeatStateModel();
        }
        return instance;
    }

    private static volatile PlayHeatStateModel instance;

    private void setMainPlayPlaying(boolean pMainPlaying) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(pMainPlaying, this, 435634238213164L).isSupported) {
            mainPlaying = pMainPlaying;
            StateCollectModel.getInstance().collectState("MainPlayPlaying", mainPlaying ? 1 : 0);
        }
    }

    private void setPlaying(boolean pPlaying) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(pPlaying, this, 435638533180461L).isSupported) {
            playing = pPlaying;
            StateCollectModel.getInstance().collectState("playing", playing ? 1 : 0);
        }
    }

    public void onPlayStart() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 435629943245867L).isSupported) {
            playStartTime = SystemClock.elapsedRealtime();
            setMainPlayPlaying(true);
            setPlaying(true);
        }
    }

    /**
     * When play-heat collection is disabled, the whole stop is ignored, so no span is recorded and
     * both flags keep their earlier values. A stop while not playing only clears the flags.
     */
    public void onPlayStop() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 435642828147758L).isSupported) {
            if (DataCollectConfig.getInstance().isPlayHeatEnabled()) {
                if (playing) {
                    playEndTime = SystemClock.elapsedRealtime();
                    synchronized (playSpans) {
                        playSpans.add(new PlayTimeSpan(playStartTime, playEndTime));
                    }
                }
                setMainPlayPlaying(false);
                setPlaying(false);
            }
        }
    }

    /**
     * Removes spans from the front while they end before time, and stops at the first span that
     * ends at or after it. This relies on spans being appended in stop order. Example: spans
     * ending at 100, 250 and 400 with time 300 leave only the 400 span; a span ending exactly at
     * 300 would stay.
     */
    public void discardSpansBefore(@IntRange(from = 0) long time) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(time, this, 435647123115055L).isSupported) {
            synchronized (playSpans) {
                Iterator<PlayTimeSpan> i = playSpans.iterator();
                while (i.hasNext()) {
                    PlayTimeSpan span = i.next();
                    if (span.endTime < time) {
                        i.remove();
                    } else {
                        return;
                    }
                }
            }
        }
    }

    public static final class PlayTimeSpan {
        public long startTime;
        public long endTime;

        /**
         * A start later than the end is logged with a trace, and the end is raised to the start,
         * giving a zero-length span: start 500 and end 300 become a span from 500 to 500.
         */
        public PlayTimeSpan(@IntRange(from = 0) long startTime, @IntRange(from = 0) long endTime) {
            if (startTime > endTime) {
                DebugLog.logErrorWithTrace("PlayHeatStateModel", new IllegalArgumentException("startTime can't gt endTime"));
                endTime = startTime;
            }
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }
}
