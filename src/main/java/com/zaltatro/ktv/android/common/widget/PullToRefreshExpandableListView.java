/*
 * Hosts an ExpandableListView inside the shared pull-to-refresh base so the list can be pulled
 * vertically to refresh. The base obtains its inner list from createRefreshableView, which builds
 * an InternalListViewSDK9. That inner list routes setEmptyView calls back to this outer view and,
 * after each overscroll step, passes the deltas on to OverscrollHelper together with this outer
 * view. Apart from the constructors, each method first checks SwordSwitches.switches3; when it is
 * set and SwordProxy reports isSupported for that method's key, the proxy's result is returned and
 * the method's own body is skipped.
 */
package com.zaltatro.ktv.android.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.core.view.ViewCompat;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.listview.extra.EmptyViewMethodAccessor;
import com.zaltatro.common.widget.listview.extra.OverscrollHelper;
import com.zaltatro.common.widget.listview.extra.PullToRefreshAdapterViewBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PullToRefreshExpandableListView extends
		PullToRefreshAdapterViewBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}
	
	public PullToRefreshExpandableListView(Context context, Mode mode) {
		super(context, mode);
	}
	
	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshExpandableListView(Context context, Mode mode,
			AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}
	
	/**
	 * Starts an end-side refresh without any user pull, but only when no refresh is running and
	 * the mode is BOTH. The mode stays at PULL_FROM_END afterwards, so a second call does nothing
	 * until something sets BOTH again.
	 */
	public void footerRefreshView(){
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228380591328285L).isSupported) {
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
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 228372001393691L);
			if (result.isSupported) {
				return (Orientation) result.result;
			}
		}
		return Orientation.VERTICAL;
	}
	
	@Override
	public ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 228376296360988L);
			if (result.isSupported) {
				return (ExpandableListView) result.result;
			}
		}
		// The SDK9 subclass is what reports overscroll to OverscrollHelper, while the list's own
		// over-scroll mode is set to never just below.
		ExpandableListView gv = new InternalListViewSDK9(context, attrs);

 		// This is the same resource id name that the grid variant gives its inner list.
 		gv.setId(R.id.gridlistview);
 		ViewCompat.setOverScrollMode(gv, ViewCompat.OVER_SCROLL_NEVER);
 		
		return gv;
	}

	/**
	 * In this inner list, setEmptyView is redirected to the outer view, and the list's own
	 * empty-view handling can be reached only through setEmptyViewInternal.
	 */
	class InternalListView extends ExpandableListView implements
			EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emptyView, this, 228969001856542L).isSupported) {
				return;
			}
			// This goes to the outer view's setEmptyView rather than ExpandableListView's, so code
			// holding the inner list still lets the wrapper handle the empty view.
			PullToRefreshExpandableListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emptyView, this, 228973296823839L).isSupported) {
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
						229737801014297L);
				if (result.isSupported) {
					return (Boolean) result.result;
				}
			}
			// The framework's scroll clamping runs first and its result is kept. The same deltas,
			// positions and touch flag are then reported to OverscrollHelper for the outer view,
			// and the framework's boolean is returned unchanged.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX,
					scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
					maxOverScrollY, isTouchEvent);

			OverscrollHelper.overScrollBy(PullToRefreshExpandableListView.this, deltaX, scrollX, deltaY,
					scrollY, isTouchEvent);

			return returnValue;
		}

	}
}
