/*
 * Feed mode: shows controls, fires the play and error callbacks before the common ones, and puts
 * progress at the host window's top inset.
 */
package com.zaltatro.pulu.video.fullscreen.state;

public final class FeedNormalState extends BaseDisplayState {
    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.FEED_NORMAL;
    }

    @Override
    public void apply(VideoPlayerDisplayContext context) {
        applyFlags(context, true, false, false, false);
        context.onPlayClick();
        context.onVideoError();
        applyCommon(context);
        context.setProgressPosition(context.getHostWindowInset().getTopInset());
    }
}
