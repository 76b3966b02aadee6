/*
 * Slide transitions on FragmentViewSwipeBase2. handleMessage parks the view at X offset what with
 * zero alpha, onStateChange animates it back to 0 and full alpha through RenderThread, and
 * animateOut slides it right by its measured width. Each method returns early, or returns the
 * proxy result, when SwordProxy reports support.
 */
package com.zaltatro.common.base.uiframe;

import android.os.Bundle;
import android.view.ViewPropertyAnimator;

import com.zaltatro.renderthread.RenderThread;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import animation.AnimationHelper;

public class FragmentViewNormal2 extends FragmentViewSwipeBase2 {

	@Override
	public boolean isInteractive() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 425901842175530L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// Unlike FragmentViewNormal, onStateChange here never reads this flag, so it does not
		// change how the enter animation is scheduled.
		return false;
	}

	@Override
	public void animateOut(FragmentViewBase target) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(target, this, 425897547208233L).isSupported) {
			return;
		}

		RenderThread.runAnimation(this,AnimationHelper.getHelper()
				.getAnimator(this).setDuration(DEFAULT_DURATION)
				.translationX(getMeasuredWidth())
				.setListener(
				new PairAnimatorListener(this, target)));
	}

	@Override
	public void handleMessage(int what, int totalMove, Bundle data) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(what, totalMove, data, this, 425888957273135L).isSupported) {
			return;
		}
		setTranslationX(what);
		setAlpha(0f);
	}

	@Override
	public void onStateChange(int newState) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(newState, this, 425893252240936L).isSupported) {
			return;
		}
		ViewPropertyAnimator valueAnimator =
				AnimationHelper.getHelper().getAnimator(this);
		valueAnimator.translationX(0);
		valueAnimator.alpha(1);
		valueAnimator.setDuration(DEFAULT_DURATION);
		// State 2 is set while the animator is still being configured. The posted reset to 0 fires
		// after DEFAULT_DURATION, independently of when the animation ends.
		setState(2, false);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setState(0, false);
			}
		}, DEFAULT_DURATION);
		// The listener is attached after the state calls, just before RenderThread runs the
		// animator.
		valueAnimator.setListener(new SlideAnimatorListener());
		RenderThread.runAnimation(this,valueAnimator);
	}

}
