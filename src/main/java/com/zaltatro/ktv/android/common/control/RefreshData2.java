/*
 * Lets a refreshable component accept a refresh-finished callback.
 */
package com.zaltatro.ktv.android.common.control;

/**
 * <pre>
 * 刷新数据的接口
 * </pre>
 */
public interface RefreshData2 {
	
	public void setRefreshCallback(RefreshCallback2 callback);
}
