/*
 * Implements the fullscreen display context by forwarding each display event to one video view
 * holder, with no state of its own beyond that reference. Mode visibility setters go to the
 * controls' setModeVisible with a DisplayMode. Other setters toggle specific panels directly: the
 * top UI container, the loading view, the immersive title bar and the feed overlay controls.
 * Lifecycle events trigger layout refreshes, a speed label update or an exit from fullscreen.
 */
package com.zaltatro.pulu.video.adapter;

import com.zaltatro.pulu.video.fullscreen.state.DisplayMode;
import com.zaltatro.pulu.video.fullscreen.state.VideoPlayerDisplayContext;

final class DisplayContextAdapter implements VideoPlayerDisplayContext {

    private final VideoAdapter.VideoViewHolder adapter;

    DisplayContextAdapter(VideoAdapter.VideoViewHolder adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPlayClick() {
        adapter.hideAllControls();
    }

    @Override
    public void onPauseClick() {
        adapter.updatePlaybackControls();
    }

    @Override
    public void onResumeFromBackground() {
        adapter.requestLayoutRefresh();
    }

    @Override
    public void setFeedNormalFullscreen(boolean show) {
        // Each of the four mode setters maps to exactly one DisplayMode constant: feed normal,
        // landscape fullscreen, landscape immersive or portrait immersive.
        adapter.getControls().setModeVisible(DisplayMode.FEED_NORMAL, show);
    }

    @Override
    public void onExitFullscreen() {
        adapter.refreshFullscreenLayout();
    }

    @Override
    public void setFeedPortraitMode(boolean show) {
        adapter.getControls().getTopUi().setContainerVisible(show);
    }

    @Override
    public void onImmersiveStart() {
        // Starting immersive mode resets the landscape immersive title.
        adapter.getControls().getLandscapeImmersiveUi().resetTitle();
    }

    @Override
    public void setImmersiveFlag(boolean show) {
        adapter.getControls().getLandscapeImmersiveUi().setTitleBarVisible(show);
    }

    @Override
    public void setProgressPosition(int bottomMargin) {
        // The bottom margin is passed to the holder unchanged.
        adapter.setBottomMargin(bottomMargin);
    }

    @Override
    public VideoAdapter.HostWindowInset getHostWindowInset() {
        return adapter.getWindowInset();
    }

    @Override
    public void setControlsVisible(boolean visible) {
        adapter.getControls().getFeedOverlay().setControlsVisible(visible);
    }

    @Override
    public void setBufferingVisible(boolean visible) {
        // The boolean is split into separate show and hide calls on the top UI loading view.
        if (visible) adapter.getControls().getTopUi().showLoadingView();
        else adapter.getControls().getTopUi().hideLoadingView();
    }

    @Override
    public void setLandscapeFullscreen(boolean show) {
        adapter.getControls().setModeVisible(DisplayMode.LANDSCAPE_FULLSCREEN, show);
    }

    @Override
    public void onVideoReady() {
        adapter.refreshPlayerLayout();
    }

    @Override
    public void onVideoEnd() {
        // The end of a video only refreshes the speed label here.
        adapter.updateSpeedLabel();
    }

    @Override
    public void onVideoError() {
        // A playback error leaves fullscreen.
        adapter.exitFullscreen();
    }

    @Override
    public void setLandscapeImmersive(boolean show) {
        adapter.getControls().setModeVisible(DisplayMode.LANDSCAPE_IMMERSIVE, show);
    }

    @Override
    public void setPortraitImmersive(boolean show) {
        adapter.getControls().setModeVisible(DisplayMode.PORTRAIT_IMMERSIVE, show);
    }
}
