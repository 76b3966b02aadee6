/*
 * Horizontal slide transitions for a page container. handleMessage parks the view at an X offset
 * with zero alpha, onStateChange animates it back to rest, and animateOut slides it right by its
 * measured width, with a PairAnimatorListener for the target. Show and hide animations are skipped
 * while the top container of the parent FragmentStackView is a FragmentPanelAlphaPage. Every
 * method body yields, returning early or returning the proxy result, when SwordProxy reports
 * isSupported.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.renderthread.RenderThread;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import animation.AnimationHelper;

public class FragmentViewNormal extends FragmentViewSwipeBase {

	public FragmentViewNormal(@NonNull Context context) {
		super(context);
	}

	/**
	 * Without a proxy result this returns true, so the enter animator always goes to RenderThread.
	 */
	private boolean isRenderThreadAllowed() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 426193899955758L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return true;
	}

	@Nullable
	private FragmentViewBase getTop1stContainerView() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 426219669760044L);
			if (proxyResult.isSupported) {
				return (FragmentViewBase) proxyResult.result;
			}
		}
		// Stays null when the parent is not a FragmentStackView, for example while the view is
		// detached.
		FragmentViewBase result = null;
		if (getParent() instanceof FragmentStackView) {
			FragmentStackView fsv = (FragmentStackView) getParent();
			if (fsv != null) {
				result = fsv.getTop1stContainerView();
			}
		}

		return result;
	}

	/**
	 * 栈顶第一个容器是否为 FragmentPanelAlphaPage
	 */
	private boolean isTopPanelAlphaPage() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 426215374792747L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// A null container fails instanceof, so a detached view keeps its normal show and hide
		// animations.
		return getTop1stContainerView() instanceof FragmentPanelAlphaPage;
	}

	@Override
	public boolean isInteractive() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 426202489890856L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// onStateChange reads this on API levels above 30, and subclasses such as
		// FragmentViewNormalAnimationFirst override it.
		return false;
	}

	@Override
	public void animateOut(FragmentViewBase target) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(target, this, 426198194923055L).isSupported) {
			return;
		}

		// Runs on the view's own animate() rather than RenderThread. An unmeasured view has width
		// 0, so it does not move.
		animate().setDuration(DEFAULT_DURATION)
				.translationX(getMeasuredWidth())
				.setListener(new PairAnimatorListener(this, target));
	}

	@Override
	public void handleMessage(int what, int totalMove, Bundle data) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(what, totalMove, data, this, 426185310021164L).isSupported) {
			return;
		}
		// what is used as the starting X offset, and totalMove and data are ignored. Alpha 0 is
		// the point that onStateChange fades up from.
		setTranslationX(what);
		setAlpha(0f);
	}

	@Override
	public void onStateChange(int newState) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(newState, this, 426189604988461L).isSupported) {
			return;
		}
		// Scale left over from an interrupted animation is reset before the slide starts.
		if (getScaleX() != 1)
			resetAnimationState("enterAnimation exc");
		// The state returns to 0 after DEFAULT_DURATION, whether or not the animator has ended.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setState(0, false);
			}
		}, DEFAULT_DURATION);
		final FragmentViewNormal self = this;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				ViewPropertyAnimator valueAnimator =
						AnimationHelper.getHelper().getAnimator(self);
				valueAnimator.translationX(0);
				valueAnimator.alpha(1);
				valueAnimator.setDuration(DEFAULT_DURATION);
				valueAnimator.setListener(new SlideAnimatorListener());
				if (isRenderThreadAllowed()) {
					RenderThread.runAnimation(self, valueAnimator);
				}
			}
		};

		// API 30 以上且非交互页面时，通过 post 延后执行进场动画
		if (Build.VERSION.SDK_INT > 30 && !isInteractive())
			postDelayed(task, 0);
		else
			task.run();
		// Set synchronously, so on the posted path state 2 is already in place before the animator
		// starts.
		setState(2, false);

	}

	@Override
	public void runShowAnimation() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 426206784858153L).isSupported) {
			return;
		}
		if (isTopPanelAlphaPage()) {
			return;
		}
		super.runShowAnimation();
	}

	@Override
	public void runHideAnimation() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 426211079825450L).isSupported) {
			return;
		}
		if (isTopPanelAlphaPage()) {
			return;
		}
		super.runHideAnimation();
	}
}
