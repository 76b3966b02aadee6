/*
 * Serializable callback reporting whether one video's first frame appeared, along with its
 * playback state.
 */
package com.zaltatro.pulu.video.core.extension;

import com.zaltatro.pulu.video.bean.IVideo;

import java.io.Serializable;

public interface VideoFirstFrameResultHandler extends Serializable {
    void onFirstFrameResult(VideoPageActionHost host, IVideo video, boolean firstFrameShown, int playbackState);
}
