/*
 * Callback interface whose single method receives an IVideoPlayer and the SourceInfo involved.
 */
package com.zaltatro.svplayer.media.player.listener;

import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.media.common.SourceInfo;

public interface OnUnCompleteCacheEofListener {
    void onUnCompleteCacheEof(IVideoPlayer player, SourceInfo sourceInfo);
}
