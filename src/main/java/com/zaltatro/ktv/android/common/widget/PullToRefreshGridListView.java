/*
 * Hosts a KtvGridListView inside the pull-to-refresh adapter base, giving it a vertical pull
 * direction and an end-side refresh that can be started from code. The base asks
 * createRefreshableView for the inner view, which is an InternalListViewSDK9. That view sends
 * empty-view requests up to this wrapper and forwards every overscroll to OverscrollHelper after
 * the superclass has handled it. Outside the constructors, each method returns early with
 * SwordProxy's result when SwordSwitches.switches3 is non-null and the proxy reports isSupported.
 */
package com.zaltatro.ktv.android.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.listview.extra.EmptyViewMethodAccessor;
import com.zaltatro.common.widget.listview.extra.OverscrollHelper;
import com.zaltatro.common.widget.listview.extra.PullToRefreshAdapterViewBase;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PullToRefreshGridListView extends
		PullToRefreshAdapterViewBase<KtvGridListView> {

	public PullToRefreshGridListView(Context context) {
		super(context);
	}
	
	public PullToRefreshGridListView(Context context, Mode mode) {
		super(context, mode);
	}
	
	public PullToRefreshGridListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshGridListView(Context context, Mode mode,
			AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}
	
	/**
	 * Does nothing while a refresh is running or when the mode is anything but BOTH. Otherwise it
	 * narrows the mode to PULL_FROM_END and then calls onRefreshing(true), and the narrowed mode
	 * remains after the call returns.
	 */
	public void footerRefreshView(){
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229600362058777L).isSupported) {
			return;
		}
		if (!isRefreshing() && getMode() == Mode.BOTH) {
			setMode(Mode.PULL_FROM_END);
			onRefreshing(true);
		}
	}
	
	@Override
	public Orientation getPullToRefreshScrollDirection() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 229591772123679L);
			if (result.isSupported) {
				return (Orientation) result.result;
			}
		}
		return Orientation.VERTICAL;
	}
	
	@Override
	public KtvGridListView createRefreshableView(Context context, AttributeSet attrs) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 229596067091480L);
			if (result.isSupported) {
				return (KtvGridListView) result.result;
			}
		}
		// The grid is created as the SDK9 subclass so that its overScrollBy override is the one
		// that runs.
		KtvGridListView gv = new InternalListViewSDK9(context, attrs);

 		gv.setId(R.id.gridlistview);
 		// The grid's own over-scroll mode is set to never. Scrolling past the ends is still passed
 		// to OverscrollHelper through the overridden overScrollBy.
 		ViewCompat.setOverScrollMode(gv, ViewCompat.OVER_SCROLL_NEVER);
 		
		return gv;
	}

	/**
	 * Implements EmptyViewMethodAccessor with two separate paths: the public setEmptyView hands
	 * off to the wrapper, while setEmptyViewInternal reaches KtvGridListView's own setEmptyView.
	 */
	class InternalListView extends KtvGridListView implements
			EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emptyView, this, 228883102509594L).isSupported) {
				return;
			}
			// Redirecting this call means the empty view is always managed by the wrapper, even
			// when the caller holds a reference to the grid itself.
			PullToRefreshGridListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emptyView, this, 228887397476891L).isSupported) {
				return;
			}
			super.setEmptyView(emptyView);
		}
	}

	@TargetApi(9)
	final class InternalListViewSDK9 extends InternalListView {

		public InternalListViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{deltaX, deltaY, scrollX, scrollY,
						scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent}, this,
						225541617903640L);
				if (result.isSupported) {
					return (Boolean) result.result;
				}
			}
			// The superclass result is captured before notifying OverscrollHelper, and that same
			// value is returned, so the helper call never alters what the caller receives.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX,
					scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
					maxOverScrollY, isTouchEvent);

			// Unlike the scrollable-layout variant, no scroll range is passed here; the helper
			// receives only the deltas, scroll positions and touch flag.
			OverscrollHelper.overScrollBy(PullToRefreshGridListView.this, deltaX, scrollX, deltaY,
					scrollY, isTouchEvent);

			return returnValue;
		}

	}
}
