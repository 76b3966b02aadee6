/*
 * Holds the current video. Only code in the same package can replace it, and it counts as valid
 * when VideoShapeUtils.isLandscape accepts it.
 */
package com.zaltatro.pulu.video.fullscreen.state;

import com.zaltatro.pulu.video.bean.IVideo;

/**
 * 视频持有器
 * 负责持有当前视频
 */
public final class VideoHolder {

    private IVideo video;

    void setVideo(IVideo video) {
        this.video = video;
    }

    public IVideo getVideo() {
        return video;
    }

    public boolean isVideoValid() {
        return VideoShapeUtils.isLandscape(video);
    }
}
