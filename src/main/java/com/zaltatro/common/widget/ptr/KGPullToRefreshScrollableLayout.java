/*
 * A pull-to-refresh container around a KtvScrollableLayout that pulls vertically.
 * createRefreshableView builds the inner subclass, gives it the ktv_scrollablelayout id and turns
 * off the platform overscroll effect. That subclass passes each overScrollBy to ChannelHelper
 * along with this outer layout and its scroll range. A start pull is allowed only at scrollY 0,
 * and an end pull once scrolling reaches the first child's bottom.
 */
package com.zaltatro.common.widget.ptr;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.zaltatro.common.R;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ChannelHelper;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGPullToRefreshScrollableLayout extends KGUIPullToRefreshBase<KtvScrollableLayout> {


	public KGPullToRefreshScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final ScrollDirection getPullToRefreshScrollDirection() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 547754359609909L);
			if (result.isSupported) {
				return (ScrollDirection) result.result;
			}
		}
		return ScrollDirection.VERTICAL;
	}

	@Override
	public KtvScrollableLayout createRefreshableView(Context context, AttributeSet attrs) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 547758654577206L);
			if (result.isSupported) {
				return (KtvScrollableLayout) result.result;
			}
		}
		KtvScrollableLayout scrollView = new InternalScrollViewSDK9(context, attrs);

		scrollView.setId(R.id.ktv_scrollablelayout);
		// With overscroll mode set to never, the platform draws no edge glow or stretch while the
		// user pulls.
		ViewCompat.setOverScrollMode(scrollView, ViewCompat.OVER_SCROLL_NEVER);

		return scrollView;
	}


	@Override
	public boolean isReadyForPullEnd() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 547767244512304L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Only the first child's height is used for the end check.
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			// This compares against the outer layout's height, not the inner view's: with a 2000
			// px child and an 800 px layout, an end pull becomes ready once scrollY reaches 1200.
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		// With no child there is nothing to scroll, so end pulls are refused.
		return false;
	}

	@Override
	public boolean isReadyForPullStart() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 547762949544503L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Must be exactly zero; any scroll away from the top blocks the start pull.
		return mRefreshableView.getScrollY() == 0;
	}

	@TargetApi(9)
	final class InternalScrollViewSDK9 extends KtvScrollableLayout {

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{deltaX, deltaY, scrollX, scrollY, scrollRangeX,
						scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent}, this, 547840258957361L);
				if (result.isSupported) {
					return (Boolean) result.result;
				}
			}

			// super runs first so normal overscroll handling and its return value are kept;
			// ChannelHelper is then given the same deltas and positions.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);
			// ChannelHelper takes the arguments in the order deltaX, scrollX, deltaY, scrollY,
			// unlike overScrollBy.
			ChannelHelper.overScrollBy(KGPullToRefreshScrollableLayout.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);
			return returnValue;
		}

		private int getScrollRange() {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 547844553924658L);
				if (result.isSupported) {
					return (Integer) result.result;
				}
			}
			// Clamped at zero: a 1500 px child in a 1000 px view with 20 and 30 px padding gives
			// 1500 - 950 = 550, and a child shorter than the padded height gives 0; with no child
			// the range stays 0.
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}


}
