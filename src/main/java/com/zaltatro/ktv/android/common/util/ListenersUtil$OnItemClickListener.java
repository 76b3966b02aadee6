/*
 * Generic listener receiving a clicked item together with its list position.
 */
package com.zaltatro.ktv.android.common.util;

public interface ListenersUtil$OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
