/*
 * Turns horizontal touches into seek progress for a SeekBar. One shared touch listener goes on
 * both the touch view and the seek bar, and the bar's change listener is removed. A gesture begins
 * only if canStartSeek allows it on ACTION_DOWN. After that, the touch X maps to progress, the bar
 * is updated, and the callback receives start, move and end events. While seeking, every ancestor
 * is asked not to intercept touches.
 */
package com.zaltatro.pulu.video.fullscreen.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.SeekBar;

public final class VideoProgressSeekBinder {

    public interface Callback {
        boolean canStartSeek();

        void onSeekStart(ScreenMode mode, int progress);

        void onSeekMove(ScreenMode mode, int progress);

        void onSeekEnd(int progress);
    }

    public enum ScreenMode {
        PORTRAIT_NORMAL,
        LANDSCAPE,
        PORTRAIT_IMMERSIVE
    }

    /**
     * Does nothing if any argument is null. Both views share one listener instance, so its seeking
     * flag covers touches on either view.
     */
    public static void bind(View touchView, final SeekBar seekBar, final ScreenMode mode, final Callback callback) {
        if (touchView == null || seekBar == null || callback == null) {
            return;
        }

        View.OnTouchListener touchListener = new View.OnTouchListener() {
            // True from an accepted DOWN until its UP or CANCEL; events outside that span are not
            // consumed.
            private boolean seeking;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event == null) {
                    return false;
                }

                int progress;
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (!callback.canStartSeek()) {
                        return false;
                    }
                    seeking = true;
                    setInterceptDisabled(v, true);
                    progress = getSeekProgress(v, event, seekBar);
                    seekBar.setProgress(progress);
                    callback.onSeekStart(mode, progress);
                    return true;
                }

                if (!seeking) {
                    return false;
                }

                if (action == MotionEvent.ACTION_MOVE) {
                    progress = getSeekProgress(v, event, seekBar);
                    seekBar.setProgress(progress);
                    callback.onSeekMove(mode, progress);
                    return true;
                }

                // UP reports one last move at the release position before onSeekEnd.
                if (action == MotionEvent.ACTION_UP) {
                    progress = getSeekProgress(v, event, seekBar);
                    seekBar.setProgress(progress);
                    callback.onSeekMove(mode, progress);
                    finishSeek(v, callback, progress);
                    return true;
                }

                if (action == MotionEvent.ACTION_CANCEL) {
                    // CANCEL ends with the progress already on the bar, not the cancel position.
                    finishSeek(v, callback, seekBar.getProgress());
                    return true;
                }

                return true;
            }

            private void finishSeek(View v, Callback callback, int progress) {
                seeking = false;
                setInterceptDisabled(v, false);
                callback.onSeekEnd(progress);
            }
        };

        touchView.setClickable(true);
        touchView.setOnTouchListener(touchListener);
        // With the change listener removed, this callback is the only reporter of seek progress.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setOnTouchListener(touchListener);
    }

    /**
     * Maps X within the touched view onto 0..max. For a 400 px wide view, max 1000 and x 100,
     * progress is round(100*1000/400) = 250. An X outside the view clamps to the nearest edge.
     */
    private static int getSeekProgress(View v, MotionEvent event, SeekBar seekBar) {
        int width = Math.max(1, v == null ? 0 : v.getWidth());
        float localX = Math.max(0, Math.min(event.getX(), width));
        int max = Math.max(1, seekBar.getMax());
        return Math.max(0, Math.min(Math.round(localX * max / width), max));
    }

    /**
     * Walks every ancestor, not only the direct parent.
     */
    private static void setInterceptDisabled(View v, boolean disabled) {
        ViewParent parent = v == null ? null : v.getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disabled);
            parent = parent.getParent();
        }
    }
}
