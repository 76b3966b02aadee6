/*
 * Rotating swipe page. scrollTo records the horizontal scroll, getPercentOpen turns it into a
 * fraction of maxScrollDistance, and dispatchDraw shifts the children by that scroll and rotates
 * them by the fraction times 90 degrees about the center. onSizeChanged derives maxScrollDistance
 * from the view's proportions. handleMessage parks the view rotated 45 degrees and shifted,
 * onStateChange animates rotation and X back to 0 on RenderThread, and animateOut rotates to 45
 * degrees and moves out by twice the width.
 */
package com.zaltatro.common.base.uiframe;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.ViewPropertyAnimator;

import com.zaltatro.renderthread.RenderThread;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import animation.AnimationHelper;

public class FragmentViewPlayer extends FragmentViewSwipeBase {
	protected FragmentViewPlayer() {
		super(null);
	}

	private int scrollOffset;
	private int maxScrollDistance;

	@Override
	public boolean isInteractive() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 426696411137067L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return false;
	}

	@Override
	public void animateOut(FragmentViewBase target) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(target, this, 426692116169770L).isSupported) {
			return;
		}

		setRotation(0);
		RenderThread.runAnimation(this,AnimationHelper.getHelper()
				.getAnimator(this).setDuration(DEFAULT_DURATION)
				.rotation(45)
				.translationX(getWidth() << 1)
				.setListener(new PairAnimatorListener(this, target)));
	}

	@Override
	public void handleMessage(int what, int totalMove, Bundle data) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(what, totalMove, data, this, 426683526235176L).isSupported) {
			return;
		}
		setRotation(45);
		// The start offset is twice what; for example, what = 540 gives translationX 1080.
		setTranslationX(what << 1);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero height is skipped so x / y never divides by zero, and the previous
		// maxScrollDistance is kept.
		if (h == 0)
			return;
		final int base = 90;
		final float allow = 1.5f;
		float y = h * 2f;
		float x = w * allow;
		double tan = Math.atan(x / y);
		double scale = Math.toDegrees(tan) / base;
		// Only the aspect ratio sets the angle. For 1080 x 1920: y = 3840, x = 1620,
		// atan(0.421875) is about 22.87 degrees, scale is about 0.254, and maxScrollDistance is
		// about 4249.
		maxScrollDistance = (int) (getWidth() / scale + 0.5);
	}

	@Override
	public void onStateChange(int newState) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(newState, this, 426687821202473L).isSupported) {
			return;
		}
		ViewPropertyAnimator valueAnimator =
				AnimationHelper.getHelper().getAnimator(this);
		// Both rotation and translation return to 0, undoing the offsets set by handleMessage.
		valueAnimator.rotation(0);
		valueAnimator.translationX(0);
		setState(2, false);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setState(0, false);
			}
		}, DEFAULT_DURATION);
		valueAnimator.setListener(new SlideAnimatorListener());
		RenderThread.runAnimation(this,valueAnimator);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(canvas, this, 426705001071661L).isSupported) {
			return;
		}
		try {
			canvas.save();
			// The sign of the scroll is dropped, so a left or right scroll shifts the drawing
			// right by the same amount.
			int s = Math.abs(scrollOffset);
			canvas.translate(s, 0);

			// For example, a scrollOffset of -2125 with maxScrollDistance 4249 is 0.5 open, which
			// gives a 45 degree turn around the center.
			canvas.rotate(getPercentOpen() * 90, getWidth() >>> 1, getHeight() >>> 1);
			super.dispatchDraw(canvas);
			canvas.restore();
		} catch (Exception e) {}
	}

	/**
	 * @return 被打开的百分比
	 */
	public float getPercentOpen() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 426709296038958L);
			if (proxyResult.isSupported) {
				return (Float) proxyResult.result;
			}
		}
		if (maxScrollDistance == 0)
			return 0.0f;
		// Not clamped: an offset beyond maxScrollDistance yields a fraction above 1 and a turn
		// past 90 degrees.
		return Math.abs((float) scrollOffset) / maxScrollDistance;
	}

	@Override
	public void scrollTo(int x, int y) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(x, y, this, 426700706104364L).isSupported) {
			return;
		}
		super.scrollTo(x, y);
		// Stored after the superclass scroll, so getPercentOpen and dispatchDraw see the new x. y
		// is not tracked.
		scrollOffset = x;
	}
}
