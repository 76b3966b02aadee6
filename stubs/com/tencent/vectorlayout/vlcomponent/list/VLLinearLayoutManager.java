// Stand-in for a part of the VectorLayout renderer (com.tencent.vectorlayout.vlcomponent.list, no registry serves it)
// that the tree does not hold: VL's linear layout manager of a list; lays out as the platform LinearLayoutManager.
package com.tencent.vectorlayout.vlcomponent.list;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class VLLinearLayoutManager extends LinearLayoutManager {
    public VLLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
