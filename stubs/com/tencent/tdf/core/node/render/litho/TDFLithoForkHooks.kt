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
