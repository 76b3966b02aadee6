/*
 * Contract for a player bar that reports whether playback is running.
 */
package com.zaltatro.android.mv.player.bar;

public interface IMVPlayerBar {
    public boolean isPlaying();
}
