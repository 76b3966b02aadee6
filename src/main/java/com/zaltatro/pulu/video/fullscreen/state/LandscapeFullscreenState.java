/*
 * Landscape fullscreen: shows buffering, runs only the common callbacks, and puts progress at
 * position 0.
 */
package com.zaltatro.pulu.video.fullscreen.state;

public final class LandscapeFullscreenState extends BaseDisplayState {
    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.LANDSCAPE_FULLSCREEN;
    }

    @Override
    public void apply(VideoPlayerDisplayContext context) {
        applyFlags(context, false, false, true, false);
        applyCommon(context);
        context.setProgressPosition(0);
    }
}
