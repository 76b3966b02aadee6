/*
 * Adapts VideoPlayer listener callbacks into Hippy view events sent from the View given at
 * construction. Every event goes through the three-argument sendEvent, which wraps a status and
 * info with EvvivoVideoData.create. onPrepared and onError both use the name "onVideoStatus",
 * onPlay, onPause and onCompletion send onPlay, onPause and onEnded with null info, and onRendered
 * sends nothing.
 */
package com.zaltatro.evvivo.video;

import android.text.TextUtils;
import android.view.View;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.uimanager.HippyViewEvent;

/**
 * Turns player callbacks into Evvivo view events sent from the view given at construction.
 */
public class EvvivoVideoPlayerEventDispatcher implements VideoPlayer.VideoPlayerListener {
    /**
     * These values go into the event map as its status or info field.
     */
    private static final int STATUS_UNKNOWN = 0;
    private static final int STATUS_READY = 1;
    private static final int STATUS_ERROR = 2;

    /**
     * Source view of every event; it is fixed for the dispatcher's lifetime.
     */
    private final View view;

    /**
     * Shorthand that always uses STATUS_READY as the status.
     */
    private void sendEvent(String eventName, Object info) {
        sendEvent(eventName, STATUS_READY, info);
    }

    /**
     * An empty name sends nothing. Status and info are wrapped by EvvivoVideoData.create, the same
     * shape used for promise results.
     */
    private void sendEvent(String eventName, int status, Object info) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        HippyMap params = EvvivoVideoData.create(status, info);
        HippyViewEvent event = new HippyViewEvent(eventName);
        event.send(view, params);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("PlayerEventDispatcher", "eventName:%s, param:%s", eventName, params);
        }
    }

    public EvvivoVideoPlayerEventDispatcher(View view) {
        this.view = view;
    }

    @Override
    public void onPrepared() {
        // Goes through the two-argument overload, so both the status and the info are STATUS_READY
        // (1).
        sendEvent("onVideoStatus", STATUS_READY);
    }

    @Override
    public void onPlay() {
        sendEvent("onPlay", null);
    }

    /**
     * No event is sent when a frame is rendered.
     */
    @Override
    public void onRendered() {

    }

    @Override
    public void onPause() {
        sendEvent("onPause", null);
    }

    @Override
    public void onCompletion() {
        sendEvent("onEnded", null);
    }

    @Override
    public void onError(int code, String info) {
        // The three-argument overload is used here, so code is passed as the status and
        // STATUS_ERROR (2) as the info; the info string is not sent.
        sendEvent("onVideoStatus", code, STATUS_ERROR);
    }
}
