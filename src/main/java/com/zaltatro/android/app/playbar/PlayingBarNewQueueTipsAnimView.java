/*
 * Prepares a queue-hint animation drawn on a translucent surface above its window, and reports
 * when that animation stops. The constructor wires a QueueHintRenderer into a SurfaceAnimator
 * bound to this view's SurfaceHolder, and registers this view as the animator's listener. When the
 * animator ends or is cancelled, the view hides itself and forwards a single onAnimationEnd
 * callback to the listener set through setAnimatorListener. Each body runs only when
 * SwordSwitches.switches1 is null or its SwordProxy call reports isSupported false.
 */
package com.zaltatro.android.app.playbar;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import surface.animation.QueueHintRenderer;
import surface.animation.SurfaceAnimator;

public class PlayingBarNewQueueTipsAnimView extends SurfaceView implements Animator.AnimatorListener {

    /**
     * Callback for the owner; its one method covers both a normal end and a cancel.
     */
    interface AnimatorListener {
        void onAnimationEnd();
    }

    /**
     * Null until setAnimatorListener is called; the end and cancel handlers check it for null
     * before calling it.
     */
    private AnimatorListener listener;
    private QueueHintRenderer drawer;
    private SurfaceAnimator animator;

    public PlayingBarNewQueueTipsAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayingBarNewQueueTipsAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAnimator();
    }

    private void setupAnimator() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this,
                64682208441355L).isSupported) {
            // A translucent pixel format lets transparent pixels of the hint show what lies
            // beneath the surface.
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
            // Places the surface above the window that holds it, so the hint draws over that
            // window's other views.
            setZOrderOnTop(true);
            drawer = new QueueHintRenderer();
            // The animator gets the renderer here and this view's holder on the next line, so both
            // are set before anything can start it.
            animator = new SurfaceAnimator(drawer);
            animator.setHolder(getHolder());
            animator.setFrameDelay(5L);
            animator.addListener(this);
            Interpolator interpolator = new LinearInterpolator();
            animator.setInterpolator(interpolator);
            animator.setDuration(2000);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Start needs no action beyond the proxy check.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(animation,
                this, 64695093343246L).isSupported) {
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(animation,
                this, 64699388310543L).isSupported) {
            DebugLog.logDebugPair("PlayingBarNewQueueTipsAnimView", " onAnimationEnd ------------------------");
            // Hides only this surface; the listener then lets the owner react, for example by
            // hiding its own container.
            setVisibility(INVISIBLE);
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(animation,
                this, 64703683278344L).isSupported) {
            DebugLog.logDebugPair("PlayingBarNewQueueTipsAnimView", " onAnimationCancel ------------------------");
            // A cancel is handled exactly like an end, so the owner sees onAnimationEnd in both
            // cases.
            setVisibility(INVISIBLE);
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(animation,
                this, 64707978245641L).isSupported) {
        }
    }

    public void setAnimatorListener(AnimatorListener listener) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(listener,
                this, 64677913474058L).isSupported) {
            // Replaces any earlier listener; passing null stops the callbacks.
            this.listener = listener;
        }
    }

}
