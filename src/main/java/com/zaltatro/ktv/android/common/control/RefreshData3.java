/*
 * Adds an explicit refresh trigger to RefreshData2's callback registration.
 */
package com.zaltatro.ktv.android.common.control;

/**
 * <pre>
 * 刷新数据的接口的改造版
 * </pre>
 */
public interface RefreshData3 extends RefreshData2 {
	public void refresh();
}
