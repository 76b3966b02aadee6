/*
 * Callback interface receiving the IVideoPlayer together with a new width and height.
 */
package com.zaltatro.svplayer.media.player.listener;

import com.zaltatro.svplayer.IVideoPlayer;

public interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(IVideoPlayer player, int width, int height);
}
