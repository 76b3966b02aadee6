/*
 * Portrait immersive: same callbacks and top-inset progress position as feed mode, but with
 * controls hidden and only the portrait immersive flag set.
 */
package com.zaltatro.pulu.video.fullscreen.state;

public final class PortraitImmersiveState extends BaseDisplayState {
    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.PORTRAIT_IMMERSIVE;
    }

    @Override
    public void apply(VideoPlayerDisplayContext context) {
        applyFlags(context, false, true, false, false);
        context.onPlayClick();
        context.onVideoError();
        applyCommon(context);
        context.setProgressPosition(context.getHostWindowInset().getTopInset());
    }
}
