/*
 * One display mode, which reports its mode and applies its settings to a context.
 */
package com.zaltatro.pulu.video.fullscreen.state;

public interface VideoPlayerDisplayState {
    DisplayMode getDisplayMode();

    void apply(VideoPlayerDisplayContext context);
}
