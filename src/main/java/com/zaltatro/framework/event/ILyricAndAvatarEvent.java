package com.zaltatro.framework.event;

/**
 * Callbacks when the player page shows a song's lyric or its singer avatar (reported as lyric
 * load statistics).
 */
public interface ILyricAndAvatarEvent {
    void onLyricShown();

    void onAvatarShown();
}
