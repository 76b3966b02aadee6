// Stand-in for the ThumbPlayer video player SDK (com.tencent.thumbplayer, no registry serves it): the
// player interface, with the members the app's player wrapper calls (TPPlayerFactory makes one).
package com.tencent.thumbplayer.api;

import android.view.Surface;

public interface ITPPlayer {
    void setDataSource(String url);

    void setVideoInfo(TPVideoInfo videoInfo);

    void setSurface(Surface surface);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(int positionMs);

    void seekTo(int positionMs, int mode);

    void setLoopback(boolean loopback);

    void setOutputMute(boolean mute);

    long getCurrentPositionMs();

    long getDurationMs();

    int getVideoWidth();

    int getVideoHeight();

    void setOnPreparedListener(ITPPlayerListener.IOnPreparedListener listener);

    void setOnCompletionListener(ITPPlayerListener.IOnCompletionListener listener);

    void setOnInfoListener(ITPPlayerListener.IOnInfoListener listener);

    void setOnErrorListener(ITPPlayerListener.IOnErrorListener listener);

    void setOnSeekCompleteListener(ITPPlayerListener.IOnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(ITPPlayerListener.IOnVideoSizeChangedListener listener);

    void setOnPlayerStateChangeListener(ITPPlayerListener.IOnStateChangeListener listener);
}
