package com.zaltatro.welvanix.common.adapter;

/**
 * Base of the editing panels' list adapters (filters, covers, functions, watermarks, lyrics):
 * an AbsRecyclerViewAdapter whose subclass makes and binds the rows.
 */
public abstract class BaseRecyclerAdapter2<T, VH extends AbsRecyclerViewAdapter.ViewHolderBase<T>>
        extends AbsRecyclerViewAdapter<T, VH> {
}
