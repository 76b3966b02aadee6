/*
 * Walks a view hierarchy depth first and applies a callback to views along the way.
 * forEachViewRecursive does the walking: it calls the action on each child in index order,
 * descends into children that are groups, and calls the action on the group it was given last.
 * traverseViews and traverseViewsAlt run that walk with private callbacks that do nothing past the
 * SwordProxy check.
 */
package com.zaltatro.common.base.capture

import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object ViewTreeWalker {
    fun traverseViews(viewgroup: ViewGroup) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(viewgroup, this, 181913340996626L).isSupported
        ) {
            return
        }
        forEachViewRecursive(viewgroup) { v -> ignoreView(v) }
    }

    fun forEachViewRecursive(viewgroup: ViewGroup, action: (View) -> Unit) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(viewgroup, action, this, 181904751062032L).isSupported
        ) {
            return
        }
        // An empty group gets no loop iterations, so only the group itself reaches action; the !!
        // throws if getChildAt returns null for an index below childCount.
        for (i in 0..<viewgroup.childCount) {
            val child = viewgroup.getChildAt(i)!!
            action(child)
            if (child is ViewGroup) {
                forEachViewRecursive(child, action)
            }
        }
        // 最后再处理自身viewGroup
        action(viewgroup)
    }

    fun traverseViewsAlt(viewgroup: ViewGroup) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(viewgroup, this, 181909046029329L).isSupported
        ) {
            return
        }
        forEachViewRecursive(viewgroup) { v -> ignoreChildView(v) }
    }

    // 遍历时不对单个view做额外处理
    private fun ignoreView(view: View) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(view, null, 181921930931220L).isSupported
        ) {
            return
        }
    }

    // 遍历时不对单个view做额外处理
    private fun ignoreChildView(view: View) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(view, null, 181917635963923L).isSupported
        ) {
            return
        }
    }
}
