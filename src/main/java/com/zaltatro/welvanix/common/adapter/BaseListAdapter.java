package com.zaltatro.welvanix.common.adapter;

/**
 * Base of the short-video part's plain item lists: an AbsRecyclerViewAdapter whose subclass
 * makes and binds the rows.
 */
public abstract class BaseListAdapter<T, VH extends AbsRecyclerViewAdapter.ViewHolderBase<T>>
        extends AbsRecyclerViewAdapter<T, VH> {
}
