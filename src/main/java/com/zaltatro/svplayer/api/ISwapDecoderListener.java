package com.zaltatro.svplayer.api;

/** Listener for a player's decoder swap (the players only keep it; no member is called in the tree). */
public interface ISwapDecoderListener {
}
