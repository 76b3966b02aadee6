/*
 * Hosts a KtvScrollableLayout inside the generic pull-to-refresh base with a vertical pull
 * direction. The base builds the inner view through createRefreshableView and asks
 * isReadyForPullStart and isReadyForPullEnd whether a pull may begin, and both answers are based
 * on the inner view's scrollY. The inner InternalScrollViewSDK9 reports every overscroll, along
 * with its scroll range, to OverscrollHelper. Outside the constructors, each method checks
 * SwordSwitches.switches3 and returns SwordProxy's result instead of its own body when the proxy
 * reports isSupported.
 */
package com.zaltatro.ktv.android.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.listview.extra.OverscrollHelper;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PullToRefreshScrollableLayout extends
		PullToRefreshBase<KtvScrollableLayout> {

	public PullToRefreshScrollableLayout(Context context) {
		super(context);
	}
	
	public PullToRefreshScrollableLayout(Context context, Mode mode) {
		super(context, mode);
	}
	
	public PullToRefreshScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshScrollableLayout(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}
	
	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 226349071767068L);
			if (result.isSupported) {
				return (Orientation) result.result;
			}
		}
		return Orientation.VERTICAL;
	}
	
	@Override
	public boolean isReadyForPullEnd() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 226361956668959L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Uses the outer wrapper's height rather than the inner view's. For example, with a first
		// child 2000 tall and a wrapper 800 tall, the pull-end check becomes true once scrollY
		// reaches 1200. When there is no child, the method answers false.
		KtvScrollableLayout scrollview = mRefreshableView;
		View scrollViewChild = scrollview.getChildAt(0);
		if (null != scrollViewChild) {
			return mRefreshableView.getScrollY() >= (scrollViewChild
					.getHeight() - getHeight() );
		}
		return false;
	}
	
	@Override
	public boolean isReadyForPullStart() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 226357661701662L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Only an exact scrollY of 0 counts as ready, so a negative scroll position does not allow
		// a start pull.
		return mRefreshableView.getScrollY() == 0;
	}
	

	@Override
	public KtvScrollableLayout createRefreshableView(Context context, AttributeSet attrs) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 226353366734365L);
			if (result.isSupported) {
				return (KtvScrollableLayout) result.result;
			}
		}
		// The SDK9 subclass is needed here because it is what reports overscroll together with the
		// scroll range.
		KtvScrollableLayout scrollView = new InternalScrollViewSDK9(context, attrs);
		
		scrollView.setId(R.id.ktv_scrollablelayout);
		// The inner view's own over-scroll mode is set to never, and overscroll reaches
		// OverscrollHelper only through the override below.
		ViewCompat.setOverScrollMode(scrollView, ViewCompat.OVER_SCROLL_NEVER);
		return scrollView;
	}

	@TargetApi(9)
	final class InternalScrollViewSDK9 extends KtvScrollableLayout {

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{deltaX, deltaY, scrollX, scrollY,
						scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent}, this,
						226615359743514L);
				if (result.isSupported) {
					return (Boolean) result.result;
				}
			}
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX,
					scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
					maxOverScrollY, isTouchEvent);

			// This overload also receives getScrollRange(), which the list variants do not pass.
			OverscrollHelper.overScrollBy(PullToRefreshScrollableLayout.this, deltaX, scrollX, deltaY,
					scrollY, getScrollRange(), isTouchEvent);

			return returnValue;
		}

		/**
		 * Height of the first child beyond the visible area, or 0 without children.
		 */
		private int getScrollRange() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 226619654710811L);
				if (result.isSupported) {
					return (Integer) result.result;
				}
			}
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				// Padding is removed from the visible height before subtracting. For example, a
				// child 1500 tall in a view 900 tall with top padding 20 and bottom padding 30
				// gives 1500 - 850 = 650. A child 500 tall gives -350, which is clamped to 0.
				scrollRange = Math.max(0, child.getHeight()
						- (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}
}
