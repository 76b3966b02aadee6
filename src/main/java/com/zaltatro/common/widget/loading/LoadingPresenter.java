package com.zaltatro.common.widget.loading;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.widget.CommonLoadingView;

/**
 * Paces a CommonLoadingView's loading: start() turns the view's arc and tells the callback
 * onStartTrigger; a load still running after TimeSpec.NORMAL counts as slow (onPrimaryTrigger, the
 * moment the view's secondary text applies), after TimeSpec.LONG as timed out
 * (onSecondaryTrigger). stop() ends the arc and drops the pending triggers.
 */
public class LoadingPresenter implements ILoadingPresenter {

    public interface LoadingCallback {
        void onStartTrigger();

        void onPrimaryTrigger();

        void onSecondaryTrigger();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CommonLoadingView view;
    private LoadingCallback callback;
    private boolean running;

    private final Runnable primaryTrigger = new Runnable() {
        @Override
        public void run() {
            if (running && callback != null) {
                callback.onPrimaryTrigger();
            }
        }
    };

    private final Runnable secondaryTrigger = new Runnable() {
        @Override
        public void run() {
            if (running && callback != null) {
                callback.onSecondaryTrigger();
            }
        }
    };

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        if (view != null) {
            view.startLoading();
        }
        if (callback != null) {
            callback.onStartTrigger();
        }
        handler.postDelayed(primaryTrigger, TimeSpec.toSeconds(TimeSpec.NORMAL) * 1000L);
        handler.postDelayed(secondaryTrigger, TimeSpec.toSeconds(TimeSpec.LONG) * 1000L);
    }

    @Override
    public void setCallback(final LoadingCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void attachView(CommonLoadingView view) {
        this.view = view;
    }

    @Override
    public void stop() {
        handler.removeCallbacks(primaryTrigger);
        handler.removeCallbacks(secondaryTrigger);
        if (!running) {
            return;
        }
        running = false;
        if (view != null) {
            view.endLoading();
        }
    }
}
