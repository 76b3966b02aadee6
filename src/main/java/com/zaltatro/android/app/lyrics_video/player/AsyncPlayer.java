/*
 * Wraps a MediaPlayer so that control calls made on any thread are queued onto one HandlerThread
 * and run there in the order they were sent. Public methods only post messages or runnables, and
 * the worker handler checks the shared state integer before touching the player. MediaPlayer
 * callbacks update that state first and then pass the event to the registered listener through
 * ThreadUtils2.runOnIoThread. Loading a source resets the player, sets the source, prepares it
 * synchronously on the worker and then applies the stored surface. While playing, a self-reposting
 * runnable reports the position on the main thread, and quit() tears down the worker thread while
 * release() keeps it.
 */
package com.zaltatro.android.app.lyrics_video.player;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.function.IntConsumer;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能简述：异步的player
 */
public class AsyncPlayer {
    private static final String TAG = "AsyncPlayer";

    //工作线程的消息类型
    private static final int MSG_PLAY = 1;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_RESUME = 3;
    private static final int MSG_STOP = 4;
    private static final int MSG_QUIT = 5;
    private static final int MSG_RELEASE = 6;
    private static final int MSG_SEEK = 7;
    private static final int MSG_LOOPING = 8;
    private static final int MSG_SURFACE = 9;

    //一些错误状态 对应mediaplayer的回调 更新这个状态的值
    private static final int STATUS_ERROR = -3;
    /**
     * Negative states are the error and terminal states, and setting a data source again is the
     * only way out of them.
     */
    private static final int STATUS_RELEASED = -2;
    private static final int STATUS_STOPPED = -1;
    //init
    private static final int STATUS_IDLE = 0;
    //初始化状态
    private static final int STATUS_INITIALIZED = 1;
    /**
     * The order of these values matters because isPrepared() tests state >= STATUS_PREPARED, so
     * PREPARED, PLAYING, PAUSED and COMPLETED (2 to 5) count as prepared, while IDLE, INITIALIZED
     * and the negative states do not.
     */
    private static final int STATUS_PREPARED = 2;
    //播放状态
    private static final int STATUS_PLAYING = 3;
    private static final int STATUS_PAUSED = 4;
    //播放完成
    private static final int STATUS_COMPLETED = 5;

    /**
     * Named with tag, and its looper runs every queued command, so commands for the player run one
     * at a time in sending order.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    private Handler mainHandler;
    /**
     * Written both by setSurface() on the caller's thread and by the MSG_SURFACE case on the
     * worker, and applied to the player only by setSurfaceInternal().
     */
    private Surface surface;
    /**
     * Becomes true once a surface has been handed to the player, and is cleared by the release and
     * quit cases.
     */
    private boolean surfaceSet;

    /**
     * Volatile because setters and quit() write these on the caller's thread, while the dispatch
     * runnables read them on other threads.
     */
    private volatile MediaPlayer.OnPreparedListener preparedListener;
    private volatile MediaPlayer.OnCompletionListener completionListener;
    private volatile MediaPlayer.OnInfoListener infoListener;
    private volatile MediaPlayer.OnErrorListener errorListener;
    private volatile MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private volatile OnProgressChangeListener progressListener;
    /**
     * Shared by the worker thread, the MediaPlayer callback thread and callers of isPrepared(),
     * isPaused() and isReleased(), so it is atomic rather than a plain int.
     */
    private AtomicInteger state = new AtomicInteger(STATUS_IDLE);
    private String tag = TAG;
    /**
     * When non-null, setState() passes it every new state value on the thread that made the
     * change.
     */
    private volatile IntConsumer callback;
    private boolean debug = false;
    /**
     * With the default of 250 ms the progress listener is called about four times per second.
     */
    private int interval = 250;//进度查询间隔
    /**
     * Guards the MediaPlayer calls that prepare(), setSurface(), setDataSource(path) and the swap
     * to a new instance in resetInternal() make.
     */
    protected final Object lock = new Object();

    /**
     * resetInternal() may replace this instance after a release or error, so a reference held
     * elsewhere can point to a released player.
     */
    protected MediaPlayer mediaPlayer;

