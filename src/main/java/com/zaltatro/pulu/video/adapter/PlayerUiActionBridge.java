/*
 * Turns player UI callbacks into calls on one VideoAdapter.VideoViewHolder, keeping no state
 * beyond that holder reference. Many handlers first restart the holder's auto-hide timer and then
 * run a second action, so a tap keeps the controls up. The collect, mute and playing handlers add
 * their extra call only for true, then run a common call for both values. Back is intercepted only
 * while the holder is in landscape fullscreen.
 */
package com.zaltatro.pulu.video.adapter;

import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.fullscreen.state.DisplayMode;
import com.zaltatro.pulu.video.fullscreen.ui.VideoPlayerUiActionCallbacks;

/**
 * 播放器 UI 操作回调桥接，把按钮操作转发给 VideoViewHolder。
 */
final class PlayerUiActionBridge implements VideoPlayerUiActionCallbacks {

    /**
     * Every callback reads or calls through this holder; it is set once in the constructor and
     * never replaced.
     */
    private final VideoAdapter.VideoViewHolder adapter;

    PlayerUiActionBridge(VideoAdapter.VideoViewHolder adapter) {
        this.adapter = adapter;
    }

    @Override public boolean shouldInterceptBack() {
        return adapter.getDisplayMode() == DisplayMode.LANDSCAPE_FULLSCREEN;
    }

    @Override public void onBackClick() {
        adapter.stopLongPressSpeed();
    }

    @Override public void onShareClick() {
        adapter.restartAutoHide();
        adapter.hidePinchGuide();
    }

    @Override public void onPrevClick() {
        adapter.restartAutoHide();
        adapter.toggleLandscapeControls();
    }

    @Override public void onNextClick() {
        adapter.restoreScale();
    }

    @Override public void onPlayPauseClick() {
        adapter.togglePlayPause();
    }

    @Override public void onMoreClick() {
        adapter.restartAutoHide();
        adapter.toggleLandscapeControls();
    }

    @Override public void onCollectChanged(boolean collected) {
        // notifyFeedFullscreenBack runs only when collected becomes true. The delayed action is
        // cancelled for both values, as on a commit.
        if (collected) adapter.notifyFeedFullscreenBack();
        // This runs for false as well as true, so toggling collect either way cancels the pending
        // auto-hide.
        adapter.cancelAutoHide(false);
    }

    @Override public void onFullscreenToggle() {
        adapter.restartAutoHide();
        adapter.showVolume();
    }

    @Override public void onReplayClick() {
        adapter.restoreScale();
    }

    @Override public void onMuteChanged(boolean muted) {
        if (muted) adapter.notifyFeedFullscreenBack();
        adapter.cancelAutoHide(false);
    }

    @Override public void onVolumeChanged(int volume) {
        // The volume value is handed to setBrightness unchanged, with no range check in this
        // bridge.
        adapter.setBrightness(volume);
    }

    @Override public void onDanmakuClick() {
        adapter.stopLongPressSpeed();
    }

    @Override public void onCoverClick() {
        adapter.restartAutoHide();
        adapter.showBrightness();
    }

    @Override public void onSpeedChanged(float scale) {
        adapter.restartAutoHide();
        adapter.setPlaybackSpeed(scale);
        adapter.hideLandscapeControls();
    }

    @Override public void onErrorShown() {
        adapter.hideLandscapeControlsNow();
    }

    @Override public void onRetryClick() {
        adapter.restartAutoHide();
        IVideo currentVideo = adapter.getVideo();
        // Without a bound video there is nothing to report, so retry ends after restarting
        // auto-hide.
        if (currentVideo == null) return;
        VideoAdapter.OnVideoActionListener listener = adapter.getActionListener();
        // A missing listener skips the report; a present one gets the current video together with
        // this holder.
        if (listener != null) listener.onVideoRecycled(currentVideo, adapter);
    }

    @Override public void onLoadingComplete() {
        adapter.onLongPress();
    }

    @Override public void onSeekTo(int position) {
        // The seek position goes to setVolume as is; no clamping happens here.
        adapter.setVolume(position);
    }

    @Override public void onLockChanged(boolean locked) {
        // The lock flag is passed straight through, so unlocking passes false.
        adapter.requestDisallowIntercept(locked);
    }

    @Override public void onPlayingChanged(boolean isPlaying) {
        // A volume slider drag starts the volume adjustment (ended on the drag's commit or cancel).
        // enterLongPressState runs for both values.
        if (isPlaying) adapter.beginVolumeAdjust();
        // This runs for both playing and paused, so the controls are refreshed on every change.
        adapter.updatePlaybackControls();
    }
}
