/*
 * Defines the base for a video player bound to a view of type K and fed data of type T, leaving
 * loading, playback control and position queries to subclasses. It keeps enable and alive flags
 * and three optional listeners; while disabled, the view is hidden, the listener getters return
 * null and state changes are not delivered. State changes reach their listener by posting to the
 * view, so they run later on that view's message queue. Each concrete method except the
 * constructor first offers the call to SwordProxy.
 */
package com.zaltatro.shortvideo.player;

import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class ISVPlayer<T, K extends View> {
    /**
     * Codes passed to onStateChange and on to OnDemoPlayStateListener; the numbers are
     * identifiers, not an ordering of play stages.
     */
    public static final int STATE_BUFFER = 12;
    public static final int STATE_BUFFER_END = 13;
    public static final int STATE_COMPLETION = 7;
    public static final int STATE_FIRST_RENDER = 5;
    public static final int STATE_INIT_DATA = 0;
    public static final int STATE_LOADED_FAILED = 4;
    public static final int STATE_LOADED_SUCCEED = 3;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO_FREE = 6;
    public static final int STATE_PAUSE_PLAY = 11;
    public static final int STATE_RENDER_UPDATE = 9;
    public static final int STATE_SEEK_COMPLETE = 8;
    public static final int STATE_START_LOAD = 1;
    public static final int STATE_START_PLAY = 10;
    /**
     * Starts true; only setIsAlive changes it and only isAlive reads it here.
     */
    protected boolean isAlive = true;
    /**
     * Starts false, so listeners stay silent and the getters return null until setIsEnable(true).
     */
    protected boolean isEnable;
    private OnBufferListener mBufferListener;
    /**
     * Fixed at construction; hidden or shown by setIsEnable and used to post state callbacks.
     */
    protected final K mPlayerView;
    private OnDemoPlayErrorListener playErrorListener;
    private OnDemoPlayStateListener playStateListener;

    public interface OnBufferListener {
        void onBufferEnd(int what);

        void onBufferStart(int what, int extra);
    }

    public interface OnDemoPlayErrorListener {
        boolean onPlayError(int what, int extra);
    }

    public interface OnDemoPlayStateListener {
        /**
         * The returned boolean is ignored by onStateChange below.
         */
        boolean onStateChange(int state);
    }

    public abstract long getCurPlayPosition();

    public abstract long getPlayerDuration();

    public abstract void init();

    public abstract boolean isPausing();

    public abstract boolean isPlaying();

    public abstract void loadDataSource();

    public abstract void pause();

    public abstract void release();

    public abstract void seekTo(int position);

    public abstract void setData(T data);

    public abstract void setData(T data, boolean flag);

    public abstract void start();

    public abstract void stop();

    /**
     * The abstract init runs before any subclass field initializer or constructor body, so init
     * must not rely on subclass fields; mPlayerView is already set when it runs.
     */
    public ISVPlayer(K playerView) {
        this.mPlayerView = playerView;
        init();
    }

    public void setIsAlive(boolean isAlive) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(isAlive, this, 308271279191582L).isSupported) {
            this.isAlive = isAlive;
        }
    }

    public boolean isAlive() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 308275574158879L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.isAlive;
    }

    public void setIsEnable(boolean enable) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(enable, this, 308266984224285L).isSupported) {
            this.isEnable = enable;
            K playerView = this.mPlayerView;
            if (playerView != null) {
                // 0 and 4 are View.VISIBLE and View.INVISIBLE, so disabling hides the view while
                // it keeps its layout space.
                playerView.setVisibility(enable ? 0 : 4);
            }
        }
    }

    public void setOnDemoPlayStateListener(OnDemoPlayStateListener playStateListener) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(playStateListener, this, 308279869126680L).isSupported) {
            this.playStateListener = playStateListener;
        }
    }

    public void setOnDemoPlayErrorListener(OnDemoPlayErrorListener playErrorListener) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(playErrorListener, this, 308288459061274L).isSupported) {
            this.playErrorListener = playErrorListener;
        }
    }

    public void setOnBufferListener(OnBufferListener listener) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(listener, this, 308297048995868L).isSupported) {
            this.mBufferListener = listener;
        }
    }

    public OnDemoPlayErrorListener getPlayErrorListener() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 308292754028571L);
            if (proxyResult.isSupported) {
                return (OnDemoPlayErrorListener) proxyResult.result;
            }
        }
        // A disabled player reports no error listener, so callers that fetch it skip the callback.
        if (this.isEnable) {
            return this.playErrorListener;
        }
        return null;
    }

    public OnBufferListener getOnBufferListener() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 308301343963165L);
            if (proxyResult.isSupported) {
                return (OnBufferListener) proxyResult.result;
            }
        }
        // Same rule as the error listener: null while disabled, whatever was set.
        if (this.isEnable) {
            return this.mBufferListener;
        }
        return null;
    }

    public void onStateChange(int what) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(what, this, 308284164093977L).isSupported) {
            // Copied into a final local so the anonymous Runnable can capture it.
            final int finalWhat = what;
            // Enable is checked when posting, not when the Runnable runs, so a change posted just
            // before setIsEnable(false) is still delivered.
            if (this.playStateListener != null && this.isEnable) {
                // Posting defers delivery to the view's message queue, so the listener never runs
                // inside this call; the listener field is read again when the Runnable runs, not
                // when it is posted.
                this.mPlayerView.post(new Runnable() {
                    @Override
                    public void run() {
                        ISVPlayer.this.playStateListener.onStateChange(finalWhat);
                    }
                });
            }
        }
    }
}
