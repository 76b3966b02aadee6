package com.zaltatro.android.app.player.climax.selectsong.utils;

/**
 * Durations (ms) of the climax-selection play mode.
 */
public class AudioClimaxSelectSongConst {
    /** Length of the climax part that is played (the player window is 30000 ms). */
    public static final long CLIMAX_DURATION = 30000L;
    /** A VIP listen part no longer than this is too short to hold a climax part and is not used. */
    public static final long VIP_ACCEPTABLE_DURATION = CLIMAX_DURATION;
    /** A clip no longer than this is empty and is rejected. */
    public static final long MIN_CLIP_DURATION = 0L;
}
