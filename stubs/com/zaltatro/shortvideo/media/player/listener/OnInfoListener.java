// Stand-in for the short-video media engine (native edit player, not rebuilt here): player info callback (what/extra codes); true when handled.
package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

public interface OnInfoListener {
    boolean onInfo(EditPlayer player, int what, int extra);
}
