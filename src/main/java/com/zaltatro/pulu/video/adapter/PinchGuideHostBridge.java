/*
 * Adapts a VideoViewHolder to the VideoPinchGuideController.Host interface by forwarding each
 * callback to one holder method. It keeps no state beyond the holder reference.
 */
package com.zaltatro.pulu.video.adapter;

import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.fullscreen.controller.VideoPinchGuideController;
import com.zaltatro.pulu.video.fullscreen.state.DisplayMode;

/**
 * 缩放引导宿主桥接，全部委派给 VideoViewHolder。
 */
final class PinchGuideHostBridge implements VideoPinchGuideController.Host {

    private final VideoAdapter.VideoViewHolder adapter;

    PinchGuideHostBridge(VideoAdapter.VideoViewHolder adapter) {
        this.adapter = adapter;
    }

    @Override public DisplayMode getDisplayMode() { return adapter.getDisplayMode(); }
    @Override public void onGuideShown() { adapter.requestLayoutRefresh(); }
    @Override public IVideo getVideo() { return adapter.getVideo(); }
    /**
     * Bounds are the fullscreen entry's target size for the requested display mode, not the
     * current size of any view.
     */
    @Override public int[] getGuideBounds(DisplayMode displayMode) {
        return adapter.getFullscreenEntry().getTargetSize(displayMode);
    }
}
