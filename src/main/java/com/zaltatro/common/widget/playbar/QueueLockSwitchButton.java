/*
 * Draws a custom on/off switch and animates it after a tap. onMeasure makes the view half as tall
 * as it is wide; onTouchEvent claims ACTION_DOWN, and on ACTION_UP flips checked, notifies the
 * listener and sets progress to 1. Each onDraw then lowers progress by 0.1, slides the white thumb
 * toward the side for the new state, scales an overlay pivoted at the right-hand thumb spot, and
 * invalidates again while that scale is above zero. setChecked changes the state without
 * animation, listener call or redraw.
 */
package com.zaltatro.common.widget.playbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QueueLockSwitchButton extends View {
    /**
     * One Paint reused by every draw; its colour is set again before each shape.
     */
    private final Paint paint = new Paint();
    // Animation progress, set to 1 on toggle and decreased by 0.1 per frame.
    private float progress = 0.0f;
    private boolean checked = false;
    /**
     * Overlay scale factor, recomputed from progress in each onDraw.
     */
    private float scale;
    /**
     * Track colour painted as the full-size rounded background.
     */
    private int trackColor = Color.parseColor("#ff30cda5");
    /**
     * Set by onMeasure to half the width; all corner radii are derived from it, so it is 0 until
     * the first measure.
     */
    private int switchHeight;
    private OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean z);
    }

    public QueueLockSwitchButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public OnCheckedChangeListener getmOnCheckedChangeListener() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 546749337247795L);
            if (proxy0Arg.isSupported) {
                return (OnCheckedChangeListener) proxy0Arg.result;
            }
        }
        return this.onCheckedChangeListener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.trackColor);
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        RectF rectF = new RectF(rect);
        // A radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(rectF, (float) (this.switchHeight / 2), (float) (this.switchHeight / 2), this.paint);
        this.paint.setColor(Color.parseColor("#1F6277C0"));
        // Steps progress down by 0.1 per frame and clamps at 0, so from 1 it reaches 0 after about
        // ten frames (0.9, 0.8, and so on).
        float f = this.progress - 0.1f > 0.0f ? this.progress - 0.1f : 0.0f;
        this.progress = f;
        // Checked uses progress as the scale, so the overlay shrinks from 0.9 toward 0; unchecked
        // uses 1 minus progress, so it grows from 0.1 toward 1.
        if (!this.checked) {
            f = 1.0f - f;
        }
        this.scale = f;
        // Pivot is the thumb centre at the right end: for a 200 by 100 view that is (150, 50).
        canvas.scale(this.scale, this.scale, (float) (getWidth() - (getHeight() / 2)), rect.centerY());
        canvas.drawRoundRect(rectF, (float) (this.switchHeight / 2), (float) (this.switchHeight / 2), this.paint);
        this.paint.setColor(Color.parseColor("#1F6277C0"));
        // Inner rounded rectangle inset 12 px on every side, with a radius 4 px smaller than the
        // outer one.
        rect = new Rect(12, 12, getWidth() - 12, getHeight() - 12);
        rectF = new RectF(rect);
        canvas.drawRoundRect(rectF, (float) ((this.switchHeight - 8) / 2), (float) ((this.switchHeight - 8) / 2), this.paint);
        // Checked moves the thumb by (1 - progress) times (width - height), from the left toward
        // the right edge; a 200 by 100 view at progress 0.4 moves it 60 px. Unchecked uses
        // progress, so the thumb slides back toward 0.
        canvas.translate((float) ((this.checked ? 1.0f - this.progress : this.progress) * ((float) (getWidth() - getHeight()))), 0.0f);
        this.paint.setColor(-1);
        // Thumb circle centred in the leftmost square before translation, with the same 12 px
        // inset as the inner track.
        canvas.drawCircle((float) (getHeight() / 2), (float) (getHeight() / 2), (float) ((getHeight() / 2) - 12), this.paint);
        // Schedules another frame while the overlay is still visible, which keeps the animation
        // stepping.
        if (this.scale > 0.0f) {
            this.paint.reset();
            invalidate();
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        // Only the width spec is read; the height spec is ignored. A width of 120 gives a height
        // of 60.
        i = View.MeasureSpec.getSize(i);
        this.switchHeight = (int) (((double) i) * 0.5d);
        setMeasuredDimension(i, this.switchHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(motionEvent, this, 546736452345904L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        // Action 0 is ACTION_DOWN; returning true there claims the gesture so the later ACTION_UP
        // is delivered.
        int action = motionEvent.getAction();
        if (action != 0) {
            // Action 1 is ACTION_UP; each one toggles the state and restarts the animation at
            // progress 1.
            if (action == 1) {
                this.progress = 1.0f;
                this.checked = !this.checked;
                if (this.onCheckedChangeListener != null) {
                    // The listener receives the new value before the redraw is requested.
                    this.onCheckedChangeListener.onCheckedChanged(this.checked);
                }
                invalidate();
            }
            return super.onTouchEvent(motionEvent);
        }
        return true;
    }

    /**
     * Leaves progress alone and does not invalidate, so the new state shows at the next draw.
     */
    public void setChecked(boolean z) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 546745042280498L).isSupported) {
            return;
        }
        this.checked = z;
    }

    public void setmOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(onCheckedChangeListener, this, 546753632215092L).isSupported) {
            return;
        }
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
