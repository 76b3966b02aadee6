/*
 * Plays a video into a TextureView through an AsyncPlayer, drawing onto a Surface built from the
 * view's SurfaceTexture. Player callbacks installed by attachPlayerListeners update shared flags
 * and the stored video size. Those flags, together with dataSourceSet, playRequested and showing,
 * decide what onSurfaceTextureAvailable does when a surface appears. The completion handler
 * restarts playback for looping up to a limit, and updateTransform scales the texture to crop or
 * fit the video around a chosen pivot.
 */
package com.zaltatro.android.app.lyrics_video.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.zaltatro.common.utils.DebugLog;

/**
 * 使用 TextureView 播放视频
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = VideoTextureView.class.getName();

    /**
     * Created once in initPlayer and kept for the view's life; most public methods use it without
     * a null check.
     */
    private AsyncPlayer player;
    private Surface surface;

    /**
     * prepared is set by the prepared callback and playRequested by play(); initPlayer clears
     * both, and together they decide whether a new surface resumes playback.
     */
    private boolean prepared, playRequested;
    /**
     * Only the AssetFileDescriptor overload sets this, and onSurfaceTextureAvailable touches the
     * player only when it is true.
     */
    private boolean dataSourceSet;

    private boolean looping;
    /**
     * Set by the error callback and cleared by each setDataSource; while true, completion never
     * loops.
     */
    private boolean hasError;

    private boolean showing = false;

    /** 视频渲染出第一帧 */
    private Runnable renderStartRunnable;

    /** 控制达到最大循环播放次数后不循环 */
    private int maxPlayCount;
    /** 循环播放的次数 */
    private int playCount;

    /** 控制画面填充效果 */
    @ScaleType
    private int scaleType;
    private float videoWidth, videoHeight;

    private MediaPlayerListener listener;

    public VideoTextureView(Context context) {
        super(context);
        initView();
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Listeners are attached before the source is handed over so that callbacks for this source
     * reach the view.
     */
    public void setDataSource(String dataSource) {
        attachPlayerListeners();
        player.setDataSource(dataSource);
        hasError = false;
    }

    /**
     * Offset and length are passed so the player reads only this asset's region of the descriptor.
     */
    public void setDataSource(AssetFileDescriptor afd) {
        long afdOffset = afd.getStartOffset();
        long afdLength = afd.getLength();
        attachPlayerListeners();
        player.setDataSource(afd.getFileDescriptor(), afdOffset, afdLength);
        dataSourceSet = true;
        hasError = false;
    }

    /**
     * Creates the player only on the first call, but clears the prepared and play flags every
     * time.
     */
    private void initPlayer() {
        if (player == null) {
            player = new AsyncPlayer();
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Info code 3 runs the hook documented as the first rendered frame; returning
                    // false marks the info as not handled here.
                    if (what == 3) {
                        if (renderStartRunnable != null) {
                            renderStartRunnable.run();
                        }
                    }
                    return false;
                }
            });
        }
        prepared = false;
        playRequested = false;
    }

    private void initView() {
        initPlayer();
        // 默认：裁剪填满，以中心为基准
        setScaleType(0);
        setSurfaceTextureListener(this);
    }

    static void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * Each call replaces all four player callbacks; player exceptions while setting them are
     * logged, not thrown.
     */
    private void attachPlayerListeners() {
        try {
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                    videoWidth = width;
                    videoHeight = height;
                    updateTransform();
                }
            });

            //播放完成，这里发送了一个视频播放完成的回调。
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    log("Video has ended.");
                    try {
                        // Restarts while looping with no error, either without limit (maxPlayCount
                        // 0 or less) or under the limit. Example with maxPlayCount 3: restarts
                        // happen at playCount 0, 1 and 2, giving four plays, and the fourth
                        // completion reaches the listener.
                        if (!hasError && looping &&
                                (maxPlayCount <= 0 || playCount < maxPlayCount)) {
                            playCount++;
                            player.start();
                        } else {
                            // The listener hears of completion only when a positive limit is set;
                            // without a limit, playback that stops looping ends silently.
                            if (maxPlayCount > 0 && listener != null) {
                                listener.onCompletion();
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.printException(e);
                    }
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    log("Video is error.");
                    hasError = true;
                    if (listener != null) {
                        listener.onVideoError(what, extra);
                    }
                    // Returning true reports the error as handled.
                    return true;
                }
            });

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    log("Player is prepared");
                    if (listener != null)
                        listener.onPrepared();
                }
            });

        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        } catch (SecurityException e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.d(TAG, e.toString());
            e.printStackTrace();
        }
    }

    public int getCurrPos() {
        // Returns 0 until the player reports it is prepared, so callers can poll early.
        if (player != null && player.isPrepared()) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        return player.getDuration();
    }

    public void stop() {
        player.pause();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        player.setSurface(surface);
        if (dataSourceSet) {
            if (!prepared) {
                log("View is available and prepare() was called.");
                // Not yet prepared, so the callbacks are attached again and preparation still
                // reports through this view.
                attachPlayerListeners();
            } else {
                if (playRequested) {
                    log("View is available and updateTextureViewSize. mIsShow:" + showing);
                    updateTransform();
                    if (showing) {
                        // Posting defers play() to the view's message queue until after this
                        // callback returns.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                play();
                            }
                        });
                    }
                }
            }
        }

        if (listener != null) {
            listener.onSurfaceAvailable();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the surface is released so it does not draw into a
        // released surface.
        player.setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true; // Surface is released, return true.
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Both branches call start(); the flag records the request so a later surface can resume
     * playback.
     */
    public void play() {
        playRequested = true;
        if (player.isPaused()) {
            player.start();
        } else {
            player.start();
        }
    }

    /**
     * Unlike release(), this also resets the loop counter.
     */
    public synchronized void quit() {
        Log.d(TAG, "quit() called");
        resetPlayCount();
        player.quit();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public synchronized void release() {
        Log.d(TAG, "release() called");
        player.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void setIsShow(boolean isShow) {
        this.showing = isShow;
    }

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMaxPlayCount(int playCount) {
        this.maxPlayCount = playCount;
    }

    public void setOnRenderStartRunnable(Runnable runnable) {
        this.renderStartRunnable = runnable;
    }

    public void setProgressChangeListener(AsyncPlayer.OnProgressChangeListener progressChangeListener) {
        player.setOnProgressChangeListener(progressChangeListener, 16);
    }

    /**
     * Takes effect on the next updateTransform call; this setter does not redraw.
     */
    public void setScaleType(@ScaleType int scaleType) {
        this.scaleType = scaleType;
    }

    /** 忽略播放器可能抛出的异常 */
    public void setVolume(float volume) {
        try {
            if (player != null && player.mediaPlayer != null) {
                player.mediaPlayer.setVolume(volume, volume);
            }
        } catch (Exception ignore) {
        }
    }

    public void stopAndRewind() {
        player.pause();
        player.seekTo(0);
    }

    /**
     * TextureView stretches the frame to the view, so scaling one axis restores the video's aspect
     * ratio.
     */
    public void updateTransform() {

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float scaleX = 1.0f;
        float scaleY = 1.0f;

        switch (scaleType) {
            case 3:
                // 完整显示视频
                if (videoWidth / videoHeight > viewWidth / viewHeight) {
                    scaleY = videoHeight * viewWidth / (viewHeight * videoWidth);
                } else {
                    scaleX = videoWidth * viewHeight / (viewWidth * videoHeight);
                }
                break;

            default:
                // 裁剪填满
                if (videoWidth / videoHeight > viewWidth / viewHeight) {
                    scaleX = videoWidth * viewHeight / (viewWidth * videoHeight);
                } else {
                    scaleY = videoHeight * viewWidth / (viewHeight * videoWidth);
                }
                break;
        }

        int pivotPointX;
        int pivotPointY;

        // The pivot stays fixed while scaling, which decides which part of a cropped video remains
        // visible.
        switch (scaleType) {
            case 1:
                // 以左上角为基准
                pivotPointX = 0;
                pivotPointY = 0;
                break;

            case 2:
                // 以右下角为基准
                pivotPointX = (int) viewWidth;
                pivotPointY = (int) viewHeight;
                break;

            default:
                // 以中心为基准
                pivotPointX = (int) (viewWidth / 2);
                pivotPointY = (int) (viewHeight / 2);
                break;
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);

        setTransform(matrix);

    }

    /**
     * Called only from quit(), so the count carries across setDataSource calls.
     */
    private void resetPlayCount() {
        playCount = 0;
    }

    public interface MediaPlayerListener {

        void onCompletion();

        void onPrepared();

        void onVideoError(int what, int extra);

        void onSurfaceAvailable();

    }

    /**
     * Marks int scale values: 1 and 2 choose the top-left and bottom-right pivots, 3 selects fit,
     * and any other value gives a centered crop.
     */
    public @interface ScaleType {
    }

}
