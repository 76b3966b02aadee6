package com.zaltatro.ktv.android.common.control;

/**
 * Receives the notice sent when a RefreshData2 refresh has finished.
 */
public interface RefreshCallback2 {
	/**
	 * <pre>
	 * 刷新结束的通知
	 * 
	 * @param isScrollToTop
	 * 是否滑动到顶部
	 * </pre>
	 */
	public void onRefreshFinished(boolean isScrollToTop);
}
