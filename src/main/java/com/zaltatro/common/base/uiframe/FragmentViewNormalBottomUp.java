/*
 * Vertical variant of FragmentViewNormal. handleMessage clears the X offset and parks the view
 * totalMove pixels down with zero alpha, onStateChange animates Y back to 0 and alpha to 1, and
 * animateOut slides it down by its measured height. On API levels above 30 the enter animation is
 * posted when the view is not interactive, and otherwise it runs at once.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;

import com.zaltatro.renderthread.RenderThread;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import animation.AnimationHelper;

public class FragmentViewNormalBottomUp extends FragmentViewNormal {
	public FragmentViewNormalBottomUp(@NonNull Context context) {
		super(context);
	}

	private boolean isRenderThreadAllowed() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 426142360347690L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// Without a proxy result the enter animator always goes to RenderThread.
		return true;
	}

	@Override
	public void animateOut(FragmentViewBase target) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(target, this, 426146655314987L).isSupported) {
			return;
		}
		animate().setDuration(DEFAULT_DURATION)
				.translationY(getMeasuredHeight())
				.setListener(new PairAnimatorListener(this,target));
	}

	@Override
	public void handleMessage(int what, int totalMove, Bundle data) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(what, totalMove, data, this, 426133770413096L).isSupported) {
			return;
		}
		// X is zeroed so no earlier horizontal offset affects the upward entry. The start point
		// comes from totalMove, and what is ignored.
		setTranslationX(0);
		setTranslationY(totalMove);
		setAlpha(0f);
	}

	@Override
	public void onStateChange(int newState) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(newState, this, 426138065380393L).isSupported) {
			return;
		}
		if (getScaleX() != 1)
			resetAnimationState("enterAnimation exc");

		postDelayed(new Runnable() {
			@Override
			public void run() {
				setState(0, false);
			}
		}, DEFAULT_DURATION);
		final FragmentViewNormalBottomUp self = this;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				ViewPropertyAnimator valueAnimator =
						AnimationHelper.getHelper().getAnimator(self);
				// Only Y is animated back, because X was already set to 0 in handleMessage.
				valueAnimator.translationY(0);
				valueAnimator.alpha(1);
				valueAnimator.setDuration(DEFAULT_DURATION);
				valueAnimator.setListener(new SlideAnimatorListener());
				if (isRenderThreadAllowed()) {
					RenderThread.runAnimation(self, valueAnimator);
				}
			}
		};

		if (Build.VERSION.SDK_INT > 30 && !isInteractive())
			postDelayed(task, 0);
		else
			task.run();
		// Set after the task runs or is posted. The earlier delayed Runnable returns the state to
		// 0 after DEFAULT_DURATION.
		setState(2, false);
	}

}
