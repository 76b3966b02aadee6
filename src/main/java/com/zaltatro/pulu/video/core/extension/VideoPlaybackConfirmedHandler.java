/*
 * Serializable callback that receives the host and the video once playback is confirmed.
 */
package com.zaltatro.pulu.video.core.extension;

import com.zaltatro.pulu.video.bean.IVideo;

import java.io.Serializable;

public interface VideoPlaybackConfirmedHandler extends Serializable {
    void onPlaybackConfirmed(VideoPageActionHost host, IVideo video);
}
