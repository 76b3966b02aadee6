/*
 * Turns player UI actions (back, taps, report, entering and leaving fullscreen or immersive) into
 * calls on the adapter's OnVideoActionListener, paired with lifecycle calls on the ActionHost.
 * Each action looks up the listener and the video afresh. The video comes from the session state
 * first and from the host only as a fallback. When the listener or the video is missing, the
 * listener call is skipped, though some actions still make their host calls.
 */
package com.zaltatro.pulu.video.fullscreen.controller;

import com.zaltatro.pulu.video.adapter.VideoAdapter;
import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.fullscreen.state.FullscreenVideoState;

import rx.functions.Action1;

import gesture.DoubleTapEvent;

public final class VideoPlayerActionHandler {

    public interface ActionHost {
        VideoAdapter.OnVideoActionListener getListener();

        IVideo getVideo();

        VideoAdapter.VideoViewHolder getDisplayInfo();

        void onPrepare();

        void onResume();

        void onPause();

        void onStop();

        boolean isPlaying();

        void onVideoChanged(IVideo video);
    }

    private final ActionHost actionHost;
    private final FullscreenVideoState sessionHolder;

    public VideoPlayerActionHandler(
            FullscreenVideoState sessionHolder,
            ActionHost actionHost
    ) {
        this.sessionHolder = sessionHolder;
        this.actionHost = actionHost;
    }

    private VideoAdapter.OnVideoActionListener getListener() {
        return actionHost == null ? null : actionHost.getListener();
    }

    /**
     * Returns null when neither the session nor the host has a video.
     */
    private IVideo resolveVideo() {
        IVideo video = sessionHolder == null ? null : sessionHolder.getVideo();
        if (video == null && actionHost != null) {
            video = actionHost.getVideo();
        }
        return video;
    }

    public void handleBack() {
        VideoAdapter.OnVideoActionListener listener = getListener();
        if (listener != null) {
            listener.onPlayerReset();
        }
    }

    public void onActionWithParam(DoubleTapEvent event) {
        IVideo video = resolveVideo();
        VideoAdapter.OnVideoActionListener listener = getListener();
        if (listener == null || video == null) {
            return;
        }
        // The completion callback ignores its result.
        listener.onDoubleTap(video, event, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

            }
        });
    }

    /**
     * onPrepare runs before the listener check, so it happens even when no listener or video is
     * found. exitImmersive sends the same onVideoDetached call without preparing first.
     */
    public void enterImmersive() {
        actionHost.onPrepare();
        IVideo video = resolveVideo();
        VideoAdapter.OnVideoActionListener listener = getListener();
        if (listener != null && video != null) {
            listener.onVideoDetached(video, actionHost.getDisplayInfo());
        }
    }

    /**
     * Mirrors enterFullscreen: it prepares first, then sends onVideoUnbound instead of
     * onVideoBound.
     */
    public void exitFullscreen() {
        actionHost.onPrepare();
        IVideo video = resolveVideo();
        VideoAdapter.OnVideoActionListener listener = getListener();
        if (listener != null && video != null) {
            listener.onVideoUnbound(video, actionHost.getDisplayInfo());
        }
    }

    public void exitImmersive() {
        IVideo video = resolveVideo();
        VideoAdapter.OnVideoActionListener listener = getListener();
        if (listener != null && video != null) {
            listener.onVideoDetached(video, actionHost.getDisplayInfo());
        }
    }

    public void enterFullscreen() {
        IVideo video = resolveVideo();
        VideoAdapter.OnVideoActionListener listener = getListener();
        if (listener != null && video != null) {
            // Pause and prepare happen only when the listener call will follow.
            actionHost.onPause();
            actionHost.onPrepare();
            listener.onVideoBound(video, actionHost.getDisplayInfo());
        }
    }

    public void onReportAction() {
        IVideo video = resolveVideo();
        VideoAdapter.OnVideoActionListener listener = getListener();
        if (listener != null && video != null) {
            // The video passed on is the one resolved when the action started. onVideoChanged runs
            // whatever Boolean the permission check returns.
            listener.checkPermission(video, new Action1<Boolean>() {
                @Override
                public void call(Boolean result) {
                    actionHost.onVideoChanged(video);
                }
            });
        }
    }

    public void handleSingleTap() {
        IVideo video = resolveVideo();
        VideoAdapter.OnVideoActionListener listener = getListener();
        if (listener != null && video != null) {
            // isPlaying is read before the stop and resume below. onStop and onResume always run,
            // even with no listener or video.
            listener.onVideoSelected(video, actionHost.isPlaying());
        }
        actionHost.onStop();
        actionHost.onResume();
    }
}
