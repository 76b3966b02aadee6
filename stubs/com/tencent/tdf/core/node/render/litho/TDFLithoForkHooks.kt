// Stand-in for Component.Builder members of the forked Litho build the TDF renderer was written for, absent from the
// served Litho 0.41.1 (checked with javap): the tree-hosting-view mount listener and the host view's extra attribute
// setter. The served Litho cannot call either, so both are only accepted: the mount detector never learns its root view
// and report data is never bound to a host view.
package com.tencent.tdf.core.node.render.litho

import com.facebook.litho.Component
import com.facebook.litho.IViewExtraAttributeSetter
import com.tencent.vectorlayout.core.widget.LithoTreeRootViewMountDetector

internal fun Component.Builder<*>.treeHostingViewMountListener(listener: LithoTreeRootViewMountDetector?) {
}

internal fun Component.Builder<*>.extraAttributeSetter(setter: IViewExtraAttributeSetter?) {
}

// The fork's ComponentTree lookup of a node's bounds (relative to the tree's root view) by its Handle. Served Litho
// 0.41.1 exposes no layout bounds by handle (javap), so the bounds are unknown here: an empty rect. (Its only caller,
// TDFLithoRender.getBoundsToScreen, reaches it only with a mounted root view, which the stand-in mount detector never has.)
internal fun com.facebook.litho.ComponentTree.N(handle: com.facebook.litho.Handle, outRect: android.graphics.Rect?): android.graphics.Rect {
    return outRect ?: android.graphics.Rect()
}
