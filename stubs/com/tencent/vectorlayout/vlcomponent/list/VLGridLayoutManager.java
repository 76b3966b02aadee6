// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the grid layout manager of VL lists. Nothing of its own behaviour is in the tree, so it lays out as the AndroidX
// GridLayoutManager it extends.
package com.tencent.vectorlayout.vlcomponent.list;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class VLGridLayoutManager extends GridLayoutManager {
    public VLGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
