/*
 * Contract for binding extra playback UI to a video. A binder receives the video and play source,
 * the UI and seek callbacks, fullscreen changes, swipes, progress updates and messages, and is
 * released at the end. EMPTY implements every method as a no-op and answers false to both of its
 * queries.
 */
package com.zaltatro.pulu.video.core.extension;

import android.content.Context;

import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.fullscreen.state.DisplayMode;
import com.zaltatro.pulu.video.fullscreen.ui.VideoPlayerUiActionCallbacks;
import com.zaltatro.pulu.video.fullscreen.widget.VideoProgressSeekBinder;

/**
 * 补充播放页 UI 绑定器。
 */
public interface VideoSupplementUiBinder {
    /**
     * seekTo is a boxed Integer, so callers can pass null. autoPlay is passed as a separate flag.
     */
    void bindVideo(Context context, IVideo video, Integer seekTo, boolean autoPlay);

    void setPlaySource(gesture.DoubleTapEvent event);

    void setUiCallbacks(VideoPlayerUiActionCallbacks uiActionCallbacks);

    void setSeekCallback(VideoProgressSeekBinder.Callback callback);

    boolean isSupplementVisible();

    void onFullscreenStateChanged(DisplayMode displayMode, boolean fullscreen);

    /**
     * Returns whether the binder took the swipe. EMPTY returns false, which leaves the gesture to
     * the caller.
     */
    boolean consumeSwipe(float distance, float totalX);

    void setProgress(int progress);

    void onMessageShown(int position, String title, String content);

    void release();

    /**
     * Shared instance with no fields, so one object serves every caller.
     */
    VideoSupplementUiBinder EMPTY = new VideoSupplementUiBinder() {
        @Override
        public void bindVideo(Context context, IVideo video, Integer seekTo, boolean autoPlay) {
        }

        @Override
        public void setPlaySource(gesture.DoubleTapEvent event) {
        }

        @Override
        public void setUiCallbacks(VideoPlayerUiActionCallbacks uiActionCallbacks) {
        }

        @Override
        public void setSeekCallback(VideoProgressSeekBinder.Callback callback) {
        }

        @Override
        public boolean isSupplementVisible() {
            return false;
        }

        @Override
        public void onFullscreenStateChanged(DisplayMode displayMode, boolean fullscreen) {
        }

        @Override
        public boolean consumeSwipe(float distance, float totalX) {
            return false;
        }

        @Override
        public void setProgress(int progress) {
        }

        @Override
        public void onMessageShown(int position, String title, String content) {
        }

        @Override
        public void release() {
        }
    };
}
