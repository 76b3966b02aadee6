/*
 * Declares what a short-video player offers its caller. The caller registers listeners, hands it a
 * source as a path, a DataSource, one SourceInfo or a list of SourceInfo with a start offset, and
 * attaches a Surface with its size, rotation and scale. It then drives playback through prepare or
 * prepareAsync, start, pause, seekTo and stop, and reads back position, duration, video size,
 * rotation, frame rate and play state. Most nested listener types pass the SourceInfo an event
 * concerns along with the player, so a caller playing a list can tell which entry the event is
 * about. OnPreparedListener2 passes the player alone.
 */
package com.zaltatro.svplayer;

import android.view.Surface;

import com.zaltatro.svplayer.api.IEffectWrapper;
import com.zaltatro.svplayer.api.IKGAudioEffectProcessor;
import com.zaltatro.svplayer.api.IPlayerCallback;
import com.zaltatro.svplayer.api.ISwapDecoderListener;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.media.player.decoder.FrameLoadListener;
import com.zaltatro.svplayer.media.player.listener.FrameDemuxStartListener;
import com.zaltatro.svplayer.media.player.listener.OnPlayerReadyListener;
import com.zaltatro.svplayer.media.player.listener.OnUnCompleteCacheEofListener;
import com.zaltatro.svplayer.media.player.listener.OnVideoSizeChangedListener;
import com.zaltatro.svplayer.media.player.listener.RenderStartListener;
import com.zaltatro.svplayer.media.player.listener.RenderUpdateListener;

import java.util.List;

/**
 * A short-video player: the members its two players (KuPlayer, MediaPlayerVideoPlayer) implement.
 * Listener callbacks carry the player and the source they concern (null where the player has none).
 */
public interface IVideoPlayer {

    interface OnPreparedListener2 {
        void onPrepared(IVideoPlayer player);
    }

    interface OnCompletionListener2 {
        void onCompletion(IVideoPlayer player, SourceInfo sourceInfo);
    }

    interface OnSeekCompleteListener2 {
        void onSeekComplete(IVideoPlayer player, SourceInfo sourceInfo);
    }

    /**
     * Unlike the other nested listeners, this one and OnInfoListener2 return a boolean to the
     * player rather than void.
     */
    interface OnErrorListener2 {
        boolean onError(IVideoPlayer player, SourceInfo sourceInfo, int what, int extra);
    }

    interface OnInfoListener2 {
        boolean onInfo(IVideoPlayer player, SourceInfo sourceInfo, int what, int extra);
    }

    /**
     * Groups three buffering callbacks in one listener: progress as a percent, the start of
     * buffering with a preload time and a download speed, and its end with the download speed.
     */
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IVideoPlayer player, SourceInfo sourceInfo, int percent);

        void onBufferingStart(IVideoPlayer player, SourceInfo sourceInfo, int preloadTime, int downloadSpeedBps);

        void onBufferingEnd(IVideoPlayer player, SourceInfo sourceInfo, int downloadSpeedBps);
    }

    interface OnStoppedListener {
        void onStopped(IVideoPlayer player, SourceInfo sourceInfo);
    }

    interface OnFirstFrameRenderListener {
        void onFirstFrameRender(IVideoPlayer player, SourceInfo sourceInfo);
    }

    interface OnFirstFrameDemuxListener {
        void onFirstFrameDemux(IVideoPlayer player, SourceInfo sourceInfo);
    }

    /**
     * Several setters take listener types from the listener and decoder packages rather than the
     * nested interfaces above, so their callback signatures are set there.
     */
    void setOnRenderStartListener(RenderStartListener renderStartListener);

    void setOnErrorListener(OnErrorListener2 onErrorListener);

    void setOnSeekCompleteListener(OnSeekCompleteListener2 onSeekCompleteListener);

    void setOnFirstFrameDemuxListener(OnFirstFrameDemuxListener onFirstFrameDemuxListener);

    void setOnPreparedListener(OnPreparedListener2 onPreparedListener);

    void setOnStoppedListener(OnStoppedListener onStoppedListener);

    void setOnCompletionListener(OnCompletionListener2 onCompletionListener);

    void setOnFirstFrameRenderListener(OnFirstFrameRenderListener onFirstFrameRenderListener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener);

    void setOnFrameDemuxStartListener(FrameDemuxStartListener frameDemuxStartListener);

    /**
     * Despite its name, this registers an OnPlayerReadyListener; the seek-complete callback is
     * registered through setOnSeekCompleteListener.
     */
    void setOnSeekListener(OnPlayerReadyListener onPlayerReadyListener);

    void setOnReleaseListener(OnReleaseListener onReleaseListener);

    void setOnSwapDecoderListener(ISwapDecoderListener decoderListener);

    void setOnInfoListener(OnInfoListener2 onInfoListener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener);

    void setOnRenderUpdateListener(RenderUpdateListener renderUpdateListener);

    void setEventUnCompleteCacheEofListener(OnUnCompleteCacheEofListener listener);

    void updateGLRenderParam(int maxCacheFrameCount, int needCacheFrameCount);

    void setKGAudioEffectProcessor(IKGAudioEffectProcessor processor);

    void setPlaybackSpeed(float speed);

    void setIsUseMediacodec(boolean isUseMediacodec);

    void setLoadSourceInfoCallback(FrameLoadListener frameLoadListener);

    void setExternalPts(long currentPts);

    void setClockPts(long currentPts);

    void seekTo(int msec);

    void seekTo(int msec, int mode);

    void setSphereViewAngle(float[] matrix, int count);

    void pause();

    void prepare();

    void prepareAsync();

    void releaseSurface();

    void setVolume(float volume);

    void setPlayerCallback(IPlayerCallback callback);

    void queueEvent(Runnable event);

    void onSurfaceTextureSizeChanged(int width, int height);

    void stop();

    void start();

    /**
     * Marked deprecated; the overloads below take a path with a hardware flag, a path with a proxy
     * head string, or SourceInfo entries with a start offset.
     */
    @Deprecated
    void setDataSource(DataSource source);

    void setDataSource(String videoPath, boolean hardware);

    void setDataSource(String videoPath, String proxyHeadStr, boolean hardware);

    void setDataSource(SourceInfo sourceInfo, long offset);

    /**
     * With a list of sources, getCurrentVideoIndex and resetSourceInfo refer to entries of that
     * list by index.
     */
    void setDataSource(List<SourceInfo> sourceInfoList, long offset);

    void resetSourceInfo(int index, SourceInfo sourceInfo);

    /**
     * Besides the surface and its size, it takes a rotation and separate horizontal and vertical
     * scale factors, and it returns a boolean.
     */
    boolean setSurface(Surface surface, int surfaceWidth, int surfaceHeight, int rotation, float scaleX, float scaleY);

    boolean hasAudio();

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoRotation();

    float getFrameRate();

    int getPlayState();

    IEffectWrapper getIEffectWrapper();

    void setAudioMute(boolean mute);

    String getCurrentPlayInfoString();

    void setSVPlayerViedID(long viewId);

    int getCurrentVideoIndex();

    String getComment();
}
