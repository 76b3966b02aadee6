/*
 * Joins a SmartTabLayout to a SwipeViewPage through a fragment adapter and forwards pager scroll
 * and selection callbacks to an OnSwipeTabSelectedListener. initViews must run first, since it
 * creates the adapter and finds the pager that the position and count queries read. After a page
 * settles, its slot is refreshed so a placeholder gets its real fragment. The swipe callbacks
 * decide whether a swipe past either end is allowed.
 */
package com.zaltatro.android.common.delegate;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.zaltatro.common.R;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.widget.smarttablayout.SmartTabLayout;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

import java.util.List;

/**
 * 带SmartTabLayout的滑动切换代理类
 * 
 * 
 * 
 *
 */
public class SlidingTabSwipeDelegate extends BaseDelegate implements ViewPager.OnPageChangeListener,
		SwipeViewPage.SwipeCallback, SmartTabLayout.OnTabClickListener {
	
	/** viewpager适配器 */
	private PagerAdapter adapter;
	/** 支持右移 */
	private boolean rightSwipeLocked = false;
	
	/**
	 * Receives every forwarded callback; each forward checks it for null.
	 */
	private SwipeDelegateBase.OnSwipeTabSelectedListener swipeTabListener;
	
	private SmartTabLayout tabLayout;
	private SwipeViewPage viewPage;
	
	public SlidingTabSwipeDelegate(DelegateFragment fragment, SwipeDelegateBase.OnSwipeTabSelectedListener listener) {
		super(fragment);
		this.swipeTabListener = listener;
	}

	/**
	 * Only forwards the selection; the tab layout tracks the pager itself.
	 */
	@Override
	public void onPageSelected2(int cursor, boolean byClick) {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("SwipeSlidingDelegate", "onPageSelected");
		}
		if (swipeTabListener != null) {
			swipeTabListener.onPageSelected(cursor);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (swipeTabListener != null) {
			swipeTabListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (swipeTabListener != null) {
			swipeTabListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelectedAfterAnimation(int cursor) {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("SwipeSlidingDelegate", "onPageSelectedAfterAnimation");
		}
		if (swipeTabListener != null) {
			swipeTabListener.onPageSelectedAfterAnimation(cursor);
			// The adapter is built as a TitledFragmentAdapter, so the cast holds; the refresh runs
			// only when a listener is set.
			TitledFragmentAdapter mTitledFragmentAdapter = (TitledFragmentAdapter) getAdapter();
			mTitledFragmentAdapter.refreshItem(cursor);
		}
	}

	@Override
	public void onSwipeStateChanged(int state) {
	}
	
	@Override
	public boolean canLeftSwipe() {
		// With a tab layout present, swiping left is refused on the first page, position 0, and
		// allowed everywhere else.
		if (tabLayout != null && getCurrentPosition() <= 0) {
			return false;
		}
		return true;
	}

	@Override
	public boolean canRightSwipe() {
		// rightSwipeLocked set means right swipes are always allowed.
		if (rightSwipeLocked) {
			return true;
		}
		if (fragment != null) {
			// A fragment host refuses a right swipe only when it has a menu and is on the last
			// page; for example, with four pages, position 3 is refused.
			if (fragment.hasMenu() && getCurrentPosition() == getPageCount() - 1) {
				return false;
			}
		} else if (activity != null) {
			// An activity host refuses a right swipe on the last page; with neither host, right
			// swipes are refused.
			if (getCurrentPosition() == adapter.getCount() - 1) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
	/** 需要滑动返回的可以实现此方法 */
	protected PagerAdapter createPagerAdapter() {
		if (null != fragment) {
			return new TitledFragmentAdapter(getActivity(), fragment.getChildFragmentManager());
		} else if (null != activity) {
			return new TitledFragmentAdapter(getActivity(), activity.getSupportFragmentManager());
		} else {
			return null;
		}
	}

	public void onSkinAllChanged() {
		if (null != tabLayout) {
			// Updates the indicator to the current skin color; nothing happens before initViews.
			tabLayout.setSelectedIndicatorColors(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
		}
	}
    
	protected PagerAdapter getAdapter() {
		return adapter;
	}
	
	public int getCurrentPosition() {
		// Reads the pager, so this needs initViews to have run.
		return viewPage.getCurrentItem();
	}

	public int getPageCount() {
		return adapter.getCount();
	}
	
	public void initViews() {
		tabLayout =  (SmartTabLayout) findViewById2(R.id.smart_tab_layout);
		tabLayout.setOnTabClickListener(this);
		
		if (tabLayout == null) {
			throw new RuntimeException(
					"Your content must have a SwipeTabView whose id attribute is " +
					"'R.id.smart_tab_layout'");
		}
		
		// The adapter is created before the pager is looked up and is attached only after the
		// listeners are wired.
		adapter = createPagerAdapter();
		viewPage = (SwipeViewPage) findViewById2(R.id.swipe_viewpage);
		if (viewPage == null) {
			throw new RuntimeException(
					"Your content must have a SwipeViewPage whose id attribute is " +
					"'R.id.swipe_viewpage'");
		}
		
		tabLayout.setCustomTabView(R.layout.common_sliding_tabview_layout, R.id.tab_title);
		tabLayout.setSelectedIndicatorColors(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
		viewPage.setAnimationCacheEnabled(true);
		tabLayout.setOnPageChangeListener(this);
		viewPage.setSwipeCallback(this);
		viewPage.setAdapter(adapter);
		// Starts on the first page.
		viewPage.setCurrentItem(0);
	}

	private static class TitledFragmentAdapter extends FragmentSwipeDelegate.FragmentTabAdapter {

		private List<CharSequence> titles2;

		public TitledFragmentAdapter(Context context, FragmentManager fm) {
			super(context, fm);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Uses the stored titles when one exists for the position; otherwise falls back to the
			// default title from the superclass.
			if (titles2 != null && position < titles2.size()) {
				return titles2.get(position);
			} else {
				return super.getPageTitle(position);
			}
		}
	}

}
