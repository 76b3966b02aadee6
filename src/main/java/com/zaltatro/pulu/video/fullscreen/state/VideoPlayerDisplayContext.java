/*
 * Target that the display states write to: mode flags, visibility of controls, buffering and
 * immersive UI, progress position, and player callbacks, each state firing them in its own order.
 * getHostWindowInset supplies the top inset at which the feed and portrait states place progress.
 */
package com.zaltatro.pulu.video.fullscreen.state;

import com.zaltatro.pulu.video.adapter.VideoAdapter;

public interface VideoPlayerDisplayContext {
    void setFeedNormalFullscreen(boolean fullscreen);
    void setFeedPortraitMode(boolean portraitMode);
    void setPortraitImmersive(boolean immersive);
    void setLandscapeFullscreen(boolean fullscreen);
    void setLandscapeImmersive(boolean immersive);
    void setImmersiveFlag(boolean immersive);
    void setControlsVisible(boolean visible);
    void setBufferingVisible(boolean visible);
    void onImmersiveStart();
    void setProgressPosition(int position);
    void onResumeFromBackground();
    void onExitFullscreen();
    void onPlayClick();
    void onPauseClick();
    void onVideoError();
    void onVideoEnd();
    void onVideoReady();
    VideoAdapter.HostWindowInset getHostWindowInset();
}
