// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// learns which LithoView hosts a component's tree when it is mounted, through a hook of the forked Litho build. The served
// Litho 0.41.1 has no such hook, so the root view stays unknown (null) and callers take their "not mounted" path.
package com.tencent.vectorlayout.core.widget;

import com.facebook.litho.LithoView;

public class LithoTreeRootViewMountDetector {
    private LithoView treeRootView;

    public LithoView getTreeRootView() {
        return treeRootView;
    }
}