    /**
     * Runs on the worker thread, posts the position read to the main thread, then reposts itself,
     * so one loop keeps going until removeCallbacks stops it in pauseInternal(),
     * startPlayerInternal() or quit().
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            //注意：在对应的主线程跑
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressListener != null) {
                        long currentPosition = getCurrentPosition();
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.log(TAG, "mProgressUpdateRunnable ," + "currentPosition:" + currentPosition);
                        }
                        // Checked again because quit() can clear the volatile listener between the
                        // first check and this call.
                        if (progressListener != null) {
                            progressListener.onProgressChanged(currentPosition);
                        }
                    }
                }
            });
            // The reschedule happens even when no listener is set, so the loop only stops when the
            // runnable is removed.
            workerHandler.postDelayed(this, interval);
        }
    };


    /**
     * The main-looper handler lets the constructor run on any thread, and the worker thread is
     * started inside initialize().
     */
    public AsyncPlayer() {
        workerThread = new HandlerThread(tag);
        mediaPlayer = new MediaPlayer();
        mainHandler = new Handler(Looper.getMainLooper());
        initialize();
    }


    /**
     * The thread must be started before createWorkerHandler(), because HandlerThread.getLooper()
     * needs a running thread to return its looper.
     */
    private void initialize() {
        workerThread.start();
        createWorkerHandler();
        attachListeners();
    }

