/*
 * Forwards seek-bar drag events from VideoProgressSeekBinder to a VideoViewHolder: a start with an
 * anchor x, moves with progress, and an end with the final progress. canStartSeek lets the holder
 * refuse a drag before it begins.
 */
package com.zaltatro.pulu.video.adapter;

import com.zaltatro.pulu.video.fullscreen.widget.VideoProgressSeekBinder;

/**
 * 进度拖动回调桥接，全部委派给 VideoViewHolder。
 */
final class ProgressSeekCallbackBridge implements VideoProgressSeekBinder.Callback {

    private final VideoAdapter.VideoViewHolder adapter;

    ProgressSeekCallbackBridge(VideoAdapter.VideoViewHolder adapter) {
        this.adapter = adapter;
    }

    @Override public void onSeekStart(VideoProgressSeekBinder.ScreenMode mode, int anchorX) {
        adapter.onSeekStart(mode, anchorX);
    }

    @Override public void onSeekMove(VideoProgressSeekBinder.ScreenMode mode, int progress) {
        adapter.onSeekProgress(mode, progress);
    }

    @Override public void onSeekEnd(int progress) {
        adapter.onSeekEnd(progress);
    }

    /**
     * The answer comes from canSeek on every call; nothing is cached here.
     */
    @Override public boolean canStartSeek() {
        return adapter.canSeek();
    }
}
