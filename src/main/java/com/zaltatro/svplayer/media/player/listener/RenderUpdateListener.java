/*
 * Callback that receives the player and its source on a render update.
 */
package com.zaltatro.svplayer.media.player.listener;

import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.media.common.SourceInfo;

public interface RenderUpdateListener {
    void OnRenderUpdate(IVideoPlayer player, SourceInfo sourceInfo);
}
