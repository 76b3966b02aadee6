package com.zaltatro.svplayer.api;

/** A callback a player may be given (the players only keep it; no member is called in the tree). */
public interface IPlayerCallback {
}
