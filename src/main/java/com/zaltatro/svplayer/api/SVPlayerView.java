/*
 * Plays one source on a TextureView and keeps a small play-state machine in front of the player.
 * setDataSource stores the source and drops any player; prepareAsync builds a fresh
 * MediaPlayerVideoPlayer, wires its callbacks, gives it the view's Surface if one exists, and
 * starts preparing. Every callback ignores events from a player that is no longer the current one,
 * so late events from a replaced player never touch state or listeners. The start, pause and seek
 * calls check playState, so a call made in the wrong state is ignored or held back. The surface
 * callbacks create and release the Surface and hand it to the current player, and applyTransform
 * recomputes the scaling matrix whenever the view, container or video size changes.
 */
package com.zaltatro.svplayer.api;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.MediaPlayerVideoPlayer;
import com.zaltatro.svplayer.media.common.SourceInfo;

/**
 * The short-video player view: a TextureView that plays one DataSource through a
 * MediaPlayerVideoPlayer (android.media.MediaPlayer) and reports to an IMediaPlayerListener.
 * Play states: 0 idle/stopped, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed.
 * Fit modes as the feed uses them: 1 full width (fit inside), 2 stretch, 3 smart (fit inside when the
 * video is wider than the container, else crop), 4 crop when the letterbox bars would take less
 * than a quarter of the container, else fit inside; any other mode fits inside.
 */
public class SVPlayerView extends TextureView implements TextureView.SurfaceTextureListener, IPlayerView {

    /**
     * The order of these values matters: seekTo, isInPlaybackState and the duration and position
     * getters test playState >= STATE_PREPARED, so states 2 to 5 all count as prepared. A new
     * state must keep that ordering.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    /**
     * fitMode starts at 0, which matches none of these values, so applyTransform fits the picture
     * inside until a mode is set.
     */
    private static final int FIT_MODE_FULL_WIDTH = 1;
    private static final int FIT_MODE_STRETCH = 2;
    private static final int FIT_MODE_SMART = 3;
    private static final int FIT_MODE_VIDEO_RATIO_FILL = 4;

    /**
     * Null until prepareAsync, and replaced on each call to it; the callbacks compare the
     * reporting player against this field to drop stale events.
     */
    private IVideoPlayer player;
    private DataSource dataSource;
    private IMediaPlayerListener playerListener;
    private ISuperPlayerListener superPlayerListener;
    private ISurfaceUpdateListener surfaceUpdateListener;
    /**
     * Owned by this view: it is made from the SurfaceTexture and released when that texture is
     * destroyed or replaced.
     */
    private Surface surface;
    private int playState = STATE_IDLE;
    /**
     * Set when startPlay arrives while preparing; pausePlay, an error and releasePlayer clear it.
     */
    private boolean startWhenPrepared;
    private boolean backgroundPlay = true;
    private boolean clientManualRelease;
    /**
     * Volume and speed are remembered so a player created later by prepareAsync starts with them.
     */
    private float volume = 1.0f;
    private float speed = 1.0f;
    private int fitMode;
    /**
     * A value of 0 means the view's own size is used as the fitting area.
     */
    private int containerWidth;
    private int containerHeight;
    /**
     * Pixel offsets applied after scaling; setContainerDimen sets them, and its three-argument
     * form resets them to 0.
     */
    private float fillModeDiffX;
    private float fillModeDiffY;
    private boolean measureToVideo;

    public SVPlayerView(Context context) {
        this(context, null);
    }

