/*
 * Draws a circular progress ring: the base view strokes the full background circle, then onDraw
 * here adds an arc covering progress/max of a full turn. setProgress clamps progress to [0, max]
 * and schedules a redraw, while max and color changes show at the next draw. Each getter and
 * setter first asks SwordProxy, and a supported result from it replaces the call.
 */
package com.zaltatro.android.app.lockscreen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LockScrrenRoundProgressBar extends LockScrrenRoundView {
	private RectF arcBounds = new RectF();

	SweepGradient gradient = null;

	private long max;
	private int progressColor;

	private long progress;

	public LockScrrenRoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LockScrrenRoundProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		progressColor = typedArray.getColor(
				R.styleable.RoundProgressBar_roundProgressColor, 0xFF0000FF);
		max = typedArray.getInteger(R.styleable.RoundProgressBar_max, 1000);
		typedArray.recycle();

		// The cap is set once on the paint shared with the base class, so the progress arc gets
		// rounded ends.
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public int getCricleProgressColor() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 264827684345371L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return progressColor;
	}

	public synchronized long getMax() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 264810504475679L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return max;
	}

	public synchronized long getProgress() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 264819094410777L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return progress;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas); // 绘制空心圆

		// Zero progress draws only the ring, and the max check also keeps the division below from
		// dividing by zero.
		if ((progress == 0) || (max == 0)) {
			return;
		}
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(progressColor); // 设置进度的颜色

		// Uses the center and radius that super.onDraw has just recomputed, so the arc sits
		// exactly on the background circle.
		arcBounds.set(center - radius, center - radius, center + radius,
				center + radius);
		paint.setStyle(Paint.Style.STROKE);
		// The math is done in long integers, then converted to float. With max 1000, progress 250
		// sweeps 360*250/1000 = 90 degrees clockwise from 12 o'clock, while progress 1 truncates
		// to 0.
		canvas.drawArc(arcBounds, -90, 360 * progress / max, false, paint); // 根据进度画圆弧
	}

	public synchronized void setMax(long max) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(max, this, 264814799443480L).isSupported) {
			return;
		}
		// A negative max is ignored and the old value stays.
		if (max < 0) {
			return;
		}
		this.max = max;
	}

	public synchronized void setProgress(long progress) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(progress, this, 264823389378074L).isSupported) {
			return;
		}
		// Out-of-range values are clamped, not rejected: with max 1000, -5 becomes 0 and 1200
		// becomes 1000. postInvalidate lets this run off the UI thread.
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public void setCricleProgressColor(int progressColor) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(progressColor, this, 264831979312668L).isSupported) {
			return;
		}
		this.progressColor = progressColor;
	}
}
