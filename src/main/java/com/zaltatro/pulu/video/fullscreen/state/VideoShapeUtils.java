package com.zaltatro.pulu.video.fullscreen.state;

import com.zaltatro.pulu.video.bean.IVideo;

public final class VideoShapeUtils {
    public static boolean hasSize(IVideo video) {
        return video != null && video.getOriginVideoWidth() > 0 && video.getOriginVideoHeight() > 0;
    }

    public static boolean isPortrait(IVideo video) {
        // Videos without both dimensions positive count as landscape. Square videos count as
        // portrait.
        if (!hasSize(video)) return false;
        return video.getOriginVideoHeight() >= video.getOriginVideoWidth();
    }

    public static boolean isLandscape(IVideo video) {
        return !isPortrait(video);
    }

    /** A video of known size that is wider than tall: the one a wide container shows full width. */
    public static boolean shouldUseLandscapeFit(IVideo video) {
        return hasSize(video) && isLandscape(video);
    }
}
