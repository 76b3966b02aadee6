/*
 * Callback interface that receives the IVideoPlayer named in onPlayerReady.
 */
package com.zaltatro.svplayer.media.player.listener;

import com.zaltatro.svplayer.IVideoPlayer;

public interface OnPlayerReadyListener {
    void onPlayerReady(IVideoPlayer player);
}
