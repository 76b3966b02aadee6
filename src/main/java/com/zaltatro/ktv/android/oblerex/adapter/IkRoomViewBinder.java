/*
 * Nests an empty generic OnItemClickListener interface inside an otherwise empty outer interface.
 */
package com.zaltatro.ktv.android.oblerex.adapter;

public interface IkRoomViewBinder {
    interface OnItemClickListener<T> {
    }
}
