// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout.core.root, no registry serves it) that the tree
// does not hold: the surface a VL card draws on (a card view), as the TDF-backed compat card calls it: a new Litho tree
// for the card, and the surface's view. Interface only.
package com.tencent.vectorlayout.core.root;

import android.view.View;

import com.facebook.litho.ComponentTree;

public interface IVLSurface {
    void onSurfaceUpdated(Object cardToken, ComponentTree uiTree);

    View asView();
}
