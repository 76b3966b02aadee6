/*
 * Strokes a circle at (w/2, w/2) for view width w, sized from that width and the ring width. It
 * leaves the shared Paint, center and radius for a subclass to reuse after calling onDraw. Ring
 * color and width come from the RoundProgressBar styleable attributes, and their setters only
 * store values for the next draw. Each getter and setter first asks SwordProxy, and a supported
 * result replaces the call.
 */
package com.zaltatro.android.app.lockscreen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LockScrrenRoundView extends View {
	/**
	 * Shared with subclasses, which change its color and stroke; onDraw resets color, style and
	 * width on every pass so their settings don't leak into the ring.
	 */
	protected Paint paint = new Paint();
	protected int center;
	protected int roundColor;
	protected float roundWidth;
	protected int radius;

	public LockScrrenRoundView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LockScrrenRoundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		roundColor = typedArray.getColor(
				R.styleable.RoundProgressBar_roundColor, 0xFFFFFFFF);

		roundWidth = typedArray.getDimension(
				R.styleable.RoundProgressBar_roundWidth,
				SystemUtils.dipToPxWith(context, 1.0F));

		typedArray.recycle();
	}

	public int getCricleColor() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 264840569247262L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return roundColor;
	}

	public float getRoundWidth() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 264849159182360L);
			if (result.isSupported) {
				return (Float) result.result;
			}
		}
		return roundWidth;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		center = getWidth() / 2;
		// The radius is inset by half the stroke so the ring stays inside the width: width 100 and
		// roundWidth 4 give center 50 and radius 48, with the outer edge at 50. The view's height
		// is not used.
		radius = (int) (center - roundWidth / 2);
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(center, center, radius, paint);

	}

	public void setCricleColor(int cricleColor) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cricleColor, this, 264844864214559L).isSupported) {
			return;
		}
		roundColor = cricleColor;
	}

	public void setRoundWidth(float roundWidth) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(roundWidth, this, 264853454149657L).isSupported) {
			return;
		}
		this.roundWidth = roundWidth;
	}
}
