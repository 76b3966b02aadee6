// Stand-in for the short-video media engine (native edit player, not rebuilt here): playback completed callback.
package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

public interface OnCompletionListener {
    void onCompletion(EditPlayer player);
}
