package com.zaltatro.ktv.android.common.control;

/**
 * <pre>
 * 刷新数据的接口
 * </pre>
 */
public interface RefreshData {
}
