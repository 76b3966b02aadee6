/*
 * Forwards player action callbacks to one video view holder. Prepare hides all controls, pause
 * refreshes the playback controls, resume toggles play and pause, stop cancels auto-hide, and a
 * video change refreshes follow status; the query methods return the holder's own values.
 */
package com.zaltatro.pulu.video.adapter;

import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.fullscreen.controller.VideoPlayerActionHandler;

final class ActionHostAdapter implements VideoPlayerActionHandler.ActionHost {

    private final VideoAdapter.VideoViewHolder adapter;

    ActionHostAdapter(VideoAdapter.VideoViewHolder adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPrepare() {
        adapter.hideAllControls();
    }

    @Override
    public void onPause() {
        adapter.updatePlaybackControls();
    }

    @Override
    public IVideo getVideo() {
        return adapter.getVideo();
    }

    @Override
    public boolean isPlaying() {
        return adapter.isPlaying();
    }

    @Override
    public void onResume() {
        // Resumes by toggling, so the result depends on whether the holder currently reports
        // itself as playing.
        adapter.togglePlayPause();
    }

    @Override
    public VideoAdapter.VideoViewHolder getDisplayInfo() {
        return adapter;
    }

    @Override
    public VideoAdapter.OnVideoActionListener getListener() {
        return adapter.getActionListener();
    }

    @Override
    public void onVideoChanged(IVideo current) {
        adapter.updateFollowStatusForVideo(current);
    }

    @Override
    public void onStop() {
        adapter.cancelAutoHide(false);
    }
}
