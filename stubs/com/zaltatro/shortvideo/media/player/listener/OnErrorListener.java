// Stand-in for the short-video media engine (native edit player, not rebuilt here): player error callback; true when handled.
package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

public interface OnErrorListener {
    boolean onError(EditPlayer player, int what, int extra);
}
