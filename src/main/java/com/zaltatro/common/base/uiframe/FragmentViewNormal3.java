/*
 * Same transitions as FragmentViewNormal2, built on FragmentViewSwipeBase3 and constructed with a
 * Context. handleMessage sets the start offset and zero alpha, onStateChange animates back to rest
 * on RenderThread, and animateOut slides right by the measured width with a PairAnimatorListener
 * for the target. Every method yields to SwordProxy when it reports support.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;

import com.zaltatro.renderthread.RenderThread;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import animation.AnimationHelper;

public class FragmentViewNormal3 extends FragmentViewSwipeBase3 {

	public FragmentViewNormal3(@NonNull Context context) {
		super(context);
	}

	@Override
	public boolean isInteractive() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 426593331920427L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return false;
	}

	@Override
	public void animateOut(FragmentViewBase target) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(target, this, 426589036953130L).isSupported) {
			return;
		}

		// Duration, target and listener are all set before RenderThread.runAnimation receives the
		// animator. If getMeasuredWidth() is 0, the target is 0 and the view does not move.
		RenderThread.runAnimation(this,AnimationHelper.getHelper()
				.getAnimator(this).setDuration(DEFAULT_DURATION)
				.translationX(getMeasuredWidth())
				.setListener(
				new PairAnimatorListener(this, target)));
	}

	@Override
	public void handleMessage(int what, int totalMove, Bundle data) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(what, totalMove, data, this, 426580447018536L).isSupported) {
			return;
		}
		// The starting X comes from what. For example, what = 300 leaves the view 300 px to the
		// right and invisible until onStateChange runs.
		setTranslationX(what);
		setAlpha(0f);
	}

	@Override
	public void onStateChange(int newState) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(newState, this, 426584741985833L).isSupported) {
			return;
		}
		ViewPropertyAnimator valueAnimator =
				AnimationHelper.getHelper().getAnimator(this);
		valueAnimator.translationX(0);
		valueAnimator.alpha(1);
		valueAnimator.setDuration(DEFAULT_DURATION);
		// State 2 holds from here, and the delayed Runnable returns it to 0 after
		// DEFAULT_DURATION.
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
}
