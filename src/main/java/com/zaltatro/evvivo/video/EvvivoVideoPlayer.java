package com.zaltatro.evvivo.video;

import android.view.ViewGroup;

/**
 * The player behind an Evvivo video view: a VideoPlayer that puts its own view into the given
 * parent, and also takes the page's autoplay flag and cover image.
 */
public interface EvvivoVideoPlayer extends VideoPlayer {
    void attach(ViewGroup parent);

    void setAutoPlay(boolean autoPlay);

    void setCover(String cover);
}
