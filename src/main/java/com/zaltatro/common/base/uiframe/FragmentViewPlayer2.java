/*
 * Vertical fade transition on FragmentViewNormal2. handleMessage stores totalMove as the target
 * offset and parks the view there, transparent. onStateChange resets scrollY and animates
 * translation to 0 and alpha to 1, and animateOut fades out while moving back to the stored
 * offset. Before any handleMessage the stored offset is 0, so leaving only fades.
 */
package com.zaltatro.common.base.uiframe;

import android.os.Bundle;
import android.view.ViewPropertyAnimator;

import com.zaltatro.renderthread.RenderThread;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import animation.AnimationHelper;

public class FragmentViewPlayer2 extends FragmentViewNormal2 {

	@Override
	public void animateOut(FragmentViewBase target) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(target, this, 426284094270507L).isSupported) {
			return;
		}

		RenderThread.runAnimation(this,AnimationHelper.getHelper()
				.getAnimator(this).setDuration(DEFAULT_DURATION).alpha(0)
				.translationY(targetOffsetY)
				.setListener(new PairAnimatorListener(this, target)));
	}

	private int startOffsetY;
	private int targetOffsetY;

	@Override
	public void handleMessage(int what, int totalMove, Bundle data) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(what, totalMove, data, this, 426275504335913L).isSupported) {
			return;
		}
		if (data == null) {
			new Bundle();
		}
		// Both fields receive the same entry offset, and animateOut reads targetOffsetY to return
		// the page to where it came from.
		this.startOffsetY = this.targetOffsetY = totalMove;
		setTranslationY(totalMove);
		setAlpha(0f);
	}

	@Override
	public void onStateChange(int newState) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(newState, this, 426279799303210L).isSupported) {
			return;
		}

		ViewPropertyAnimator valueAnimator =
				AnimationHelper.getHelper().getAnimator(this);
		// The scroll is reset so only the translation decides where the page settles.
		setScrollY(0);
		valueAnimator.translationY(0);
		valueAnimator.alpha(1);
		valueAnimator.setDuration(DEFAULT_DURATION);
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
