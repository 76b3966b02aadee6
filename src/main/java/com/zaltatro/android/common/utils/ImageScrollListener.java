/*
 * Listens to scrolling on RecyclerView, AbsListView and the pull-down list, pausing Glide image
 * requests while the user drags or flings and resuming them once scrolling stops. Only the two
 * scroll-state callbacks act; the position callbacks do nothing beyond the patch-proxy check. With
 * no RequestManager set, the state callbacks return without acting.
 */
package com.zaltatro.android.common.utils;

import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zaltatro.android.common.widget.PullDownListView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ImageScrollListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener, PullDownListView.ListViewScrollListener {

	/**
	 * This is the Glide request manager whose loading is paused and resumed; when it is null,
	 * state changes are ignored.
	 */
	private RequestManager requestManager;

	@Override
	public void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy4Arg(view, firstVisibleItem, visibleItemCount, totalItemCount, this, 302490253125148L);
			if (proxyResult.isSupported) {
				return;
			}
		}

	}

	@Override
	public void onListStateChanged(AbsListView absListView, int scrollState) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy2Arg(absListView, scrollState, this, 302485958157851L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		if (requestManager == null) {
			return;
		}
		// Idle resumes queued requests, while touch scroll and fling both pause, so no new image
		// loads start while the list moves. Any other state value is left untouched.
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				requestManager.resumeRequests();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				requestManager.pauseRequests();
				break;
		}
	}

	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy3Arg(view, dx, dy, this, 302481663190554L);
			if (proxyResult.isSupported) {
				return;
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Applies the same pause/resume mapping as onListStateChanged, reached through the
		// AbsListView listener and without the patch-proxy check.
		if (requestManager == null) {
			return;
		}
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				requestManager.resumeRequests();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				requestManager.pauseRequests();
				break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy4Arg(view, firstVisibleItem, visibleItemCount, totalItemCount, this, 302477368223257L);
			if (proxyResult.isSupported) {
				return;
			}
		}
	}

}
