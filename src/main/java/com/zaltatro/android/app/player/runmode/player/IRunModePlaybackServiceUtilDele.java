package com.zaltatro.android.app.player.runmode.player;

/** The run mode player's playback service utilities, bound to the main module by the router. */
public interface IRunModePlaybackServiceUtilDele {
}
