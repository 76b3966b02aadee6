/*
 * Shows a loading image that spins while it is visible and switches to a fixed tint if it stays on
 * screen past a configured timeout. Drawing starts the timer: the first onDraw with no handler
 * posts timeoutTask on the main looper and creates a LoadingApmHelper for this view. stopTimer
 * undoes both and restores the normal tint. Visibility changes and window attach/detach drive the
 * animation, and hiding or detaching also stops the timer, so a later draw starts a fresh one.
 * Most methods first consult SwordProxy and skip their own body when the switch is set and the
 * proxy reports the call supported.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.pageinfo.ActivityUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.loading.LoadingApmHelper;
import com.zaltatro.common.widget.loading.LoadingManager;
import com.zaltatro.common.widget.loading.TimeSpec;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

public class LoadingImageView extends ImageView implements LoadingApmHelper.LoadingView {

    /**
     * Set by the startAnimation override and cleared by the clearAnimation override, so hiding or
     * detaching only clears an animation that was started on this view.
     */
    private boolean animationRunning;
    /**
     * Exists only between startTimer and stopTimer. It is notified when the timeout tint is
     * applied and ended on stop.
     */
    private LoadingApmHelper apmHelper = null;
    /**
     * Returned by getType. It stays 0x7 unless the layout's loadingPosition attribute or
     * setLoadingType changes it.
     */
    private int loadingType = 0x7;
    /**
     * The tint that stopTimer restores. When it is null, the filter is cleared instead.
     */
    private ColorFilter normalColorFilter;
    /**
     * Kept as one instance so that removeCallbacks in stopTimer can find and cancel the same
     * runnable that was posted.
     */
    private final Runnable timeoutTask = () -> onTimeout();
    /**
     * Non-null from startTimer until stopTimer. onDraw treats null as "no timer running" and
     * starts one.
     */
    private Handler handler;

    public LoadingImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadStyleAttributes(context, attrs);
    }

    public LoadingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadStyleAttributes(context, attrs);
    }

    /**
     * A view created without attrs keeps the default type 0x7. The styled array is recycled once
     * the value is read.
     */
    private void loadStyleAttributes(Context context, @Nullable AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attrs, this, 558255554805298L).isSupported) {
            return;
        }
        if (context == null || attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        if (a != null) {
            this.loadingType = a.getInt(R.styleable.LoadingView_loadingPosition, 0x7);
            a.recycle();
        }
    }

    /**
     * Runs on the main looper once the timeout elapses. It tints the image with a fixed color and
     * tells the helper the color changed. The tint stays until stopTimer restores the normal
     * filter.
     */
    private void onTimeout() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558307094413366L).isSupported) {
            return;
        }
        setColorFilter(Color.parseColor("#FF6C00"));
        if (apmHelper != null) apmHelper.onColorChanged();
    }

    @Override
    public void clearAnimation() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558298504478772L).isSupported) {
            return;
        }
        super.clearAnimation();
        animationRunning = false;
    }

    /**
     * Does nothing unless this view itself is VISIBLE. If the animation resource is missing, the
     * error is reported and the view stays static instead of throwing.
     */
    public void startLoadingAnimation() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558268439707189L).isSupported) {
            return;
        }
        if (getVisibility() == View.VISIBLE) {
            Animation loadingAnim = null;
            try {
                loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.comm_loading);
            } catch (Resources.NotFoundException e) {
                DebugLog.reportException(e);
            }
            if (loadingAnim != null) {
                startAnimation(loadingAnim);
            }
        }
    }

    public void startTimer() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558272734674486L).isSupported) {
            return;
        }
        // Creates a new main-looper handler on each start. onDraw only calls this when handler is
        // null, which keeps each start paired with one stopTimer.
        handler = new Handler(Looper.getMainLooper());
        // The timeout comes from the shared LoadingManager spec, converted to seconds and then to
        // milliseconds. For example, a spec worth 10 seconds posts the task 10000 ms later.
        int timeout = TimeSpec.toSeconds(LoadingManager.getInstance().getTimeSpec());
        handler.postDelayed(timeoutTask, TimeUnit.SECONDS.toMillis(timeout));

        apmHelper = new LoadingApmHelper(this);
    }

    public void stopTimer() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558277029641783L).isSupported) {
            return;
        }
        // Each part is guarded by a null check, so a second call, or a call before any start, does
        // nothing.
        if (apmHelper != null) {
            apmHelper.onEnd();
            apmHelper = null;
        }

        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            handler = null;
            // Only runs when a timer existed. It undoes the timeout tint if the task had already
            // fired.
            if (normalColorFilter != null) {
                setColorFilter(normalColorFilter);
            } else {
                clearColorFilter();
            }
        }
    }

    /**
     * The three getters implement LoadingApmHelper.LoadingView. Page id and timestamp are looked
     * up through ActivityUtils for this view.
     */
    @Override
    public int getPageId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 558281324609584L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return ActivityUtils.getPageId(this);
    }

    @Override
    public long getTimestamp() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 558289914544178L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return ActivityUtils.getTimestamp(this);
    }

    @Override
    public int getType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 558285619576881L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.loadingType;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts spinning on attach only if the whole ancestor chain is visible. The timer waits
        // for the first draw.
        if (this.isShown()) {
            startLoadingAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears only an animation started on this view, then stops the timer so no timeout fires
        // after detach.
        if (animationRunning) {
            this.clearAnimation();
        }
        stopTimer();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any draw while no timer exists starts one, so after stopTimer the next redraw restarts
        // the timeout from zero.
        if (handler == null) {
            startTimer();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(changedView, visibility, this, 558259849772595L).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // isShown checks this view and all of its ancestors, so hiding a parent also ends the
        // animation and the timer.
        if (this.isShown()) {
            startLoadingAnimation();
        } else {
            if (animationRunning) {
                this.clearAnimation();
            }
            stopTimer();
        }
    }

    public void setLoadingType(int loadingType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(loadingType, this, 558264144739892L).isSupported) {
            return;
        }
        this.loadingType = loadingType;
    }

    public void setNormalColorFilter(ColorFilter normalColorFilter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(normalColorFilter, this, 558302799446069L).isSupported) {
            return;
        }
        // Stored and applied at once, so the same filter comes back when stopTimer removes the
        // timeout tint.
        this.normalColorFilter = normalColorFilter;
        setColorFilter(normalColorFilter);
    }

    @Override
    public void startAnimation(Animation animation) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(animation, this, 558294209511475L).isSupported) {
            return;
        }
        // Any animation started on this view, not just the loading one, marks animationRunning.
        super.startAnimation(animation);
        animationRunning = true;
    }
}