    public SVPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own SurfaceTextureListener, so creation, resizing and teardown of the
        // surface all reach the callbacks at the end of the class.
        super.setSurfaceTextureListener(this);
    }

    public void setPlayerListener(IMediaPlayerListener listener) {
        this.playerListener = listener;
    }

    public void setSuperPlayerListener(ISuperPlayerListener listener) {
        this.superPlayerListener = listener;
    }

    /** When true the view measures itself to the video's aspect ratio within the space it is given. */
    public void setOnMeasureFlag(boolean measureToVideo) {
        this.measureToVideo = measureToVideo;
        requestLayout();
    }

    @Override
    public void setSurfaceUpdateListener(ISurfaceUpdateListener listener) {
        this.surfaceUpdateListener = listener;
    }

    /** Whether playback goes on while the view's window is hidden (true by default). */
    public void setBackgroundPlay(boolean backgroundPlay) {
        this.backgroundPlay = backgroundPlay;
    }

    /** When true the client calls release() itself; else the player is released when the view leaves its window. */
    public void setClientManualRelease(boolean clientManualRelease) {
        this.clientManualRelease = clientManualRelease;
    }

    /** Sets what to play (null clears it and releases the player). Call prepareAsync() next. */
    public void setDataSource(Context context, DataSource source) {
        // The old player is dropped first, so its pending callbacks fail the player != vp check.
        releasePlayer();
        this.dataSource = source;
    }

    public void prepareAsync() {
        // With no source or path this returns without releasing any current player.
        if (dataSource == null || dataSource.getPath() == null) {
            return;
        }
        // Only one player is live at a time; a released player's late callbacks are ignored
        // because the field no longer points to it.
        releasePlayer();
        final IVideoPlayer p = new MediaPlayerVideoPlayer();
        player = p;
        p.setOnPreparedListener(new IVideoPlayer.OnPreparedListener2() {
            @Override
            public void onPrepared(IVideoPlayer vp) {
                if (player != vp) {
                    return;
                }
                playState = STATE_PREPARED;
                // The video size is known only once prepared, so the transform and, if enabled,
                // the measurement are redone here.
                applyTransform();
                if (measureToVideo) {
                    requestLayout();
                }
                if (playerListener != null) {
                    playerListener.onPrepared(vp);
                }
                if (superPlayerListener != null) {
                    superPlayerListener.onPrepared(vp);
                }
                // This is checked again because the listener calls above may have released,
                // stopped or paused the player. The flag is cleared before startPlay so the
                // deferred start happens only once.
                if (startWhenPrepared && player == vp && playState == STATE_PREPARED) {
                    startWhenPrepared = false;
                    startPlay();
                }
            }
        });
        p.setOnCompletionListener(new IVideoPlayer.OnCompletionListener2() {
            @Override
            public void onCompletion(IVideoPlayer vp, SourceInfo sourceInfo) {
                // A completion after the state went back to idle, for example after an error, is
                // dropped.
                if (player != vp || playState == STATE_IDLE) {
                    return;
                }
                playState = STATE_COMPLETED;
                if (playerListener != null) {
                    playerListener.onCompletion(vp);
                }
                if (superPlayerListener != null) {
                    superPlayerListener.onCompletion(vp);
                }
            }
        });
        p.setOnErrorListener(new IVideoPlayer.OnErrorListener2() {
            @Override
            public boolean onError(IVideoPlayer vp, SourceInfo sourceInfo, int what, int extra) {
                // Events from a replaced player are claimed as handled and go nowhere.
                if (player != vp) {
                    return true;
                }
                // After an error the player stays in the field but is idle: startPlay does nothing
                // and the getters report 0, so prepareAsync is needed to retry.
                playState = STATE_IDLE;
                startWhenPrepared = false;
                if (playerListener != null) {
                    playerListener.onError(vp, what, extra);
                }
                if (superPlayerListener != null) {
                    superPlayerListener.onError(vp, sourceInfo, what, extra);
                }
                // Handled (true) keeps MediaPlayer from also reporting a completion.
                return true;
            }
        });
        p.setOnSeekCompleteListener(new IVideoPlayer.OnSeekCompleteListener2() {
            @Override
            public void onSeekComplete(IVideoPlayer vp, SourceInfo sourceInfo) {
                if (player != vp) {
                    return;
                }
                if (playerListener != null) {
                    playerListener.onSeekComplete(vp);
                }
                if (superPlayerListener != null) {
                    superPlayerListener.onSeekComplete(vp);
                }
            }
        });
        p.setOnInfoListener(new IVideoPlayer.OnInfoListener2() {
            @Override
            public boolean onInfo(IVideoPlayer vp, SourceInfo sourceInfo, int what, int extra) {
                if (player != vp) {
                    return false;
                }
                // The listeners are read once, so every dispatch below uses the same pair even if
                // a listener changes them during a callback.
                IMediaPlayerListener l = playerListener;
                ISuperPlayerListener sl = superPlayerListener;
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (l != null) {
                        l.onFirstFrameRender(vp);
                    }
                    if (sl != null) {
                        sl.onFirstFrameRender(vp, sourceInfo);
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (l != null) {
                        l.onBufferingStart(vp, what, extra);
                    }
                    if (sl != null) {
                        sl.onBufferingStart(vp, sourceInfo, what, extra);
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (l != null) {
                        l.onBufferingEnd(vp, extra);
                    }
                    if (sl != null) {
                        sl.onBufferingEnd(vp, sourceInfo, extra);
                    }
                }
                // playerListener gets onInfo for every info code, including the three dispatched
                // above; superPlayerListener gets only those three.
                if (l != null) {
                    l.onInfo(vp, what, extra);
                }
                return true;
            }
        });
        p.setOnBufferingUpdateListener(new IVideoPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IVideoPlayer vp, SourceInfo sourceInfo, int percent) {
                if (player == vp && playerListener != null) {
                    playerListener.onBufferingUpdate(vp, percent);
                }
            }

            // These two events are ignored here; buffering start and end reach the listeners
            // through the info codes in onInfo instead.
            @Override
            public void onBufferingStart(IVideoPlayer vp, SourceInfo sourceInfo, int preloadTime, int downloadSpeedBps) {
            }

            @Override
            public void onBufferingEnd(IVideoPlayer vp, SourceInfo sourceInfo, int downloadSpeedBps) {
            }
        });
        p.setDataSource(dataSource.getPath(), dataSource.isUseHardware());
        if (surface != null) {
            // Without a surface yet, onSurfaceTextureAvailable attaches one once the texture
            // exists.
            p.setSurface(surface, getWidth(), getHeight(), 0, 1.0f, 1.0f);
        }
        p.setVolume(volume);
        p.setPlaybackSpeed(speed);
        // PREPARING is set before preparation starts, so a startPlay made in the meantime is held
        // back until prepared rather than dropped.
        playState = STATE_PREPARING;
        p.prepareAsync();
    }

    /** Starts or resumes; while preparing, playback starts once prepared. */
    public synchronized void startPlay() {
        IVideoPlayer p = player;
        if (p == null) {
            return;
        }
        // While preparing, start is held back; the prepared callback runs startPlay later.
        if (playState == STATE_PREPARING) {
            startWhenPrepared = true;
            return;
        }
        // Idle and playing states do nothing here, so repeated calls do no harm.
        if (playState == STATE_PREPARED || playState == STATE_PAUSED || playState == STATE_COMPLETED) {
            p.start();
            playState = STATE_PLAYING;
        }
    }

    public synchronized void pausePlay() {
        // Pausing during preparation cancels the pending start, so the source ends up prepared but
        // not playing.
        startWhenPrepared = false;
        if (player != null && playState == STATE_PLAYING) {
            player.pause();
            playState = STATE_PAUSED;
        }
    }

    /** Stops and releases the player; the data source stays, so prepareAsync() can play it again. */
    public void stopPlay() {
        // The player is captured before releasePlayer clears the field, so the listeners receive
        // it; onStopped fires only when a player existed.
        IVideoPlayer p = player;
        releasePlayer();
        if (p != null && playerListener != null) {
            playerListener.onStopped(p);
        }
        if (p != null && superPlayerListener != null) {
            superPlayerListener.onStopped(p);
        }
    }

    /** Stops and forgets the data source. */
    public void release() {
        // Unlike stopPlay, this does not notify the listeners.
        releasePlayer();
        dataSource = null;
    }

    /**
     * The field is cleared before stop(), so any callback raised during stop counts as stale.
     */
    private void releasePlayer() {
        IVideoPlayer p = player;
        player = null;
        playState = STATE_IDLE;
        startWhenPrepared = false;
        if (p != null) {
            try {
                p.stop();
            } catch (IllegalStateException e) {
                // stop() before prepare is refused by MediaPlayer; the player is dropped anyway
            }
        }
    }

    public void seekTo(int msec) {
        // Seeking is ignored before preparation and while idle.
        if (player != null && playState >= STATE_PREPARED) {
            player.seekTo(msec);
        }
    }

    /** Shows the frame at the current position while paused or prepared (a seek to it draws it). */
    public void forceRenderOneFrameWhenPause() {
        if (player != null && (playState == STATE_PREPARED || playState == STATE_PAUSED)) {
            // Seeking to the current position makes the player decode and draw that frame without
            // starting playback.
            player.seekTo((int) player.getCurrentPosition());
        }
    }

    public boolean isPausing() {
        return player != null && playState == STATE_PAUSED;
    }

    /** Whether a source is prepared (prepared, playing, paused or completed). */
    public boolean isInPlaybackState() {
        return player != null && playState >= STATE_PREPARED;
    }

    /** Takes the drawing surface away from the player (the view's own surface stays until destroyed). */
    public void releaseSurface() {
        if (player != null) {
            player.setSurface(null, 0, 0, 0, 1.0f, 1.0f);
        }
    }

    public boolean isPlaying() {
        return player != null && playState == STATE_PLAYING;
    }

    public int getPlayState() {
        return playState;
    }

    public long getPlayDurationMs() {
        return player != null && playState >= STATE_PREPARED ? player.getDuration() : 0L;
    }

    public long getPlayPositionMs() {
        return player != null && playState >= STATE_PREPARED ? player.getCurrentPosition() : 0L;
    }

    public int getVideoWidth() {
        // A size of 0 means unknown; applyTransform and onMeasure skip their work until both sizes
        // are positive.
        return player != null ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    public int getVideoRotation() {
        return player != null ? player.getVideoRotation() : 0;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.setPlaybackSpeed(speed);
        }
    }

    public void setFitMode(int fitMode) {
        this.fitMode = fitMode;
        applyTransform();
    }

    /** Sets the fit mode and the size of the container the picture is fitted into. */
    public void setContainerDimen(int fitMode, int width, int height) {
        this.fitMode = fitMode;
        this.containerWidth = width;
        this.containerHeight = height;
        // The offsets are reset here; the five-argument form sets them after this call and applies
        // the transform a second time.
        this.fillModeDiffX = 0f;
        this.fillModeDiffY = 0f;
        applyTransform();
    }

    /** As setContainerDimen(fitMode, width, height), with the picture moved by the given offsets (pixels). */
    public void setContainerDimen(int fitMode, float fillModeDiffX, float fillModeDiffY, int width, int height) {
        setContainerDimen(fitMode, width, height);
        this.fillModeDiffX = fillModeDiffX;
        this.fillModeDiffY = fillModeDiffY;
        applyTransform();
    }

    /**
     * TextureView stretches each frame to the view's size, so the matrix rescales from view size
     * to the wanted content size. Example: a 1080x1800 container (ratio 0.6) with 1080x1920 video
     * (0.5625) in smart mode gives crop = true, so the content is 1080 wide and 1920 high, and
     * 60px are cut off at the top and at the bottom. In mode 4, a 1080x1920 container with
     * 1080x1800 video: the bars would be 1920-1800=120 < 480, so it crops to 1152x1920.
     */
    private void applyTransform() {
        int viewW = getWidth();
        int viewH = getHeight();
        int areaW = containerWidth > 0 ? containerWidth : viewW;
        int areaH = containerHeight > 0 ? containerHeight : viewH;
        int videoW = getVideoWidth();
        int videoH = getVideoHeight();
        // When any size is still unknown this returns; onPrepared, onSizeChanged, the surface
        // callbacks and the setters call it again.
        if (viewW <= 0 || viewH <= 0 || areaW <= 0 || areaH <= 0 || videoW <= 0 || videoH <= 0) {
            return;
        }
        float areaRatio = areaW / (float) areaH;
        float videoRatio = videoW / (float) videoH;
        boolean crop;
        switch (fitMode) {
            case FIT_MODE_STRETCH:
                // A null transform leaves TextureView's own stretch to the full view.
                setTransform(null);
                return;
            case FIT_MODE_SMART:
                crop = videoRatio <= areaRatio;
                break;
            case FIT_MODE_VIDEO_RATIO_FILL:
                if (videoRatio > areaRatio) {
                    // The bar size is compared with a quarter of the container: a 1920x1080 video
                    // in a 1080x1920 container leaves 1920-607=1313 >= 480, so it is fitted
                    // inside.
                    crop = areaH - (int) (areaW / videoRatio) < areaH / 4.0f;
                } else {
                    crop = areaW - (int) (areaH * videoRatio) < areaW / 4.0f;
                }
                break;
            case FIT_MODE_FULL_WIDTH:
            default:
                crop = false;
                break;
        }
        float contentW;
        float contentH;
        // Fitting matches the width when the video is wider than the area and the height
        // otherwise; crop swaps that choice, so the other dimension overflows.
        if ((videoRatio > areaRatio) != crop) {
            contentW = areaW;
            contentH = areaW / videoRatio;
        } else {
            contentH = areaH;
            contentW = areaH * videoRatio;
        }
        Matrix matrix = new Matrix();
        // The scale is relative to the view size because the frame already fills the view;
        // pivoting on the view centre keeps the picture centred, and the offsets then move it.
        matrix.setScale(contentW / viewW, contentH / viewH, viewW / 2.0f, viewH / 2.0f);
        matrix.postTranslate(fillModeDiffX, fillModeDiffY);
        setTransform(matrix);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoW = getVideoWidth();
        int videoH = getVideoHeight();
        if (!measureToVideo || videoW <= 0 || videoH <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // getDefaultSize takes the video size when the spec is unspecified, else the spec's size;
        // one side is then shrunk to the video ratio. Example: 1080x1920 given and 1920x1080 video
        // gives 1920*1920 > 1080*1080, so the height becomes 607. Long arithmetic keeps the
        // products from overflowing int.
        int width = getDefaultSize(videoW, widthMeasureSpec);
        int height = getDefaultSize(videoH, heightMeasureSpec);
        if ((long) videoW * height > (long) width * videoH) {
            height = (int) ((long) width * videoH / videoW);
        } else {
            width = (int) ((long) height * videoW / videoH);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyTransform();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only pauses; nothing here resumes playback when the window is shown again.
        if (visibility != View.VISIBLE && !backgroundPlay) {
            pausePlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unless the client owns the lifecycle, leaving the window drops the player and forgets
        // the source.
        if (!clientManualRelease) {
            release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The previous Surface, if any, is released before a new one wraps the new texture.
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface, width, height, 0, 1.0f, 1.0f);
        }
        applyTransform();
        if (surfaceUpdateListener != null) {
            surfaceUpdateListener.onSurfaceAvailable();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        applyTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the Surface is released, so it holds no released Surface.
        if (player != null) {
            player.setSurface(null, 0, 0, 0, 1.0f, 1.0f);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceUpdateListener != null) {
            surfaceUpdateListener.onSurfaceDestory();
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Called for each new frame drawn into the texture.
        if (surfaceUpdateListener != null) {
            surfaceUpdateListener.onSurfaceUpdate();
        }
    }
}
