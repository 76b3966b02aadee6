/*
 * Landscape immersive: sets the immersive flag, fires the play callback before the common ones,
 * and puts progress at position 0.
 */
package com.zaltatro.pulu.video.fullscreen.state;

public final class LandscapeImmersiveState extends BaseDisplayState {
    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.LANDSCAPE_IMMERSIVE;
    }

    @Override
    public void apply(VideoPlayerDisplayContext context) {
        applyFlags(context, false, false, false, true);
        context.onPlayClick();
        applyCommon(context);
        context.setProgressPosition(0);
    }
}
