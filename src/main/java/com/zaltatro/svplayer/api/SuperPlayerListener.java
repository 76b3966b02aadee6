/*
 * A no-op ISuperPlayerListener, so callers only override the events they need.
 */
package com.zaltatro.svplayer.api;

import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.media.common.SourceInfo;

/** ISuperPlayerListener that does nothing; subclasses override the events they want (errors unhandled). */
public abstract class SuperPlayerListener implements ISuperPlayerListener {

    @Override
    public void onPrepared(IVideoPlayer player) {
    }

    @Override
    public void onFirstFrameRender(IVideoPlayer player, SourceInfo sourceInfo) {
    }

    @Override
    public void onBufferingStart(IVideoPlayer player, SourceInfo sourceInfo, int what, int extra) {
    }

    @Override
    public void onBufferingEnd(IVideoPlayer player, SourceInfo sourceInfo, int extra) {
    }

    @Override
    public void onSeekComplete(IVideoPlayer player) {
    }

    @Override
    public void onCompletion(IVideoPlayer player) {
    }

    /**
     * Returning false reports the error as not handled; SVPlayerView ignores this value and
     * returns true to its player itself.
     */
    @Override
    public boolean onError(IVideoPlayer player, SourceInfo sourceInfo, int what, int extra) {
        return false;
    }

    @Override
    public void onStopped(IVideoPlayer player) {
    }
}
