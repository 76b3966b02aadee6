/*
 * Draws a pager indicator: two filled circles at leftX and rightX, joined by a closed shape whose
 * top and bottom edges are quadratic Bezier curves, all painted with one anti-aliased fill paint.
 * All parts share one vertical centre line, placed yOffset plus baseRadius above the bottom of the
 * view. The four piecewise interpolators split a 0..1 progress at 0.6 or about 0.4, so one end of
 * the indicator can move before the other.
 */
package com.zaltatro.android.swipe;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class KGUIBezierPagerIndicator extends View implements IPagerIndicator {
	private static final float DECELERATE_SCALE = 2.0f;
	private static final float ACCELERATE_SCALE = 2.0f;

	private static final Interpolator leadInInterpolator = new LeadInInterpolator();
	private static final Interpolator tailInInterpolator = new TailInInterpolator();
	private static final Interpolator tailOutInterpolator = new TailOutInterpolator();
	private static final Interpolator leadOutInterpolator = new LeadOutInterpolator();
	private static final Interpolator decelerateInterpolator = new DecelerateInterpolator(
	        DECELERATE_SCALE);
	private static final Interpolator accelerateInterpolator = new AccelerateInterpolator(
	        ACCELERATE_SCALE);

	private Paint paint;
	private float controlOffset; // 贝塞尔控制点偏移

	private float baseRadius; // 两个胖点的基本半径
	private float leftRadiusScale; // 左边胖点半径缩放系数
	private float rightRadiusScale; // 右边胖点半径缩放系数
	private float yOffset; // Y偏差
	private float leftX; // 左边x
	private float rightX; // 右边x

	private Path path;
	private List<Integer> colors;

	public KGUIBezierPagerIndicator(android.content.Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		path = new Path();
	}

	/**
	 * The path is reset and rebuilt on every draw, so one Path object is reused without carrying
	 * shapes over between frames.
	 */
	private void drawBezierShape(Canvas canvas) {
		path.reset();

		// Centre line of the indicator. For example, height 20, yOffset 2 and baseRadius 4 give
		// baseY 14, so a full-size circle spans y 10 to 18 and ends 2 above the bottom.
		float baseY = getHeight() - yOffset - baseRadius;
		path.moveTo(leftX, baseY);
		path.lineTo(leftX, baseY - baseRadius);
		// The control point sits at the horizontal midpoint, controlOffset from the centre line.
		// When controlOffset is less than baseRadius, each edge bows toward the centre and the
		// bridge narrows into a waist between the circles.
		path.quadTo(leftX + (rightX - leftX) / 2f, baseY - controlOffset,
		        rightX, baseY - baseRadius);
		path.lineTo(rightX, baseY + baseRadius);
		path.quadTo(leftX + (rightX - leftX) / 2f, baseY + controlOffset, leftX,
		        baseY + baseRadius);
		path.close();

		canvas.drawPath(path, paint);
	}

	public float getYOffset() {
		return yOffset;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(
		        rightX,
		        getHeight() - yOffset - baseRadius,
		        baseRadius * rightRadiusScale,
		        paint);
		canvas.drawCircle(
		        leftX,
		        getHeight() - yOffset - baseRadius,
		        baseRadius * leftRadiusScale,
		        paint);
		drawBezierShape(canvas);
	}


	public void setColors(Integer... colors) {
		this.colors = Arrays.asList(colors);
	}
	public void setYOffset(float yOffset) {
		this.yOffset = yOffset;
	}


	/**
	 * Rises linearly over the first 60% and then holds at 1; for example 0.3 gives 0.3 / 0.6 =
	 * 0.5.
	 */
	private static class LeadInInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float input) {
			return input < 0.6f ? (input / 0.6f) : 1.0f;
		}
	}

	/**
	 * Stays at 0 until 0.6 and then rises to about 1; for example 0.8 gives 0.2 / 0.4 = 0.5.
	 */
	private static class TailInInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float input) {
			return input < 0.6f ? 0.0f : (input - 0.6f) / 0.39999998f;
		}
	}

	/**
	 * Stays at 0 until about 0.4 and then rises to 1; for example 0.7 gives 0.3 / 0.6 = 0.5.
	 */
	private static class TailOutInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float input) {
			return (input > 0.39999998f) ? (input - 0.39999998f) / 0.6f : 0.0f;
		}
	}

	/**
	 * Rises over the first ~40% and then holds at 1; for example 0.2 gives 0.5.
	 */
	private static class LeadOutInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float input) {
			return (input > 0.39999998f) ? 1.0f : (input / 0.39999998f);
		}
	}

}
