package com.zaltatro.ktv.android.common.control;

/**
 * <pre>
 *  刷新之后的回掉
 * </pre>
 */
public interface RefreshCallback {

}
