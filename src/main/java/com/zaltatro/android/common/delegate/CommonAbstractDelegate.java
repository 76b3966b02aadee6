package com.zaltatro.android.common.delegate;

import app.ui4.BaseRecyclerAdapter2;

/**
 * A delegate over a list adapter with an edit mode (RecyclerEditModeDelegate). It starts with no
 * host and no adapter.
 */
public abstract class CommonAbstractDelegate extends BaseDelegate {
    protected BaseRecyclerAdapter2 adapter;

    public CommonAbstractDelegate() {
        super((DelegateFragment) null);
    }

    /** True while the bound fragment is attached to an activity that is not finishing. */
    protected boolean isFragmentAlive() {
        return fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    /** The object that holds the fee info of the item at {@code index}: the item itself. */
    protected Object getFeeInfo(int index, Object item) {
        return item;
    }
}
