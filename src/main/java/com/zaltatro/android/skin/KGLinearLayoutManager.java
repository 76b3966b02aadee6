/*
 * LinearLayoutManager that reports IndexOutOfBoundsException during layout instead of crashing,
 * and that turns off predictive item animations.
 */
package com.zaltatro.android.skin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.utils.DebugLog;

public class KGLinearLayoutManager extends LinearLayoutManager {
	public KGLinearLayoutManager(Context context) {
		super(context);
	}

	public KGLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public KGLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	// 布局时的越界异常只上报，不崩溃
	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			// A caught exception ends this layout pass early; the next requested layout tries
			// again.
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			DebugLog.reportException(e);
		}
	}

	@Override
	public boolean supportsPredictiveItemAnimations() {
		// With no predictive animations, RecyclerView skips the pre-layout pass.
		return false;
	}

}
