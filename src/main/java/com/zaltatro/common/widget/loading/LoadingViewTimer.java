package com.zaltatro.common.widget.loading;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Paces a loading panel by LoadingConfig's time budgets: the content stays hidden for the
 * delay (so a quick load shows nothing), then shows; if loading is still going after the slow
 * span, the message becomes LoadingConfig's slow message. onShowOnly picks the short
 * show-only delay of getTimeBudgets.
 */
public class LoadingViewTimer {

    public interface IView {
        void setMessage(String message);

        void setVisible(boolean visible);
    }

    private final IView view;
    private final boolean onShowOnly;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started = false;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            view.setVisible(true);
        }
    };

    private final Runnable slowRunnable = new Runnable() {
        @Override
        public void run() {
            String slowMessage = LoadingConfig.getSlowMessage();
            if (!TextUtils.isEmpty(slowMessage)) {
                view.setMessage(slowMessage);
            }
        }
    };

    public LoadingViewTimer(IView view, boolean onShowOnly) {
        this.view = view;
        this.onShowOnly = onShowOnly;
    }

    /** Starts pacing; a second start while running is ignored. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        long[] budgets = LoadingConfig.getTimeBudgets(onShowOnly);
        long delay = budgets[0];
        long slowSpan = budgets[1];
        if (delay > 0) {
            view.setVisible(false);
            handler.postDelayed(showRunnable, delay);
        } else {
            view.setVisible(true);
        }
        handler.postDelayed(slowRunnable, delay + slowSpan);
    }

    /** Stops pacing and shows the content again. */
    public void stop() {
        handler.removeCallbacks(showRunnable);
        handler.removeCallbacks(slowRunnable);
        if (started) {
            view.setVisible(true);
        }
        started = false;
    }
}
