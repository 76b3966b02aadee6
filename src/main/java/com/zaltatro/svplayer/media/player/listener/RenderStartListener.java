/*
 * Callback that receives the player and its source when rendering starts.
 */
package com.zaltatro.svplayer.media.player.listener;

import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.media.common.SourceInfo;

public interface RenderStartListener {
    void onRenderStart(IVideoPlayer player, SourceInfo sourceInfo);
}
