package com.zaltatro.svplayer;

/** Told when a player has released its resources. */
public interface OnReleaseListener {
    void onRelease();
}
