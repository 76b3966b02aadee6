/*
 * The player display modes. FEED_NORMAL is the default wherever a mode is null or unknown.
 */
package com.zaltatro.pulu.video.fullscreen.state;

public enum DisplayMode {
    FEED_NORMAL,
    PORTRAIT_IMMERSIVE,
    LANDSCAPE_FULLSCREEN,
    LANDSCAPE_IMMERSIVE
}
