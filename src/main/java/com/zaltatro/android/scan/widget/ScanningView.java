/*
 * A custom RelativeLayout that shows a scanning animation: it inflates a layout holding two image
 * views, spins one of them endlessly and plays a frame animation on the other. Callers must run
 * initAnimation before startAnimation; otherwise the spinning view is hidden and no frame
 * animation plays. finishScan stops and hides both views, sets the finished flag and notifies the
 * registered listener 200 ms later.
 */
package com.zaltatro.android.scan.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;

import java.lang.ref.WeakReference;

public class ScanningView extends RelativeLayout {
    private static AnimationDrawable sharedAnimDrawable;
    private static Animation sharedAnimation;

    private LayoutInflater inflater;
    private ImageView swipeView;
    private ValueAnimator rotateAnimator;
    private ImageView musicAnimView;
    private Drawable backgroundDrawable;
    private ScanningAnimListener animListener;

    private AnimationDrawable animDrawable;

    private final long animDuration = 4000;

    private long startTimeMillis = 0;

    private boolean scanFinished = false;

    public static void warmUp(Context context) {
    }

    /**
     * Clears the two class-wide references so the drawables they held can be collected; no
     * instance state is touched.
     */
    public static void releaseSharedDrawables() {
        sharedAnimDrawable = null;
        sharedAnimation = null;
    }

    public ScanningView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.scanning_view_anim_layout, this, true);

        musicAnimView = (ImageView)findViewById(R.ViewIdResources.scanning_music_anim_view);
        swipeView = (ImageView)findViewById(R.ViewIdResources.scanning_swipe_view);

        // Loaded once here and installed as the background of the music view by initAnimation.
        backgroundDrawable = getContext().getResources().getDrawable(R.drawable.kg_scan_bg_animation);
    }

    @SuppressLint("NewApi")
    public void initAnimation() {

        // Runs from 0 to 360 over 1000 ms with linear timing and infinite repeats, giving one full
        // turn per second at constant speed; each value is applied by RotationUpdateListener.
        rotateAnimator = ValueAnimator.ofFloat(0, 360);

        if(rotateAnimator != null) {
            rotateAnimator.setDuration(1000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setStartDelay(0);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.addUpdateListener(new RotationUpdateListener(this));
        }

        musicAnimView.setBackgroundDrawable(backgroundDrawable);

        // The background must be an AnimationDrawable or this cast throws; once set, later calls
        // keep the first drawable.
        if(animDrawable == null) {
            animDrawable =(AnimationDrawable)musicAnimView.getBackground();
        }
    }

    public boolean isScanFinished() {
        return scanFinished;
    }

    @TargetApi(11)
    public void startAnimation() {

        // Recorded so getAnimDelayTime can measure elapsed time.
        startTimeMillis = System.currentTimeMillis();

        if(rotateAnimator != null) {
            swipeView.setVisibility(VISIBLE);
            rotateAnimator.start();
        } else {
            swipeView.setVisibility(GONE);
        }

        if(animDrawable != null) {
            animDrawable.start();
        }
    }

    /**
     * Milliseconds left until 2800 ms after startAnimation; started 1000 ms ago gives 1800, and
     * the result turns negative once 2800 ms have passed.
     */
    public int getAnimDelayTime(){
        return (int)(2800-(System.currentTimeMillis()-startTimeMillis));
    }

    @SuppressLint("NewApi")
    public void finishScan() {
        swipeView.setVisibility(GONE);

        if(rotateAnimator != null) {
            rotateAnimator.cancel();
        }

        if(animDrawable != null) {
            animDrawable.stop();
        }
        musicAnimView.setVisibility(GONE);
        scanFinished = true;
        // The listener is read when the runnable runs, so a listener set during the 200 ms wait is
        // the one notified.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                if(animListener != null) {
                    animListener.onScanFinished();
                }
            }
        }, 200);
    }

    public void setScanningAnimListener(ScanningAnimListener animListener) {
        this.animListener = animListener;
    }

    public interface ScanningAnimListener {
        void onScanFinished();
    }

    /**
     * Static and holding only a weak reference, so the endlessly repeating animator does not keep
     * the view alive; once the view is collected, updates do nothing.
     */
    static class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        final WeakReference<ScanningView> viewRef;

        RotationUpdateListener(ScanningView scanningView) {
            viewRef = new WeakReference<ScanningView>(scanningView);
        }
        @SuppressLint("NewApi")
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            ScanningView view = viewRef.get();

            if(view != null) {
                ImageView swipeView = view.swipeView;
                if(swipeView != null) {
                    // The animated value is a boxed Float in degrees, from 0 to 360.
                    swipeView.setRotation((Float)animation.getAnimatedValue());
                }
            }
        }
    }
}
