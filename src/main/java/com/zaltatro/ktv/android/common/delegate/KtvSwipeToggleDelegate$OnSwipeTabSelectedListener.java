/*
 * Empty interface with no members; it declares no callback.
 */
package com.zaltatro.ktv.android.common.delegate;

public interface KtvSwipeToggleDelegate$OnSwipeTabSelectedListener {
}
