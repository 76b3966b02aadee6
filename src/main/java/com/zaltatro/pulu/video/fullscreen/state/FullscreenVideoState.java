/*
 * Holds the current video and decides whether a requested display mode may be used.
 * isDisplayStateAllowed returns true only when all of these hold: the target equals the current
 * mode (a null current counts as FEED_NORMAL), VideoShapeUtils.isLandscape accepts the held video,
 * the device is not a tablet by configuration, and it is not a fold screen in pad layout.
 */
package com.zaltatro.pulu.video.fullscreen.state;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.pulu.video.bean.IVideo;

/**
 * 全屏视频状态管理器
 */
public final class FullscreenVideoState {

    private final VideoHolder holder = new VideoHolder();

    public void setVideo(IVideo video) {
        holder.setVideo(video);
    }

    public VideoHolder getVideoHolder() {
        return holder;
    }

    public IVideo getVideo() {
        return getVideoHolder().getVideo();
    }

    public boolean isDisplayStateAllowed(DisplayMode targetState, DisplayMode currentState) {
        DisplayMode current = currentState == null ? DisplayMode.FEED_NORMAL : currentState;
        if (targetState != current) {
            return false;
        }
        if (!holder.isVideoValid()) {
            return false;
        }

        if (ScreenLayoutHelper.isTabletByConfig()) {
            return false;
        }
        // A fold screen is allowed unless it is also in pad layout.
        return !SystemUtils.isFoldScreen() || !ScreenLayoutHelper.isPadLayout();
    }
}
