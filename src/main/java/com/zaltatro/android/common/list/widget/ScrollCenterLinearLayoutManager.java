/*
 * Linear layout manager whose smoothScrollToPosition starts a new scroller for each request. The
 * scroller moves the target item until its center matches the center of the scrolling area, at a
 * fixed pace scaled by screen density.
 */
package com.zaltatro.android.common.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持布局在列表中居中移动
 */
public class ScrollCenterLinearLayoutManager extends LinearLayoutManager {
	public ScrollCenterLinearLayoutManager(final Context context) {
		super(context);
	}

	public ScrollCenterLinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public ScrollCenterLinearLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr,
										   final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
		RecyclerView.SmoothScroller smoothScroller = new LinearCenterSmoothScroller(recyclerView.getContext());
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}

	/**
	 * Computes distance from centers only and ignores snapPreference; the per-pixel time is 100 /
	 * densityDpi, slower than the library default of 25 / densityDpi.
	 */
	private class LinearCenterSmoothScroller extends LinearSmoothScroller {
		public LinearCenterSmoothScroller(final Context context) {
			super(context);
		}

		@Override
		public int calculateDtToFit(final int viewStart, final int viewEnd, final int boxStart, final int boxEnd,
									final int snapPreference) {
			// Example of the integer halving: a view spanning 0..99 has center 49 and a box
			// spanning 0..400 has center 200, so dt is 151.
			int viewCenter = viewStart + (viewEnd - viewStart) / 2;
			int boxCenter = boxStart + (boxEnd - boxStart) / 2;
			return boxCenter - viewCenter;
		}

		@Override
		protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
			return 100f / displayMetrics.densityDpi;
		}
	}
}
