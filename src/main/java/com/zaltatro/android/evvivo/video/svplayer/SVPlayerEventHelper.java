/*
 * Receives callbacks from the SV player view and relays each event to the Evvivo
 * VideoPlayerListener. SVEvvivoVideoPlayer may write its three package-visible fields at any time,
 * so each callback reads the current value and checks it for null. Completion can restart playback
 * through the owning player, and the first rendered frame hides the cover image.
 */
package com.zaltatro.android.evvivo.video.svplayer;

import android.view.View;

import com.zaltatro.evvivo.video.VideoPlayer;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.SuperPlayerListener;
import com.zaltatro.svplayer.media.common.SourceInfo;

/**
 * Forwards SV player callbacks to the Evvivo listener. It also applies loop and cover handling
 * using fields that SVEvvivoVideoPlayer writes directly.
 */
class SVPlayerEventHelper extends SuperPlayerListener implements PlayerListener {
    /**
     * Set by setLoop and read only at completion.
     */
    boolean loop;
    VideoPlayer.VideoPlayerListener videoPlayerListener;
    View coverView;
    private final SVEvvivoVideoPlayer mPlayer;

    public SVPlayerEventHelper(SVEvvivoVideoPlayer player) {
        this.mPlayer = player;
    }

    @Override
    public void onCompletion(IVideoPlayer player) {
        super.onCompletion(player);
        // Copies the field to a local once, so the null check and the call see the same listener.
        VideoPlayer.VideoPlayerListener videoPlayerListener = this.videoPlayerListener;
        if (videoPlayerListener != null) {
            videoPlayerListener.onCompletion();
        }
        // The listener hears about completion before the restart. The restart goes through the
        // player's public seekTo(0) and start(), so a view still in playback state plays again
        // from the beginning, and any other view reloads the stored path.
        if (this.loop && this.mPlayer != null) {
            this.mPlayer.seekTo(0);
            this.mPlayer.start();
        }
    }

    @Override
    public boolean onError(IVideoPlayer iVideoPlayer, SourceInfo sourceInfo, int what, int extra) {
        // The superclass result is returned unchanged; the Evvivo listener only gets the codes,
        // with extra passed as text.
        boolean onError = super.onError(iVideoPlayer, sourceInfo, what, extra);
        VideoPlayer.VideoPlayerListener videoPlayerListener = this.videoPlayerListener;
        if (videoPlayerListener != null) {
            videoPlayerListener.onError(what, String.valueOf(extra));
        }
        return onError;
    }

    @Override
    public void onFirstFrameRender(IVideoPlayer player, SourceInfo info) {
        super.onFirstFrameRender(player, info);
        VideoPlayer.VideoPlayerListener videoPlayerListener = this.videoPlayerListener;
        if (videoPlayerListener != null) {
            videoPlayerListener.onRendered();
        }
        View view = this.coverView;
        if (view != null) {
            // Sets the cover to 8 (GONE) to show the video, the counterpart of SVEvvivoVideoPlayer
            // making it visible for each new source.
            view.setVisibility(8);
        }
    }

    @Override
    public void onPause() {
        VideoPlayer.VideoPlayerListener videoPlayerListener = this.videoPlayerListener;
        if (videoPlayerListener != null) {
            videoPlayerListener.onPause();
        }
    }

    @Override
    public void onPrepared(IVideoPlayer player) {
        super.onPrepared(player);
        VideoPlayer.VideoPlayerListener videoPlayerListener = this.videoPlayerListener;
        if (videoPlayerListener != null) {
            videoPlayerListener.onPrepared();
        }
    }

    @Override
    public void onStart() {
        VideoPlayer.VideoPlayerListener videoPlayerListener = this.videoPlayerListener;
        if (videoPlayerListener != null) {
            videoPlayerListener.onPlay();
        }
    }
}