    /**
     * Listeners belong to one MediaPlayer instance, so this runs again whenever resetInternal()
     * creates a new player.
     */
    private void attachListeners() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                if (debug) {
                    Log.d(tag, "onPrepared: " + getThreadInfo());
                }
                // The state is set before the listener is scheduled, so the listener already sees
                // isPrepared() as true.
                setState(STATUS_PREPARED);
                ThreadUtils2.runOnIoThread(new Runnable() {
                    @Override
                    public void run() {
                        if (preparedListener != null) {
                            preparedListener.onPrepared(mp);
                        }
                    }
                });
            }
        });

        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
                if (debug) {
                    Log.d(tag, "onInfo: " + getThreadInfo());
                }
                ThreadUtils2.runOnIoThread(new Runnable() {
                    @Override
                    public void run() {
                        if (infoListener != null) {
                            infoListener.onInfo(mp, what, extra);
                        }
                    }
                });
                // Returning false tells MediaPlayer that the info event was not consumed here.
                return false;
            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
                if (debug) {
                    Log.d(tag, "onVideoSizeChanged: " + getThreadInfo());
                }
                ThreadUtils2.runOnIoThread(new Runnable() {
                    @Override
                    public void run() {
                        if (videoSizeListener != null) {
                            videoSizeListener.onVideoSizeChanged(mp, width, height);
                        }
                    }
                });
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(final MediaPlayer mp, final int what, final int extra) {
                Log.d(TAG, "onError() called with: mp = [" + mp + "], what = [" + what + "], extra = [" + extra + "]");
                if (debug) {
                    Log.d(tag, "onError: " + what + " | " + getThreadInfo());
                }
                // This can run on MediaPlayer's callback thread while the worker is in the middle
                // of a command, which is why state is atomic.
                setState(STATUS_ERROR);
                ThreadUtils2.runOnIoThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorListener != null) {
                            errorListener.onError(mp, what, extra);
                        }
                    }
                });
                // Returning false makes MediaPlayer also call the completion listener, which then
                // sets STATUS_COMPLETED over STATUS_ERROR.
                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                if (debug) {
                    Log.d(tag, "onCompletion: " + getThreadInfo());
                }
                setState(STATUS_COMPLETED);
                ThreadUtils2.runOnIoThread(new Runnable() {
                    @Override
                    public void run() {
                        if (completionListener != null) {
                            completionListener.onCompletion(mp);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the thread name plus the full current stack, and it is only called when debug is on.
     */
    private String getThreadInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("current thread:").append(Thread.currentThread().getName()).append("\n");
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement st : stackTraceElements) {
            sb.append(st.toString()).append("\n");
        }
        return sb.toString();
    }

    private void createWorkerHandler() {
        // Every case runs serially on the worker, so a play() sent after setDataSource() runs only
        // after the synchronous prepare has finished.
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(debug){
                    Log.d(tag, "handleMessage: "+msg.what);
                }
                switch (msg.what) {
                    case MSG_PLAY: {
                        // A play sent while not prepared is logged and dropped, not deferred.
                        if (!isPrepared()) {
                            Log.e(TAG, "PLAY: is not prepared");
                        } else {
                            startPlayerInternal();
                        }

                        break;
                    }
                    case MSG_PAUSE: {
                        Log.d(TAG, "handleMessage: PAUSE");
                        if (!isPrepared()) {
                            Log.e(TAG, "PAUSE: is not prepared");
                        } else {
                            pauseInternal();
                        }
                        break;
                    }
                    case MSG_SEEK: {
                        if (!isPrepared()) {
                            Log.e(TAG, "SEEK: is not prepared");
                        } else {
                            // arg1 carries the target position in milliseconds from seekTo().
                            mediaPlayer.seekTo(msg.arg1);
                        }
                        break;
                    }
                    case MSG_RESUME: {
                        if (!isPrepared()) {
                            Log.e(TAG, "RESUME: is not prepared");
                        } else {
                            startPlayerInternal();
                        }
                        break;
                    }
                    case MSG_SURFACE: {
                        // The surface is always stored, but it is applied now only once a source
                        // is set, and otherwise preparePlayer() applies it after preparation.
                        surface = (Surface) msg.obj;
                        if (state.get() == STATUS_INITIALIZED || isPrepared()) {
                            Log.d(TAG, "handleMessage: surface");
                            setSurfaceInternal();
                        }
                        break;
                    }
                    case MSG_STOP: {
                        Log.d(TAG, "handleMessage: STOP");
                        // pauseInternal() runs first to stop progress polling, and STATUS_STOPPED
                        // (-1) then makes isPrepared() false, so later play, seek and pause
                        // commands are ignored until a new source is set.
                        pauseInternal();
                        setState(STATUS_STOPPED);
                        mediaPlayer.stop();
                        break;
                    }
                    case MSG_RELEASE: {
                        // After STATUS_RELEASED, setDataSource(path) builds a fresh MediaPlayer in
                        // resetInternal(), while the file-descriptor overload returns without
                        // doing anything.
                        setState(STATUS_RELEASED);
                        mediaPlayer.release();
                        surface = null;
                        surfaceSet = false;
                        break;
                    }
                    case MSG_LOOPING: {
                        if (isPrepared()) {
                            // An arg1 of 0 enables looping and any other value disables it.
                            boolean shouldLoop = (msg.arg1 == 0);
                            mediaPlayer.setLooping(shouldLoop);
                        }
                        break;
                    }
                    case MSG_QUIT: {
                        setState(STATUS_RELEASED);
                        mediaPlayer.release();
                        if (surface != null) {
                            // Unlike MSG_RELEASE, this case also releases the Surface object
                            // itself before the looper is stopped.
                            surface.release();
                        }
                        surface = null;
                        surfaceSet = false;
                        // After this the looper has quit, so messages sent to workerHandler are no
                        // longer handled and the object cannot be reused.
                        workerThread.quit();
                        break;
                    }
                }
            }
        };
    }

    public void pause() {
        // Each command returns at once, and its effect happens later on the worker thread.
        workerHandler.sendMessage(workerHandler.obtainMessage(MSG_PAUSE));
    }

    public void play() {
        workerHandler.sendMessage(workerHandler.obtainMessage(MSG_PLAY));
    }

    public void start() {
        // Sends MSG_RESUME, which the worker handles exactly like MSG_PLAY.
        workerHandler.sendMessage(workerHandler.obtainMessage(MSG_RESUME));
    }

    public void seekTo(int msec) {
        workerHandler.sendMessage(workerHandler.obtainMessage(MSG_SEEK, msec, 0));
    }

    public void setSurface(@Nullable Surface newSurface) {
        if (debug) {
            Log.d(tag, "setSurface: " + getThreadInfo());
        }
        // A null surface is ignored, and so is the same surface passed again, checked against the
        // field that was just written here.
        if (newSurface != null) {
            if (surface != newSurface) {
                surface = newSurface;
                workerHandler.sendMessage(workerHandler.obtainMessage(MSG_SURFACE, newSurface));
            }
        }
    }

    private void setSurfaceInternal() {
        Log.d(TAG, "setSurfaceInternal() called mSurfaceSet:" + surfaceSet);
        // An IllegalArgumentException is only logged, and surfaceSet still becomes true
        // afterwards.
        try {
            synchronized (lock) {
                mediaPlayer.setSurface(surface);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "setSurfaceInternal: " + e.getMessage());
        }
        surfaceSet = true;
    }

    public void setDataSource(final String path) {
        // Posted to the same queue as the messages, so it keeps its order relative to the play,
        // seek and surface commands.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                setDataSourceInternal(path);
            }
        });
    }

    public void setDataSource(final FileDescriptor fd, final long offset, final long length) {
        // The descriptor must stay open until this runnable runs on the worker.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                setDataSourceFdInternal(fd, offset, length);
            }
        });
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * 设置进度改变监听
     */
    public void setOnProgressChangeListener(OnProgressChangeListener listener, int interval) {
        // A zero interval is accepted and makes the polling loop repost without delay, and polling
        // only starts on the next play or resume.
        if (interval < 0) {
            throw new IllegalArgumentException("interval should larger than 0");
        }
        progressListener = listener;
        this.interval = interval;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;
    }

    /**
     * 停止player，并销毁释放资源
     */
    public synchronized void quit() {
        Log.d(TAG, "quit() called");
        //移除所有的监听
        completionListener = null;
        preparedListener = null;
        infoListener = null;
        errorListener = null;
        progressListener = null;
        videoSizeListener = null;
        //移除所有的handler执行
        workerHandler.removeCallbacks(progressRunnable);
        // Drops every pending command, including queued data sources, so MSG_QUIT is the only
        // message left to run.
        workerHandler.removeCallbacksAndMessages(null);

        workerHandler.sendEmptyMessage(MSG_QUIT);
    }

    /**
     * 释放player，与 {@link #quit()} 的区别在于工作线程会保留，释放完后可以重新设置数据继续播放
     */
    public void release() {
        if (debug) {
            Log.d(tag, "release: " + getThreadInfo());
        }
        Log.d(TAG, "release() called");
        // The worker thread survives this, so a later setDataSource(path) can build a new player
        // and play again.
        workerHandler.sendEmptyMessage(MSG_RELEASE);
    }

    /**
     * Called directly on the caller's thread, including the main thread from the progress loop,
     * and not through the worker.
     */
    public int getCurrentPosition() {
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            // An illegal-state read returns 1 rather than throwing.
            return 1;
        }
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    /**
     * Both PLAY and RESUME end up here on the worker thread.
     */
    private void startPlayerInternal() {
        Log.d(TAG, "startPlayerInternal() called");
        if (debug) {
            Log.d(tag, "startPlayerInternal:  status:" + state + " thread: " + getThreadInfo());
        }
        if (!isPrepared()) {
            Log.d(TAG, "startPlayerInternal: is not prepared yet");
            return;
        }
        // The state is set to PLAYING before start(), and is overwritten with ERROR if start()
        // throws.
        setState(STATUS_PLAYING);
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            DebugLog.reportException(e);
            setState(STATUS_ERROR);
            return;
        }

        //开始轮询进度
        workerHandler.removeCallbacks(progressRunnable);
        if (progressListener != null) {
            workerHandler.post(progressRunnable);
        }
    }

    /**
     * Runs on whichever thread changes the state, either the worker or MediaPlayer's callback
     * thread, and the callback runs on that same thread.
     */
    private void setState(int state) {
        this.state.set(state);
        if (callback != null) {
            callback.accept(state);
        }
    }


    private void pauseInternal() {
        Log.d(TAG, "pauseInternal() called");
        // Polling stops even when the player is not prepared, and the pause itself only happens in
        // states 2 to 5.
        workerHandler.removeCallbacks(progressRunnable);
        if (!isPrepared()) {
            return;
        }
        mediaPlayer.pause();
        setState(STATUS_PAUSED);
    }


    public boolean isPaused() {
        return state.get() == STATUS_PAUSED;
    }

    public boolean isPrepared() {
        // For example, COMPLETED (5) counts as prepared, so a play after completion calls start()
        // again.
        return state.get() >= STATUS_PREPARED;
    }

    public boolean isReleased() {
        return state.get() == STATUS_RELEASED;
    }

    /**
     * Only acts in STATUS_INITIALIZED, and the synchronous prepare() blocks the worker, so queued
     * commands wait until it finishes.
     */
    private void preparePlayer() {
        long startTime = System.currentTimeMillis();

        if (debug) {
            Log.d(tag, "preparePlayer: " + getThreadInfo());
        }
        if (state.get() != STATUS_INITIALIZED) {
            return;
        }
        try {
            synchronized (lock) {
                try {
                    mediaPlayer.prepare();
                } catch (RuntimeException e) {
                    setState(STATUS_ERROR);
                    return;
                }
            }
            setState(STATUS_PREPARED);
            if (debug) {
                Log.d(TAG, "preparePlayer");
            }
            // Applies whichever surface was stored, including one that arrived through MSG_SURFACE
            // before preparation.
            setSurfaceInternal();
        } catch (IOException | IllegalStateException e) {
            if (debug) {
                Log.d(TAG, e.getMessage());
            }
            setState(STATUS_ERROR);
        }
        if (debug) {
            Log.d(TAG, "preparePlayer: " + "cost:" + (System.currentTimeMillis() - startTime));
        }
    }

    private void setDataSourceInternal(String path) {
        Log.d(TAG, "setDataSourceInternal() called with: path = [" + path + "]");
        try {
            // Runs before the empty-path check, so an empty path still leaves the player reset in
            // STATUS_IDLE.
            resetInternal();
            synchronized (lock) {
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                Log.d(TAG, "setDataSourceInternal: " + mediaPlayer);
                try {
                    mediaPlayer.setDataSource(path);
                } catch (IllegalStateException e) {
                    setState(STATUS_ERROR);
                    return;
                }
            }
            setState(STATUS_INITIALIZED);
            preparePlayer();
        } catch (IOException e) {
            // An IOException is only printed, leaving the state at IDLE from the reset, so later
            // play commands are ignored.
            e.printStackTrace();
        }
    }

    private void setDataSourceFdInternal(FileDescriptor fd, long offset, long length) {
        try {
            // A released player is not recreated on this path, so the call does nothing until
            // setDataSource(path) runs.
            if (isReleased()) {
                return;
            }
            resetInternal();
            mediaPlayer.setDataSource(fd, offset, length);
            setState(STATUS_INITIALIZED);
            preparePlayer();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A released or errored player is replaced with a new instance that gets fresh listeners, any
     * other non-idle player is reset(), and both paths end in STATUS_IDLE.
     */
    private void resetInternal() {
        Log.d(TAG, "resetInternal() called state:" + state.get());
        if (state.get() == STATUS_IDLE) {
            return;
        }
        if (state.get() == STATUS_RELEASED || state.get() == STATUS_ERROR) {
            synchronized (lock) {
                mediaPlayer = new MediaPlayer();
                attachListeners();
                Log.d(TAG, "resetInternal: " + mediaPlayer);
            }
        } else if (state.get() != STATUS_IDLE) {
            mediaPlayer.reset();
        }
        setState(STATUS_IDLE);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //////////////////////////// 其它定义 /////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * {@link MediaPlayer}的状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public @interface VideoScaleMode {
    }

    /**
     * Called on the main thread every interval milliseconds while the progress loop runs.
     */
    public interface OnProgressChangeListener {
        /**
         * 进度改变监听
         *
         * @param progress 当前进度， 注意单位是毫秒
         */
        void onProgressChanged(long progress);
    }

}
