// Stand-in for the short-video media engine (native edit player, not rebuilt here): player first frame rendered callback.
package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

public interface OnRenderStartListener {
    void onRenderStart(EditPlayer player);
}
