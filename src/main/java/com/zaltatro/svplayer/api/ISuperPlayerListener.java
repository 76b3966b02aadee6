package com.zaltatro.svplayer.api;

import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.media.common.SourceInfo;

/** Playback events of a player view with the source they concern (SVPlayerView.setSuperPlayerListener). */
public interface ISuperPlayerListener {
    void onPrepared(IVideoPlayer player);

    void onFirstFrameRender(IVideoPlayer player, SourceInfo sourceInfo);

    void onBufferingStart(IVideoPlayer player, SourceInfo sourceInfo, int what, int extra);

    void onBufferingEnd(IVideoPlayer player, SourceInfo sourceInfo, int extra);

    void onSeekComplete(IVideoPlayer player);

    void onCompletion(IVideoPlayer player);

    /** @return true when the error was handled */
    boolean onError(IVideoPlayer player, SourceInfo sourceInfo, int what, int extra);

    void onStopped(IVideoPlayer player);
}
