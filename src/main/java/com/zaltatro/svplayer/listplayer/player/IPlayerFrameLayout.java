package com.zaltatro.svplayer.listplayer.player;

import com.zaltatro.shortvideo.widget.SVResizeImageView;
import com.zaltatro.svplayer.api.SVPlayerView;

/**
 * A list item's player host: the player view and the cover image drawn over it until the first
 * frame shows.
 */
public interface IPlayerFrameLayout {

    SVResizeImageView getCover();

    SVPlayerView getPlayer();
}
