/*
 * Draws a circular progress ring with a centred percentage label and animates it toward a target
 * value. setProgress and setProgressWithDuration record startProgress, targetProgress and a
 * startTime/endTime window, then post progressRunnable, which sets showProgress by linear
 * interpolation over that window, updates the label, invalidates and re-posts itself every 25 ms
 * until the target is reached. dispatchDraw turns showProgress into two arcs, one for the progress
 * and one for the track, both starting at the top of the circle. The radius comes from
 * onSizeChanged, so it is 0 until the view has been measured and laid out.
 */
package com.zaltatro.android.app.lyrics_video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StageProgressView extends FrameLayout {

    /**
     * Stroke width in pixels for both paints; dispatchDraw also insets the arc bounds by this
     * amount.
     */
    private int strokeWidth = 8;
    private Paint progressPaint = new Paint();
    private Paint trackPaint = new Paint();
    /**
     * Half of the smaller view side, set in onSizeChanged.
     */
    private int radius;
    private Path pathProgress = new Path();
    private Path pathRemainder = new Path();
    private TextView percentText;
    private RectF rectF;
    /**
     * Value the running animation is heading to, while showProgress is the value currently drawn
     * and printed.
     */
    private int targetProgress;
    private long startTime;
    private long endTime;
    private int diameter;
    private int showProgress = 0;
    private Runnable endRunnable;
    /**
     * Animation length in milliseconds that setProgress uses for every target below 100.
     */
    private long defaultProgressTime = 800;

    public StageProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StageProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99553048437258L).isSupported)
        {
            return;
        }
        // The label is the only child; it is centred and its text is white at 15 sp, since
        // setTextSize without a unit uses scaled pixels.
        percentText = new TextView(getContext());
        percentText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        percentText.setTextSize(15);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(percentText, layoutParams);
        progressPaint.setColor(Color.parseColor("#4eb2ff"));
        // The track colour carries alpha 0x66, so the unfilled part of the ring stays translucent.
        trackPaint.setColor(Color.parseColor("#663a3a3a"));
        trackPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(canvas, this, 99557343404555L).isSupported)
        {
            return;
        }
        // Children are drawn first, so the ring is painted over the percentage label.
        super.dispatchDraw(canvas);
        pathProgress.reset();
        pathRemainder.reset();
        // Percent to degrees: showProgress 25 gives a sweep of 90, so the progress arc runs from
        // 270 (twelve o'clock) clockwise to 360, and the track arc covers the remaining 270
        // degrees.
        float progressSweep = showProgress * 360f / 100f;
        // Square bounds centred in the view and inset by strokeWidth; in a 200x200 view with
        // radius 100 and stroke 8, the rectangle is 8..192 on both axes, so the stroke stays
        // inside the view.
        int left = getWidth() / 2 - radius + strokeWidth;
        int right = getWidth() / 2 + radius - strokeWidth;
        int top = getHeight() / 2 - radius + strokeWidth;
        int bottom = getHeight() / 2 + radius - strokeWidth;
        rectF = new RectF(left, top, right, bottom);
        pathProgress.addArc(rectF, 270f, progressSweep);
        pathRemainder.addArc(rectF, 270f + progressSweep, 360 - progressSweep);
        canvas.drawPath(pathProgress, progressPaint);
        canvas.drawPath(pathRemainder, trackPaint);
    }

    public void reset(){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99574523273743L).isSupported)
        {
            return;
        }
        targetProgress = 0;
        showProgress = 0;
        percentText.setText(0 + "%");
        // Cancels any queued animation frame so an earlier run cannot push the value back up after
        // the reset.
        removeCallbacks(progressRunnable);
    }


    /**
     * Animates from the value currently shown to progress over duration milliseconds, with the
     * first frame posted immediately; a target below the shown value, or a duration of 0, makes
     * that first frame stop without changing anything.
     */
    public void setProgressWithDuration(@IntRange(from = 0, to = 100) int progress, int duration) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(progress, duration, this, 99565933339149L).isSupported)
        {
            return;
        }
        Log.d("StageProgressView", "setProgress() called with: progress = [" + progress + "], duration = [" + duration + "]");
        // Starting from showProgress lets a call made during an animation continue from where the
        // ring is instead of jumping.
        startProgress = showProgress;
        targetProgress = progress;
        startTime = System.currentTimeMillis();
        endTime = startTime + duration;
        removeCallbacks(progressRunnable);
        post(progressRunnable);
    }

    /**
     * Interpolation start value; setProgress also compares new targets against it and drops
     * smaller ones.
     */
    private int startProgress;

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            long remainingTime = endTime - System.currentTimeMillis();
            // Runs only while time is left and the shown value has not passed the target; once
            // endTime has passed the loop stops, and if a frame only runs after endTime, the ring
            // stays at its last drawn value.
            if (remainingTime > 0 && showProgress <= targetProgress) {
                // Elapsed share of the window; with startProgress 20, target 60 and 800 ms, a
                // frame at 400 ms gives percent 0.5 and showProgress 40.
                float percent = 1f * (System.currentTimeMillis() - startTime) / (endTime - startTime);
                showProgress = (int) (startProgress + (targetProgress - startProgress) * percent);
                Log.d("StageProgressView", "run: percent:" + percent + " showprogress: " + showProgress + " progress:" + targetProgress + " remain:" + remainingTime);
                // Snaps to the target when the value overshoots or less than 50 ms remain, so the
                // last frame lands exactly on the target instead of stopping just short of it when
                // time runs out.
                if (showProgress > targetProgress || remainingTime < 50) {
                    showProgress = targetProgress;
                    removeCallbacks(this);
                }

                percentText.setText(showProgress + "%");
                invalidate();
                // Reaching the target ends the chain; otherwise the frame is re-queued, and the
                // removeCallbacks before postDelayed keeps a single copy queued.
                if (showProgress == targetProgress) {
                    return;
                }
                removeCallbacks(this);
                postDelayed(this, 25);
            } else {
                removeCallbacks(this);
            }
        }
    };

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The smaller side sets the circle size, so a 300x200 view gets diameter 200 and radius
        // 100 and the ring fits its height.
        int diameter = Math.min(w, h);
        this.diameter = diameter;
        radius = diameter / 2;
    }

    public void setEndRunnable(Runnable runnable) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(runnable, this, 99583113208841L).isSupported)
        {
            return;
        }
        this.endRunnable = runnable;
    }

    /**
     * 进度一直向前走，loading
     * @param progress 0~100
     */
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        // Besides the Javadoc rule: the animation lasts 300 ms when the target is 100 and
        // defaultProgressTime otherwise, and the first frame runs 25 ms after the call.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(progress, this, 99561638371852L).isSupported)
        {
            return;
        }
        // Compares against startProgress from the previous call, not showProgress; after a call
        // that started from 40, a request for 30 is dropped.
        if (progress < startProgress) {
            return;
        }

        Log.d("StageProgressView", "setProgress() called with: progress = [" + progress + "]");
        startProgress = showProgress;
        targetProgress = progress;
        startTime = System.currentTimeMillis();
        endTime = startTime + (progress == 100 ? 300 : defaultProgressTime);
        removeCallbacks(progressRunnable);
        postDelayed(progressRunnable,25);
    }

    /**
     * 强制设置进度，immediately
     * @param progress 0~100
     */
    public void setProgressImmediately(@IntRange(from = 0, to = 100) int progress){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(progress, this, 99570228306446L).isSupported)
        {
            return;
        }
        Log.d("StageProgressView", "setProgress() called with: progress = [" + progress + "]");
        // Cancelling first stops a pending frame from overwriting the value set here.
        removeCallbacks(progressRunnable);
        targetProgress = progress;
        showProgress = progress;
        invalidate();
    }
}
