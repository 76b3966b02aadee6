/*
 * Keeps a swipe pager's tab strip, tab listeners and fragments in step, but holds back listener
 * callbacks and first-start notifications until the host is user-visible. The fragment list comes
 * from setTabList, so notifications are no-ops until it has run. onUserVisibleChanged replays the
 * current selection once the host first becomes visible after a page was chosen. A tab click sets
 * a flag that suppresses the smooth-scroll callback for the page selection it causes. Each public
 * method first returns early when the SwordProxy hook reports the call as supported.
 */
package com.zaltatro.ktv.android.common.delegate;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class KtvSwipeDelegate2 extends KtvSwipeDelegate {

	/**
	 * Called with the selected position when a page is reached by any means other than a tab
	 * click.
	 */
	public interface OnTabSmoothScrollListener {
		void onSmoothScroll(int position);
	}
	private boolean userVisible;
	private boolean pageSelected;
	/**
	 * Set by onTabSelected and cleared at the end of the next onPageSelected, so it mutes exactly
	 * one smooth-scroll callback.
	 */
	private boolean tabClickPending = false;
	private List<AbsFrameworkFragment> fragments;
	/**
	 * Chooses in onViewShowFinish between notifying only the current page and every fragment in
	 * the list.
	 */
	private boolean notifyCurrentOnly = true;
	private boolean firstStartEnabled = true;
	private OnTabSmoothScrollListener tabSmoothScrollListener;

	public KtvSwipeDelegate2(KtvBaseFragment parentDelegateFragment, OnSwipeTabSelectedListener listener) {
		super(parentDelegateFragment, listener);
	}

	private void notifyFragmentFirstStart(int position) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 218996087646748L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("KtvSwipeDelegate2", "notifyFragmentFirstStart");
		// With three fragments, position 3 returns here without notifying anything.
		if (fragments == null || position >= fragments.size()) {
			return;
		}
		dispatchFragmentFirstStart(fragments.get(position));
	}

	private void dispatchFragmentFirstStart(AbsFrameworkFragment fragment) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fragment, this, 219000382614045L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("KtvSwipeDelegate2", "notifyFragmentFirstStart2");
		// Skips fragments that are detached or already started, so repeated calls from
		// onPageSelected and onPageSelectedAfterAnimation start a fragment at most once, as long
		// as isFragmentFirstStartInvoked reflects the earlier call.
		if (fragment == null || fragment.isFragmentFirstStartInvoked() || !fragment.isAdded()) {
			return;
		}
		if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("KtvSwipeDelegate2", "notifyFragmentFirstStart3");
		fragment.onFragmentFirstStart();
	}

	public void onViewShowFinish() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 218991792679451L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("KtvSwipeDelegate2", "onViewShowFinish");
		if (firstStartEnabled) {
			if (notifyCurrentOnly) {
				notifyFragmentFirstStart(currentIndex);
			} else {
				if (fragments != null) {
					for (AbsFrameworkFragment fragment : fragments) {
						dispatchFragmentFirstStart(fragment);
					}
				}
			}
		}
	}

	public void setAdapterUserVisible(boolean userVisible) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(userVisible, this, 218944548038680L).isSupported) {
			return;
		}
		PagerAdapter adapter = this.getAdapter();
		// Only a FragmentTabAdapter receives the flag; other adapters ignore visibility.
		if (adapter instanceof FragmentTabAdapter) {
			((FragmentTabAdapter)adapter).setUserVisible(userVisible);
		}

	}

	public void onUserVisibleChanged(boolean userVisible) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(userVisible, this, 218987497712154L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("KtvSwipeDelegate2", "setUserVisibleHint+" + userVisible);
		// Only the hidden-to-visible change acts; it reruns onPageSelected so callbacks skipped
		// while hidden are delivered.
		if (!this.userVisible && userVisible) {
			this.userVisible = true;
			if (pageSelected) {
				onPageSelected(currentIndex, false);
			}
		}
	}

	@Override
	public void onPageSelected(int position, boolean immediately) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(position, immediately, this, 218948843005977L).isSupported) {
			return;
		}
		currentIndex = position;
		// The tab strip follows the page the pager landed on, as KtvSwipeDelegate.onPageSelected does.
		tabView.setCurrentItem(position);
		pageSelected = true;
		// While hidden, only the index, tab strip and pageSelected are updated; callbacks wait for
		// onUserVisibleChanged.
		if (tabSelectedListener != null && userVisible) {
			tabSelectedListener.onPageSelected(position);
		}
		if (!tabClickPending && tabSmoothScrollListener != null && userVisible) {
			tabSmoothScrollListener.onSmoothScroll(position);
		}
		if (userVisible && firstStartEnabled) {
			notifyFragmentFirstStart(currentIndex);
		}
		// Cleared after the check above, so a click affects only the selection it triggered.
		tabClickPending = false;
		// For an animated switch to a page whose fragment is not yet created, the after-animation
		// work is posted to the pager's queue to run later.
		if (!immediately && this.getAdapter() instanceof FragmentTabAdapter) {
			if (((FragmentTabAdapter)this.getAdapter()).getFragment(position) == null) {
				viewPage.post(new Runnable() {

					@Override
					public void run() {
						onPageSelectedAfterAnimation(position);
					}
				});
			}
		}
		scrollTabIntoView(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		super.onPageScrollStateChanged(state);
		PagerAdapter adapter = getAdapter();
		// Showing every page while dragging keeps neighbours visible mid-swipe; other states such
		// as settling leave them as they are.
		if (adapter instanceof FragmentTabAdapter) {
			// 1: dragging, 0: idle
			if (state == 1) {
				((FragmentTabAdapter)adapter).showAll();
			} else if (state == 0) {
				((FragmentTabAdapter)adapter).hideAll();
			}
		}
	}

	@Override
	public void onPageSelectedAfterAnimation(int position) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 218953137973274L).isSupported) {
			return;
		}
		super.onPageSelectedAfterAnimation(position);
		PagerAdapter adapter = getAdapter();
		if (adapter instanceof FragmentTabAdapter) {
			((FragmentTabAdapter)adapter).setCurrentPosition(position);
		}
		if (userVisible && firstStartEnabled) {
			notifyFragmentFirstStart(currentIndex);
		}
	}

	@Override
	public void onTabSelected(int index) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(index, this, 218961727907868L).isSupported) {
			return;
		}
		// Marks the coming onPageSelected as click-driven before the pager switches.
		tabClickPending = true;
		viewPage.switchToPage(index, smoothScroll);
	}
	@Override
	public void setTabList(TabItemList list) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(list, this, 218940253070879L).isSupported) {
			return;
		}
		super.setTabList(list);
		// Later notifications read this list; onViewShowFinish does nothing until it is set.
		fragments = list.getFragments();
	}

	@Override
	public void selectPage(int position, boolean immediately) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(position, immediately, this, 218931663136285L).isSupported) {
			return;
		}
		super.selectPage(position, immediately);
		// Set after super so currentIndex holds the requested position whatever the base class
		// did.
		this.currentIndex = position;
	}

}
