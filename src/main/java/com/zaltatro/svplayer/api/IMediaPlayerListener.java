/*
 * Declares the playback callbacks a player view forwards to the app. Unlike IVideoPlayer's nested
 * listeners, these pass the player and the event codes but no SourceInfo, and only onError returns
 * a value.
 */
package com.zaltatro.svplayer.api;

import com.zaltatro.svplayer.IVideoPlayer;

/** Playback events of a player view (SVPlayerView.setPlayerListener). */
public interface IMediaPlayerListener {
    void onPrepared(IVideoPlayer player);

    void onFirstFrameDemux(IVideoPlayer player);

    void onFirstFrameRender(IVideoPlayer player);

    void onBufferingStart(IVideoPlayer player, int what, int extra);

    void onBufferingEnd(IVideoPlayer player, int extra);

    void onBufferingUpdate(IVideoPlayer player, int percent);

    void onInfo(IVideoPlayer player, int what, int extra);

    void onSeekComplete(IVideoPlayer player);

    void onCompletion(IVideoPlayer player);

    /** @return true when the error was handled */
    boolean onError(IVideoPlayer player, int what, int extra);

    void onStopped(IVideoPlayer player);
}
