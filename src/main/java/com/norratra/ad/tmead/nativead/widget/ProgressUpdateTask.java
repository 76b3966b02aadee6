/*
 * Carries one progress snapshot onto whatever thread runs it, then sets the progress bar and
 * notifies the listener, skipping whichever is null. The constructor takes progress,
 * currentPosition, duration, but the listener receives currentPosition, duration, progress.
 */
package com.norratra.ad.tmead.nativead.widget;

import com.norratra.ad.tmead.core.widget.LinearProgressBar;

public final class ProgressUpdateTask implements Runnable {
    public final ExpressMediaControllerView controllerView;
    public final int progress;
    public final int duration;
    public final int currentPosition;

    public ProgressUpdateTask(ExpressMediaControllerView view, int progress, int currentPosition, int duration) {
        this.controllerView = view;
        this.progress = progress;
        this.currentPosition = currentPosition;
        this.duration = duration;
    }

    @Override
    public final void run() {
        LinearProgressBar progressBar = controllerView.progressBar;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        ExpressMediaControllerView.MediaEventListener listener = controllerView.mediaEventListener;
        if (listener != null) {
            listener.onProgressUpdate(currentPosition, duration, progress);
        }
    }
}
