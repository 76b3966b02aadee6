/*
 * Extensions that add ChildView and FrameView children to a page scope. addChildScoped calls init
 * with the new ChildView as receiver and its getChildScope() result as argument.
 */
package app.ui.layout

import core.PageScope

fun PageScope<*,*>.addChildScoped(init: ChildView.(ChildView.ChildScope) -> Unit) {
    addChild(ChildView()) {
        init.invoke(this,getChildScope())
    }
}

fun PageScope<*, *>.addFrame(init: (FrameView) -> Unit) {
    addChild(FrameView(),init)
}
