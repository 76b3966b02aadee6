/*
 * Loading icon that hides its drawable for a grace period after the spinner starts, so short loads
 * show nothing. startTimer makes the drawable fully transparent and posts a task that restores
 * full opacity after loadingDelay. stopTimer cancels that task. delayPending links the two so that
 * only one restore task is queued at a time.
 */
package com.zaltatro.android.mv.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.widget.LoadingImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 具备延迟处理, 即是否显示还是听主线程的, 内部做滞后. 旋转动画不控制显示
 */
public class DelayedLoadingImageView extends LoadingImageView {

    /**
     * Grace period in milliseconds before the drawable becomes visible.
     */
    private long loadingDelay = 2000;
    private boolean delayPending;
    private Runnable delayedHideTask = new Runnable() {
        @Override
        public void run() {
            delayPending = false;
            setDrawableTransparent(false);
        }
    };

    public DelayedLoadingImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DelayedLoadingImageView(Context context, @Nullable AttributeSet attrs, @IntRange(from = Integer.MIN_VALUE) int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setDrawableTransparent(boolean transparent) {
        // The body runs unless the proxy handles the call. Alpha 0 hides the drawable and 255
        // shows it.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(transparent, this, 279623846900760L).isSupported) {
            Drawable d = getDrawable();
            if (d != null) {
                d.setAlpha(transparent ? 0 : 255);
            }
        }
    }

    @Override
    public void startTimer() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 279615256965662L).isSupported) {
            super.startTimer();
            Handler handler = getHandler();
            // Without a handler, as when the view is not attached, neither hiding nor the delay
            // happens. A repeat start while a task is pending does not restart the 2000 ms window.
            if (handler != null && !delayPending) {
                delayPending = true;
                setDrawableTransparent(true);
                handler.postDelayed(delayedHideTask, loadingDelay);
            }
        }
    }

    @Override
    public void stopTimer() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 279619551932959L).isSupported) {
            super.stopTimer();
            Handler handler = getHandler();
            // Cancelling does not reset the alpha, so a stop before loadingDelay ends leaves the
            // drawable transparent.
            if (handler != null && delayPending) {
                delayPending = false;
                handler.removeCallbacks(delayedHideTask); //清除回调的消息
            }
        }
    }
}
