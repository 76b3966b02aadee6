package com.zaltatro.pulu.video.adapter;

import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.fullscreen.state.DisplayMode;
import com.zaltatro.pulu.video.fullscreen.ui.VideoPlayerUiActionCallbacks;

/**
 * 播放器 UI 操作回调桥接，把按钮操作转发给 VideoViewHolder。
 */
final class PlayerUiActionBridge implements VideoPlayerUiActionCallbacks {

    private final VideoAdapter.VideoViewHolder adapter;

    PlayerUiActionBridge(VideoAdapter.VideoViewHolder adapter) {
        this.adapter = adapter;
    }

    @Override public boolean shouldInterceptBack() {
        // Back is intercepted only in landscape fullscreen. Every other mode lets it pass.
        return adapter.getDisplayMode() == DisplayMode.LANDSCAPE_FULLSCREEN;
    }

    @Override public void onBackClick() {
        adapter.stopLongPressSpeed();
    }

    @Override public void onShareClick() {
        // Several buttons call onLandscapeTap before their own action, so keep that order when
        // adding one.
        adapter.restartAutoHide();
        adapter.stopPinch();
    }

    @Override public void onPrevClick() {
        adapter.restartAutoHide();
        adapter.toggleProgressLock();
    }

    @Override public void onNextClick() {
        adapter.handleGestureEnd();
    }

    @Override public void onPlayPauseClick() {
        adapter.togglePlayPause();
    }

    @Override public void onMoreClick() {
        adapter.restartAutoHide();
        adapter.resumeLongPress();
    }

    @Override public void onCollectChanged(boolean collected) {
        // notifyFeedFullscreenBack runs only when collected becomes true. onLandscapeBack runs for
        // both values.
        if (collected) adapter.notifyFeedFullscreenBack();
        adapter.onLandscapeBack();
    }

    @Override public void onFullscreenToggle() {
        adapter.restartAutoHide();
        adapter.onExitLandscape();
    }

    @Override public void onReplayClick() {
        adapter.applyFullscreenScaleFromState();
    }

    @Override public void onMuteChanged(boolean muted) {
        // The feed is notified only on mute. The delayed action is cancelled for both values.
        if (muted) adapter.notifyFeedFullscreenBack();
        adapter.cancelDelayedAction();
    }

    @Override public void onVolumeChanged(int volume) {
        adapter.setVolume(volume);
    }

    @Override public void onDanmakuClick() {
        adapter.releaseLongPress();
    }

    @Override public void onCoverClick() {
        adapter.restartAutoHide();
        adapter.onEnterLandscape();
    }

    @Override public void onSpeedChanged(float scale) {
        adapter.restartAutoHide();
        adapter.setPlaybackSpeed(scale);
        adapter.onResetGesture();
    }

    @Override public void onErrorShown() {
        adapter.onPressLandscape();
    }

    @Override public void onRetryClick() {
        adapter.restartAutoHide();
        IVideo currentVideo = adapter.getVideo();
        // With no current video nothing is reported, and a null listener is skipped.
        if (currentVideo == null) return;
        VideoAdapter.OnVideoActionListener listener = adapter.getActionListener();
        // The listener gets both the video and this holder.
        if (listener != null) listener.onVideoRecycled(currentVideo, adapter);
    }

    @Override public void onLoadingComplete() {
        adapter.onLongPressStart();
    }

    @Override public void onSeekTo(int position) {
        adapter.setVolumeFeedback(position);
    }

    @Override public void onLockChanged(boolean locked) {
        adapter.requestDisallowIntercept(locked);
    }

    @Override public void onPlayingChanged(boolean isPlaying) {
        // requestFullscreenMode runs only when playback starts. enterLongPressState runs for both
        // values.
        if (isPlaying) adapter.requestFullscreenMode();
        adapter.enterLongPressState();
    }
}
