/*
 * A circular progress view that draws a full track ring, a progress arc starting at the top and,
 * when enabled, a percentage in the middle. Callers set a fraction with setProgress. The arc
 * follows it only when ProgressHandler handles a message with what 1: it turns progress into
 * degrees, redraws, and, while repeat is on, posts the next tick after repeatDelay. stop and reset
 * clear pending ticks, and reset also zeroes the arc and the value. Arc colours and stroke width
 * are read on each draw, so those setters show at the next redraw.
 */
package com.zaltatro.common.base.ktvplayingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class KtvProgressView extends View {
    /**
     * Sweep of the progress arc in degrees. The handler sets it to progress × 360, or setMaxAngle
     * sets it directly.
     */
    private float currentAngle = 0.0F;
    private Context context;
    private float endAngle = 270.0F;
    private ProgressHandler handler;
    private int innerCircleColor = -419430401;
    /**
     * Start of the progress arc. Android canvas angle -90 is the top, so the arc grows clockwise
     * from twelve o'clock.
     */
    private float initialAngle = -90.0F;
    private int outCircleColor = -13793554;
    private int outCircleWidth = 4;
    private Paint arcPaint;
    private long duration = 5000L;
    private boolean needDrawText = false;
    /**
     * Fraction of a full turn, where 0.5 is half. The code applies no clamping to it.
     */
    private float progress;
    private boolean repeat = true;
    /**
     * Milliseconds between handler ticks.
     */
    private long repeatDelay = 100L;
    private boolean running;
    /**
     * Start of the background track. Since sweepAngle is 360, the track is a full ring wherever it
     * starts.
     */
    private float startAngle = 0.0F;
    private Paint textPaint;
    private int textHeight;
    private float sweepAngle = 360.0F;

    public KtvProgressView(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        this.arcPaint = new Paint();
        this.textPaint = new Paint();
        initView(context);
    }

    public KtvProgressView(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);
        this.arcPaint = new Paint();
        this.textPaint = new Paint();
        initView(context);
    }

    /**
     * These static accessors let the nested ProgressHandler read and write this view's state
     * through the reference it holds.
     */
    static long getRepeatDelay(KtvProgressView paramProgressView) {
        return paramProgressView.repeatDelay;
    }

    static boolean isRepeat(KtvProgressView paramProgressView) {
        return paramProgressView.repeat;
    }

    static ProgressHandler getHandler(KtvProgressView paramProgressView) {
        return paramProgressView.handler;
    }

    static float getProgress(KtvProgressView paramProgressView) {
        return paramProgressView.progress;
    }

    static void setCurrentAngle(KtvProgressView paramProgressView, float paramFloat) {
        paramProgressView.currentAngle = paramFloat;
    }

    private void drawOutCircle(Canvas paramCanvas) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramCanvas, this, 421134428405804L).isSupported) {
            this.arcPaint.setAntiAlias(true);
            this.arcPaint.setColor(this.innerCircleColor);
            this.arcPaint.setStyle(Paint.Style.STROKE);
            this.arcPaint.setStrokeWidth(this.outCircleWidth);
            float f1 = getWidth();
            float f4 = 0.0F;
            f1 -= 0.0F;
            float f2 = getHeight();
            float f3 = 0.0F;
            f2 -= 0.0F;
            int i = this.outCircleWidth;
            // The oval is inset by the stroke width on every side so the stroke is not cut at the
            // edges. For example, a 100 by 100 view with width 4 gives 4,4,96,96.
            RectF paramCanvas1 = new RectF(f4 + i, f3 + i, f1 - i, f2 - i);
            paramCanvas.drawArc(paramCanvas1, this.startAngle, this.sweepAngle, false, this.arcPaint);
        }
    }

    private void drawProgressArc(Canvas paramCanvas) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramCanvas, this, 421138723373101L).isSupported) {
            this.arcPaint.setAntiAlias(true);
            // The Paint is shared with drawOutCircle, so each draw method sets its own colour and
            // stroke before drawing.
            this.arcPaint.setColor(this.outCircleColor);
            this.arcPaint.setStrokeWidth(this.outCircleWidth);
            this.arcPaint.setStyle(Paint.Style.STROKE);
            this.arcPaint.setStrokeCap(Paint.Cap.ROUND);
            float f2 = getWidth();
            float f3 = 0.0F;
            f2 -= 0.0F;
            float f1 = getHeight();
            f1 -= 0.0F;
            int i = this.outCircleWidth;
            RectF paramCanvas1 = new RectF(f3 + i, 0.0F + i, f2 - i, f1 - i);
            // Uses the same inset rectangle as the track, so the arc lies exactly over it.
            paramCanvas.drawArc(paramCanvas1, this.initialAngle, this.currentAngle, false, this.arcPaint);
        }
    }

    private void drawProgressText(Canvas paramCanvas) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramCanvas, this, 421143018340398L).isSupported) {
            this.arcPaint.setAntiAlias(true);
            this.arcPaint.setColor(this.outCircleColor);
            // Rounds up: progress 0.423 gives 42.3 and shows 43%, and 0 shows 0%.
            String str = (int) Math.ceil((this.progress * 100.0F)) + "%";
            float f = this.textPaint.measureText(str, 0, str.length());
            // The text is centred horizontally by its measured width, and the baseline is lowered
            // by a third of the line height. For example, textHeight 36 in a 100-high view puts
            // the baseline at 50 + 12 = 62.
            paramCanvas.drawText(str, getWidth() / 2 - f / 2.0F, (getHeight() / 2 + this.textHeight / 3), this.textPaint);
        }
    }

    private void initView(Context paramContext) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramContext, this, 421095773699627L).isSupported) {
            this.context = paramContext;
            // The stroke width comes from a dimension resource and the arc colour from the current
            // skin, replacing the field defaults.
            this.outCircleWidth = paramContext.getResources().getDimensionPixelSize(R.dimen.ktv_mini_bar_progress_width);
            this.outCircleColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
            // The handler holds only a weak reference, so a pending tick does not keep the view
            // alive.
            this.handler = new ProgressHandler(this);
            setTextPaint(13);
        }
    }

    private void setTextPaint(int paramInt) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramInt, this, 421100068666924L).isSupported) {
            this.textPaint.setAntiAlias(true);
            this.textPaint.setStyle(Paint.Style.FILL);
            // The text colour is copied from outCircleColor once, here. A later setOutCircleColor
            // changes only the arcs.
            this.textPaint.setColor(this.outCircleColor);
            this.textPaint.setTextSize(SystemUtils.dipToPxWith(getContext(), paramInt));
            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            // Line height from ascent to descent, rounded up; it is used to offset the text
            // baseline.
            this.textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        }
    }

    public void stop() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 421130133438507L).isSupported) {
            this.running = false;
            // Removing all messages ends the tick loop, and the arc stays at its last angle.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    public void reset() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 421125838471210L).isSupported) {
            this.running = false;
            this.handler.removeCallbacksAndMessages(null);
            // Unlike stop, this also clears the arc and the value and redraws at once.
            this.currentAngle = 0.0F;
            this.progress = 0.0F;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        drawOutCircle(paramCanvas);
        drawProgressArc(paramCanvas);
        // Drawing order is the track, then the arc over it, then the text on top.
        if (this.needDrawText)
            drawProgressText(paramCanvas);
    }

    public void setInnerCircleColor(int paramInt) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramInt, this, 421104363634221L).isSupported)
            this.innerCircleColor = paramInt;
    }

    public void setMaxAngle(float paramFloat) {
        // Sets the sweep in degrees directly, without a redraw. While ticks are running, the next
        // one overwrites it with progress × 360.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramFloat, this, 421091478732330L).isSupported)
            this.currentAngle = paramFloat;
    }

    public void setNeedDrawText(boolean paramBoolean) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramBoolean, this, 421117248536616L).isSupported)
            this.needDrawText = paramBoolean;
    }

    public void setOutCircleColor(int paramInt) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramInt, this, 421108658601518L).isSupported)
            this.outCircleColor = paramInt;
    }

    public void setOutCircleWidth(int paramInt) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramInt, this, 421112953568815L).isSupported)
            this.outCircleWidth = paramInt;
    }

    public void setProgress(float paramFloat) {
        // Only stores the fraction, and nothing is redrawn until a tick or another invalidate. For
        // example, 0.25 becomes a 90 degree sweep on the next tick.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramFloat, this, 421155903242793L).isSupported)
            this.progress = paramFloat;
    }

    public void setRepeat(boolean paramBoolean) {
        // With repeat off, the next tick returns without updating or rescheduling, which ends the
        // loop.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramBoolean, this, 421151608275496L).isSupported)
            this.repeat = paramBoolean;
    }

    private static class ProgressHandler extends SafeHandler {
        private WeakReference<KtvProgressView> viewRef;

        public ProgressHandler(KtvProgressView paramProgressView) {
            this.viewRef = new WeakReference<>(paramProgressView);
        }

        @Override
        public void handleMessage(Message message) {
            KtvProgressView paramMessage = this.viewRef.get();
            // The tick is ignored when the view has been collected, is not VISIBLE, or the message
            // is not 1. Nothing is rescheduled in those cases, so the loop stops until a new
            // message with what 1 arrives.
            if (paramMessage != null && paramMessage.getVisibility() == View.VISIBLE && message.what == 1) {
                if (!KtvProgressView.isRepeat(paramMessage))
                    return;
                // The next tick is queued before the update, repeatDelay later (100 ms by
                // default).
                KtvProgressView.getHandler(paramMessage).sendEmptyMessageDelayed(1, KtvProgressView.getRepeatDelay(paramMessage));
                // Converts the fraction to degrees, e.g. 0.6 × 360 = 216.
                KtvProgressView.setCurrentAngle(paramMessage, KtvProgressView.getProgress(paramMessage) * 360.0F);
                paramMessage.invalidate();
            }
        }
    }
}
