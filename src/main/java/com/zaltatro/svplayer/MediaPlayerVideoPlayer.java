/*
 * Adapts Android's MediaPlayer to the IVideoPlayer interface, so a plain platform player can be
 * driven through the same calls as the other players. A single MediaPlayer, created with the
 * object, receives every call that is passed on. Each listener setter wraps the caller's listener
 * in the matching MediaPlayer callback, which reports this adapter as the source. HTTP paths go
 * through the MediaDownload proxy before they reach the player. Calls must follow MediaPlayer's
 * state order: set the data source and surface, prepare (or call prepareAsync and wait for the
 * prepared listener), then start, pause or seek; stop ends the player for good.
 */
package com.zaltatro.svplayer;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;

import com.zaltatro.svplayer.api.IEffectWrapper;
import com.zaltatro.svplayer.api.IKGAudioEffectProcessor;
import com.zaltatro.svplayer.api.IPlayerCallback;
import com.zaltatro.svplayer.api.ISwapDecoderListener;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.media.player.listener.FrameDemuxStartListener;
import com.zaltatro.svplayer.media.player.listener.OnPlayerReadyListener;
import com.zaltatro.svplayer.media.player.listener.OnUnCompleteCacheEofListener;
import com.zaltatro.svplayer.media.player.listener.OnVideoSizeChangedListener;
import com.zaltatro.svplayer.media.player.listener.RenderStartListener;
import com.zaltatro.svplayer.media.player.listener.RenderUpdateListener;
import com.zaltatro.svplayer.media.player.decoder.FrameLoadListener;
import com.zaltatro.svplayer.videocache.HttpUtils;

import java.io.IOException;
import java.util.List;

public class MediaPlayerVideoPlayer implements IVideoPlayer {

    /**
     * Log tag used with PlayerLog when prepare or setDataSource catches an IOException.
     */
    public static final String TAG = "d";

    /**
     * The one platform player behind this adapter, created with the object and never replaced.
     * Every delegating method acts on it, and calls made on it after stop has released it fail
     * under MediaPlayer's state rules.
     */
    MediaPlayer player = new MediaPlayer();

    @Override
    public void setOnRenderStartListener(RenderStartListener renderStartListener) {

    }

