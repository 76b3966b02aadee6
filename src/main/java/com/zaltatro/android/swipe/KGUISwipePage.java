/*
 * A ConstraintLayout that stacks a tab indicator above a swipeable pager filling the remaining
 * height, and relays pager events to an optional external listener, the indicator and the cooker.
 * The constructors run init, which builds both children and then registers this view as the
 * pager's swipe callback and page-change listener, so pager events pass through here first. Page
 * selection reaches the cooker either at once for non-manual selections or after the animation
 * ends. updateSkin walks the weakly held skin updaters and drops cleared or null entries as it
 * goes.
 */
package com.zaltatro.android.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.DebugLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 需要复用的滑动Fragment视图
 *
 */
public class KGUISwipePage extends ConstraintLayout implements SwipeViewPage.SwipeCallback, ViewPager.OnPageChangeListener,
		ISkinViewUpdate {
	protected KGUISwipePageCooker cooker = new KGUISwipePageCooker(this);

	protected SwipeViewPage swipeViewPage = null;

	protected KGUIMagicIndicator tabIndicator = null;

	private ViewPager.OnPageChangeListener swipeListener = null;

	/**
	 * Held weakly so an entry does not keep its updater alive; updateSkin removes entries whose
	 * referent has been collected.
	 */
	private final List<WeakReference<ISkinViewUpdate>> skinUpdaters = new ArrayList<>();

	public KGUISwipePage(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public KGUISwipePage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void log(String format, Object... args) {
		DebugLog.logDebugPair("KGUISwipePage", String.format(Locale.getDefault(), format, args));
	}

	@Override
	public void onPageSelected(int position, boolean manual) {
		if (swipeListener != null) {
			swipeListener.onPageSelected(position, manual);
		}
		if (tabIndicator != null) {
			tabIndicator.dispatchPageSelected(position);
		}
		// Only non-manual selections reach the cooker here, while onPageSelectedAfterAnimation
		// calls it for every selection.
		if (!manual) {
			cooker.onPageSelected(position);
		}
	}


	@Override
	public boolean canLeftSwipe() {
		// Refuses only on the first page: item 0 gives false, any later item gives true.
		return swipeViewPage.getCurrentItem() > 0;
	}

	@Override
	public boolean canRightSwipe() {
		// Requires a non-null adapter on the pager.
		final int count = swipeViewPage.getAdapter().getCount();
		// Without a menuHost, right swipes are refused on every page. With one, they are allowed
		// before the last page, and on the last page (index count-1, e.g. 4 of 5) only when the
		// host has no menu.
		if (cooker.menuHost != null) {
			if (swipeViewPage.getCurrentItem() == count - 1) {
				return !cooker.menuHost.hasMenu();
			}
			return true;
		}
		return false;
	}

	protected void initViews(Context context) {
		tabIndicator = new KGUIMagicIndicator(context);
		tabIndicator.setId(R.id.kgui_swipe_tab_indicator);

		final int tabHeight = getResources().getDimensionPixelSize(R.dimen.kg_common_swip_tab_height);

		LayoutParams tiLp = new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight);
		tiLp.leftToLeft = LayoutParams.PARENT_ID;
		tiLp.rightToRight = LayoutParams.PARENT_ID;
		tiLp.topToTop = LayoutParams.PARENT_ID;
		tabIndicator.setOverScrollMode(OVER_SCROLL_NEVER);

		swipeViewPage = new SwipeViewPage(context, null);
		swipeViewPage.setId(R.id.kgui_swipe_viewpage);
		// A height of 0 with top anchored to the indicator's bottom and bottom to the parent makes
		// the pager fill the space under the tab strip. topToBottom depends on the indicator id
		// set above.
		LayoutParams vpLp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		vpLp.verticalWeight = 1F;
		vpLp.bottomToBottom = LayoutParams.PARENT_ID;
		vpLp.leftToLeft = LayoutParams.PARENT_ID;
		vpLp.rightToRight = LayoutParams.PARENT_ID;
		vpLp.topToBottom = R.id.kgui_swipe_tab_indicator;
		addView(tabIndicator, tiLp);
		addView(swipeViewPage, vpLp);
	}

	protected void init(Context context, AttributeSet attrs) {
		// Must run first, because the calls below use swipeViewPage, which initViews creates. An
		// override of initViews therefore has to assign it.
		initViews(context);
		swipeViewPage.setSwipeCallback(this);
		swipeViewPage.setOnPageChangeListener(this);
		swipeViewPage.setAnimationCacheEnabled(true);
	}

	/**
	 * 当前item
	 *
	 * @return 索引
	 */
	public int getCurrentItem() {
		return swipeViewPage.getCurrentItem();
	}

	public ViewPager.OnPageChangeListener getSwipeListener() {
		return swipeListener;
	}

	public SwipeViewPage getSwipeViewPager() {
		return swipeViewPage;
	}

	public KGUIMagicIndicator getTabView(){
		return tabIndicator;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (swipeListener != null) {
			swipeListener.onPageScrollStateChanged(arg0);
		}
		if (tabIndicator != null) {
			tabIndicator.dispatchPageScrollState(arg0);
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Formats a debug line on every scroll callback, so this runs once per scroll frame.
		log("position: %d, positionOffset: %f, positionOffsetPixels: %d",arg0,arg1,arg2);
		if (swipeListener != null) {
			swipeListener.onPageScrolled(arg0, arg1, arg2);
		}
		if (tabIndicator != null) {
			tabIndicator.dispatchPageScrolled(arg0, arg1, arg2);
		}
	}

	@Override
	public void onPageSelectedAfterAnimation(int arg0) {
		if (swipeListener != null) {
			swipeListener.onPageSelectedAfterAnimation(arg0);
		}
		cooker.onPageSelected(arg0);
	}


	public void setSwipeListener(ViewPager.OnPageChangeListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	public void setViewPagerID(int viewPagerID) {
		// Replaces the id assigned in initViews. The indicator's constraints refer only to the
		// parent, so they stay valid.
		this.swipeViewPage.setId(viewPagerID);
	}

	@Override
	public void updateSkin() {
		// An explicit Iterator lets entries be removed during the loop without a
		// ConcurrentModificationException.
		for (Iterator<WeakReference<ISkinViewUpdate>> iterator = skinUpdaters.iterator();  iterator.hasNext();) {
			WeakReference<ISkinViewUpdate> weakReference = iterator.next();
			if (weakReference != null) {
				ISkinViewUpdate update = weakReference.get();
				if (update == null) {
					iterator.remove();
				} else {
					update.updateSkin();
				}
			} else {
				iterator.remove();
			}
		}
	}

}
