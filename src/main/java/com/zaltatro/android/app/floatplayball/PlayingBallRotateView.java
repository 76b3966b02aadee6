/*
 * start() builds the animator on its first call, resumes it when it is paused, and starts it again
 * when it is not started. stop() pauses it, which leaves the rotation at its current angle.
 * Detaching the view from the window cancels the animator and drops it, so the next start() builds
 * a new one that begins at 0 degrees.
 */
package com.zaltatro.android.app.floatplayball;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The floating play ball's cover: it turns while start() is in force and holds its angle after
 * stop(), so the next start() goes on from there.
 */
public class PlayingBallRotateView extends AppCompatImageView {
    /**
     * One full turn per 10 s; with the linear interpolator that is 36 degrees a second.
     */
    private static final long TURN_DURATION_MS = 10000L;

    private ObjectAnimator rotateAnimator;

    public PlayingBallRotateView(Context context) {
        this(context, null);
    }

    public PlayingBallRotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayingBallRotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotateAnimator.setDuration(TURN_DURATION_MS);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.start();
        } else if (rotateAnimator.isPaused()) {
            rotateAnimator.resume();
        } else if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    public void stop() {
        // Only a running animator is paused; calling this before start() or twice in a row does
        // nothing.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            // Ends the infinite repeat once the view leaves the window, and nulling the field
            // makes start() build a fresh animator.
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }
}