    @Override
    public void setOnErrorListener(final OnErrorListener2 onErrorListener) {
        // The wrapper is installed even when the given listener is null. Returning false then
        // tells MediaPlayer the error was not handled, and MediaPlayer goes on to call its
        // completion listener. The second argument passed to the caller's listener is null.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (onErrorListener != null) {
                    return onErrorListener.onError(MediaPlayerVideoPlayer.this, null, what, extra);
                }
                return false;
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener2 onSeekCompleteListener) {
        // Reports this adapter, not the MediaPlayer, as the source, with null as the second
        // argument; seeks from either seekTo overload end here.
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(MediaPlayerVideoPlayer.this, null);
                }
            }
        });
    }

    @Override
    public void setOnFirstFrameDemuxListener(OnFirstFrameDemuxListener onDemuxStartListener) {

    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener2 onPreparedListener) {
        // This is how the end of prepareAsync is learned, so register it before calling
        // prepareAsync.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(MediaPlayerVideoPlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnStoppedListener(IVideoPlayer.OnStoppedListener onStoppedListener) {

    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener2 onCompletionListener) {
        // MediaPlayer calls this at the end of playback, and also after an error that the error
        // wrapper did not mark as handled.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(MediaPlayerVideoPlayer.this, null);
                }
            }
        });
    }

    @Override
    public void setOnFirstFrameRenderListener(OnFirstFrameRenderListener onFirstFrameRenderListener) {

    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {

    }

    @Override
    public void setOnFrameDemuxStartListener(FrameDemuxStartListener frameDemuxStartListener) {

    }

    @Override
    public void setOnSeekListener(OnPlayerReadyListener onPlayerReadyListener) {

    }

    @Override
    public void setOnReleaseListener(OnReleaseListener onReleaseListener) {

    }

    @Override
    public void setOnSwapDecoderListener(ISwapDecoderListener decoderListener) {

    }

    @Override
    public void setOnInfoListener(final OnInfoListener2 onInfoListener) {
        // MediaPlayer's what and extra codes pass through unchanged; false, the result when no
        // listener was given, marks the info as not handled.
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                if (onInfoListener != null) {
                    return onInfoListener.onInfo(MediaPlayerVideoPlayer.this, null, what, extra);
                }
                return false;
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener onBufferingUpdateListener) {
        // percent is MediaPlayer's buffered share of the content, from 0 to 100, forwarded as is.
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(MediaPlayerVideoPlayer.this, null, percent);
                }
            }
        });
    }

    @Override
    public void updateGLRenderParam(int maxCacheFrameCount, int needCacheFrameCount) {

    }

    @Override
    public void setKGAudioEffectProcessor(IKGAudioEffectProcessor mAudioProcessWrapper) {

    }

    @Override
    public void setPlaybackSpeed(float fSpeedLevel) {

    }

    @Override
    public void setIsUseMediacodec(boolean isUseMediacodec) {

    }

    @Override
    public void setLoadSourceInfoCallback(FrameLoadListener frameLoadListener) {

    }

    @Override
    public void setExternalPts(long currentPts) {

    }

    @Override
    public void setClockPts(long currentPts) {

    }

    @Override
    public void seekTo(int senconds) {
        // The value goes straight to MediaPlayer.seekTo, which reads it as milliseconds, the same
        // unit getCurrentPosition returns.
        player.seekTo(senconds);
    }

    @Override
    public void setSphereViewAngle(float[] mMatrix, int nLen) {

    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void prepare() {
        // An IOException is logged and swallowed, so the caller sees no exception; the player then
        // stays unprepared, and a later start fails under MediaPlayer's state rules.
        try {
            player.prepare();
        } catch (IOException e) {
            PlayerLog.e(TAG, "prepare error :" + e.getMessage());
        }
    }

    @Override
    public void prepareAsync() {
        // Returns at once; success is reported through the listener set by setOnPreparedListener,
        // and failure through the error listener.
        player.prepareAsync();
    }

    @Override
    public void releaseSurface() {

    }

    @Override
    public void setVolume(float volume) {
        // Applies the same gain to the left and right channels; MediaPlayer expects values from
        // 0.0 to 1.0.
        player.setVolume(volume, volume);
    }

    @Override
    public void setPlayerCallback(IPlayerCallback callback) {

    }

    @Override
    public void queueEvent(Runnable event) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(int width, int height) {

    }

    @Override
    public void stop() {
        // stop is followed by release, so this instance cannot be prepared or started again, and a
        // new adapter is needed to play once more.
        player.stop();
        player.release();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    @Deprecated
    public void setDataSource(DataSource source) {

    }

    @Override
    public void setDataSource(String videoPath, boolean hardware) throws IllegalStateException {
        // Delegates with no proxy header; the hardware flag is not passed on.
        setDataSource(videoPath, null, hardware);
    }

    @Override
    public boolean setSurface(Surface surface, int surfaceWidth, int surfaceHeight, int width, float left, float right) {
        // Only the surface reaches MediaPlayer; the size and offset arguments are not used, and
        // the result is true in every case.
        player.setSurface(surface);
        return true;
    }

    @Override
    public void seekTo(int senconds, int radeamFlag) {
        // The flag is not used, so this behaves like the one-argument seekTo.
        player.seekTo(senconds);
    }

    @Override
    public void setDataSource(String videoPath, String proxyHeadStr, boolean hardware) throws IllegalStateException {
        // For an HTTP source, the MediaDownload proxy is asked for a URL to play through, with
        // proxyHeadStr passed along. A null or empty answer keeps the original path: an http path
        // for which the proxy returns "" is handed to MediaPlayer unchanged.
        if (HttpUtils.isHTTPSource(videoPath)) {
            String proxyUrl = MediaDownload.getProxy().getProxyUrl(videoPath, proxyHeadStr);
            if (!TextUtils.isEmpty(proxyUrl)) {
                videoPath = proxyUrl;
            }
        }
        // An IOException is logged and not rethrown. An IllegalStateException from MediaPlayer,
        // raised when the player is not in its idle state, still reaches the caller, as the
        // signature declares.
        try {
            player.setDataSource(videoPath);
        } catch (IOException e) {
            PlayerLog.e(TAG, "setDataSource error :" + e.getMessage());
        }
    }

    @Override
    public void setDataSource(SourceInfo videoPath, long offset) {

    }

    @Override
    public void setDataSource(List<SourceInfo> videoPathList, long offset) {

    }

    @Override
    public void resetSourceInfo(int index, SourceInfo sourceInfo) {

    }

    @Override
    public void setEventUnCompleteCacheEofListener(OnUnCompleteCacheEofListener OnUnCompleteCacheEofListener) {

    }

    @Override
    public boolean hasAudio() {
        // Reported as true without inspecting the source.
        return true;
    }

    @Override
    public long getCurrentPosition() {
        // MediaPlayer throws IllegalStateException in states where the position is undefined, such
        // as after release, and 0 is returned then. The int millisecond result widens to long.
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            // Uses the same fallback as getCurrentPosition, 0 when the state forbids the query.
            // For content with no known length, MediaPlayer itself may return -1, which is passed
            // on.
            return player.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        // 0 until the video size is known, or when the source has no video.
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        // Follows the same rule as getVideoWidth: 0 until the size is known or when there is no
        // video track.
        return player.getVideoHeight();
    }

    @Override
    public float getFrameRate() {
        return 0;
    }

    @Override
    public int getPlayState() {
        return 0;
    }

    @Override
    public IEffectWrapper getIEffectWrapper() {
        return null;
    }

    @Override
    public void setAudioMute(boolean isEnabled) {

    }

    @Override
    public String getCurrentPlayInfoString() {
        return null;
    }

    @Override
    public void setSVPlayerViedID(long height) {
    }

    @Override
    public int getCurrentVideoIndex() {
        return 0;
    }

    @Override
    public String getComment() {
        return null;
    }

    @Override
    public void setOnRenderUpdateListener(RenderUpdateListener renderUpdateListener) {

    }

    @Override
    public int getVideoRotation() {
        return 0;
    }
}
