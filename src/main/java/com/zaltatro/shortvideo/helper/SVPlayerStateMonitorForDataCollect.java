/*
 * Translates player lifecycle callbacks into PlayerEvent records and posts them to DataCollector.
 * onOpenStart captures the current media and a millisecond sequence tag that every later event
 * carries until the next open start, so calls made before it use tag 0 and no media. collectEvent
 * drops a play event that directly follows another play event, and posts only from the foreground
 * or master process.
 */
package com.zaltatro.shortvideo.helper;

import android.util.Log;

import androidx.annotation.IntRange;

import app.context2.AppState;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.DataCollectFlags;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.datacollect.vo.PlayerEvent;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.shortvideo.player.SVPlayerStateMonitorReport;

import player.report.EventReporter;

public class SVPlayerStateMonitorForDataCollect {
    private final int mPlayEventId;
    private SVPlayerStateMonitorReport mPlayerManager;
    private EventReporter mClientReporter;
    private boolean mDisable = DataCollectFlags.isRealtimeEnabled;
    private long mCurrentSeqTag;
    /**
     * Id of the last event handed to collectEvent, including events that were dropped or not
     * posted; it is used only for the repeated-play check.
     */
    private int mCurrentEventId = 0;
    private IMedia mCurrentMedia;

    public SVPlayerStateMonitorForDataCollect(SVPlayerStateMonitorReport playerManager) {
        this.mPlayerManager = playerManager;
        mPlayEventId = BaseEvent2.EventType.PlayerPlay.getId();
        mClientReporter = null;
    }



    public void onOpenStart() {
        mCurrentMedia = mPlayerManager.getCurrentMedia();
        mCurrentSeqTag = makeSeqTag();
        PlayerEvent event = PlayerEvent.createOpenStart(mCurrentSeqTag, getWorkerDesc(),
            mCurrentMedia);
        collectEvent(event);
    }

    public void onOpenEnd() {
        // Open end carries null media, while open start, stop and complete pass the media captured
        // at open start.
        PlayerEvent event = PlayerEvent.createOpenEnd(mCurrentSeqTag, getWorkerDesc(), null);
        collectEvent(event);
    }

    public void onPlay() {
        PlayerEvent event = PlayerEvent.createPlay(mCurrentSeqTag, getWorkerDesc());
        collectEvent(event);
    }

    public void onPause() {
        PlayerEvent event = PlayerEvent.createPause(mCurrentSeqTag, getWorkerDesc());
        collectEvent(event);
    }

    public void onStop() {
        PlayerEvent event = PlayerEvent.createStop(mCurrentSeqTag, getWorkerDesc(), mCurrentMedia);
        collectEvent(event);
    }

    public void onBufferStart() {
        PlayerEvent event = PlayerEvent.createBufferStart(mCurrentSeqTag, getWorkerDesc());
        collectEvent(event);
    }

    public void onBufferEnd() {
        PlayerEvent event = PlayerEvent.createBufferEnd(mCurrentSeqTag, getWorkerDesc());
        collectEvent(event);
    }

    public void onSeekComplete() {
        // Reads the player position at the moment seek completion is reported.
        PlayerEvent event = PlayerEvent.createSeeked(mCurrentSeqTag, getWorkerDesc(),
            getSeekPos());
        collectEvent(event);
    }

    public void onComplete() {
        PlayerEvent event = PlayerEvent.createComplete(mCurrentSeqTag, getWorkerDesc(), mCurrentMedia);
        collectEvent(event);

        // When the report object asks for a reset on completion, a new sequence starts right away
        // with a fresh tag and then a play event. That play event is not treated as a repeat,
        // because the last event was open start.
        if (mPlayerManager.hasOnCompleteResetReport()) {
            onOpenStart();
            onPlay();
        }
    }

    public void onError(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int errorCode) {
        PlayerEvent event = PlayerEvent.createError(mCurrentSeqTag, getWorkerDesc(), errorCode);
        collectEvent(event);
    }

    private void collectEvent(PlayerEvent event) {
        // Example: play followed by play posts only the first; play, pause, play posts all three,
        // since the id changes in between.
        int prevEventId = mCurrentEventId;
        mCurrentEventId = event.eventType.getId();
        if (prevEventId == mPlayEventId && mCurrentEventId == mPlayEventId) {
            // Two play events in a row - ignore the repeat
            DebugLog.logErrorPair("selvarel-player-event", "ignore this play event");
            return;
        }

        // Events raised in other processes are not posted, but they still update mCurrentEventId
        // above.
        if (AppState.isForeProcess() || AppState.isMasterProcess()) {
            // mClientReporter is always null here, as assigned in the constructor.
            DataCollector.getCollector().postPlayerEvent(event, mClientReporter);
        }
    }

    private long makeSeqTag() {
        return System.currentTimeMillis();
    }

    private String getWorkerDesc() {
        // Uses the report object's runtime class name as the worker description.
        return mPlayerManager.getClass().getName();
    }

    private long getSeekPos() {
        return mPlayerManager.getPlayPositionMs();
    }

    private void print(String tag, String msg) {
        Log.i("selvarel-play", tag + "   " + msg);
    }

}
