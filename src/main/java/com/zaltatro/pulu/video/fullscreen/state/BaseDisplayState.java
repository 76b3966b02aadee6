/*
 * Shared steps for the display states, which call applyFlags first and applyCommon after any
 * mode-specific callbacks.
 */
package com.zaltatro.pulu.video.fullscreen.state;

abstract class BaseDisplayState implements VideoPlayerDisplayState {

    /**
     * Each caller sets exactly one mode flag, and portrait mode is set true in every mode.
     * Controls follow feedNormalFullscreen, buffering follows landscapeFullscreen and the
     * immersive flag follows landscapeImmersive. onImmersiveStart fires last.
     */
    protected final void applyFlags(
            VideoPlayerDisplayContext context,
            boolean feedNormalFullscreen,
            boolean portraitImmersive,
            boolean landscapeFullscreen,
            boolean landscapeImmersive
    ) {
        context.setFeedPortraitMode(true);
        context.setFeedNormalFullscreen(feedNormalFullscreen);
        context.setPortraitImmersive(portraitImmersive);
        context.setLandscapeFullscreen(landscapeFullscreen);
        context.setLandscapeImmersive(landscapeImmersive);
        context.setControlsVisible(feedNormalFullscreen);
        context.setBufferingVisible(landscapeFullscreen);
        context.setImmersiveFlag(landscapeImmersive);
        context.onImmersiveStart();
    }

    protected final void applyCommon(VideoPlayerDisplayContext context) {
        context.onPauseClick();
        context.onVideoEnd();
        context.onResumeFromBackground();
        context.onExitFullscreen();
        context.onVideoReady();
    }
}
