// Stand-in for the short-video media engine (native edit player, not rebuilt here): player seek started callback.
package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

public interface OnSeekListener {
    void onSeek(EditPlayer player);
}
