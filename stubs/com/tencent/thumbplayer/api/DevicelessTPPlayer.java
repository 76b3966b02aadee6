// Stand-in for the ThumbPlayer video player SDK (com.tencent.thumbplayer, no registry serves it): the
// player TPPlayerFactory makes, answering as a player with no decoder would. It walks the SDK's state
// numbers (IDLE 1, INITIALIZED 2, PREPARING 3, PREPARED 4, STARTED 5, PAUSED 6, COMPLETE 7, STOPPED 8,
// ERROR 9, RELEASED 10) and reports each change; prepareAsync posts, on the main thread, an error
// (ERROR_TYPE_NO_DECODER, ERROR_CODE_NO_DECODER) and the ERROR state, since nothing can decode the
// source. Position, duration and video size stay 0; seek, mute and loopback are kept only.
package com.tencent.thumbplayer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * Keeps the player's state number and reports a change to the state listener only when moveTo sees
 * it differ from the old one. setDataSource must come first, from IDLE, and prepareAsync then
 * needs INITIALIZED or STOPPED; its posted task turns PREPARING into ERROR unless a stop, reset or
 * release ran before it. STARTED is entered only from PAUSED and PAUSED only from STARTED, so
 * start and pause never change the state here. The prepared, completion, info, seek and size
 * listeners are stored but never called.
 */
final class DevicelessTPPlayer implements ITPPlayer {
    static final int STATE_IDLE = 1;
    static final int STATE_INITIALIZED = 2;
    static final int STATE_PREPARING = 3;
    static final int STATE_STARTED = 5;
    static final int STATE_PAUSED = 6;
    static final int STATE_STOPPED = 8;
    static final int STATE_ERROR = 9;
    static final int STATE_RELEASED = 10;
    static final int ERROR_TYPE_NO_DECODER = 1000;
    static final int ERROR_CODE_NO_DECODER = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private String dataSource;
    private TPVideoInfo videoInfo;
    private Surface surface;
    private boolean loopback;
    private boolean mute;
    private ITPPlayerListener.IOnPreparedListener preparedListener;
    private ITPPlayerListener.IOnCompletionListener completionListener;
    private ITPPlayerListener.IOnInfoListener infoListener;
    private ITPPlayerListener.IOnErrorListener errorListener;
    private ITPPlayerListener.IOnSeekCompleteListener seekCompleteListener;
    private ITPPlayerListener.IOnVideoSizeChangedListener videoSizeChangedListener;
    private ITPPlayerListener.IOnStateChangeListener stateChangeListener;

    DevicelessTPPlayer(Context context) {
    }

    private void moveTo(int newState) {
        int pre = state;
        state = newState;
        if (pre != newState && stateChangeListener != null) {
            stateChangeListener.onStateChange(pre, newState);
        }
    }

    @Override
    public void setDataSource(String url) {
        if (state != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = url;
        moveTo(STATE_INITIALIZED);
    }

    @Override
    public void setVideoInfo(TPVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void prepareAsync() {
        if (state != STATE_INITIALIZED && state != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        moveTo(STATE_PREPARING);
        mainHandler.post(() -> {
            if (state != STATE_PREPARING) {
                return;
            }
            moveTo(STATE_ERROR);
            if (errorListener != null) {
                errorListener.onError(this, ERROR_TYPE_NO_DECODER, ERROR_CODE_NO_DECODER, 0, 0);
            }
        });
    }

    @Override
    public void start() {
        if (state == STATE_PAUSED) {
            moveTo(STATE_STARTED);
        }
    }

    @Override
    public void pause() {
        if (state == STATE_STARTED) {
            moveTo(STATE_PAUSED);
        }
    }

    @Override
    public void stop() {
        if (state != STATE_IDLE && state != STATE_RELEASED) {
            moveTo(STATE_STOPPED);
        }
    }

    @Override
    public void reset() {
        if (state != STATE_RELEASED) {
            dataSource = null;
            videoInfo = null;
            moveTo(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        dataSource = null;
        videoInfo = null;
        surface = null;
        moveTo(STATE_RELEASED);
    }

    @Override
    public void seekTo(int positionMs) {
        seekTo(positionMs, 0);
    }

    @Override
    public void seekTo(int positionMs, int mode) {
    }

    @Override
    public void setLoopback(boolean loopback) {
        this.loopback = loopback;
    }

    @Override
    public void setOutputMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public long getCurrentPositionMs() {
        return 0;
    }

    @Override
    public long getDurationMs() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setOnPreparedListener(ITPPlayerListener.IOnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(ITPPlayerListener.IOnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnInfoListener(ITPPlayerListener.IOnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnErrorListener(ITPPlayerListener.IOnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(ITPPlayerListener.IOnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(ITPPlayerListener.IOnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    @Override
    public void setOnPlayerStateChangeListener(ITPPlayerListener.IOnStateChangeListener listener) {
        stateChangeListener = listener;
    }
}
