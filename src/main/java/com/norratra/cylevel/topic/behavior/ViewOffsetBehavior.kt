/*
 * Offsets a CoordinatorLayout child through a ViewOffsetHelper that is created on the child's
 * first layout pass. Layout goes through the overridable layoutChild. After each pass, the
 * helper's onViewLayout runs before any buffered offset is handed to it.
 */
package com.norratra.cylevel.topic.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ui.offset.ViewOffsetHelper

/**
 * Behavior that offsets its child through a helper; offsets requested before
 * the first layout are applied once the child has been laid out.
 */
open class ViewOffsetBehavior<V : View> : CoordinatorLayout.Behavior<V> {
    /**
     * Stays null until the first onLayoutChild, so the getter returns 0 and the setter buffers its
     * value until then.
     */
    private var offsetHelper: ViewOffsetHelper? = null
    private var pendingTopAndBottomOffset = 0
    private var pendingLeftAndRightOffset = 0

    constructor()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun getTopAndBottomOffset(): Int {
        return if (offsetHelper != null) offsetHelper!!.topAndBottomOffset else 0
    }

    /**
     * A hook that subclasses can override to position the child differently; by default it uses
     * the parent's standard layout.
     */
    open fun layoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int) {
        parent.onLayoutChild(child, layoutDirection)
    }

    /**
     * Before the first layout this stores the offset and returns false, and only the last value
     * stored is applied. After layout it returns the helper's result.
     */
    fun setTopAndBottomOffset(offset: Int): Boolean {
        if (offsetHelper != null) {
            return offsetHelper!!.setTopAndBottomOffset(offset)
        } else {
            pendingTopAndBottomOffset = offset
        }
        return false
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        layoutChild(parent, child, layoutDirection)
        if (offsetHelper == null) {
            offsetHelper = ViewOffsetHelper(child)
        }
        offsetHelper!!.onViewLayout()
        // A buffered value of 0 counts as no request and is skipped.
        if (pendingTopAndBottomOffset != 0) {
            offsetHelper!!.setTopAndBottomOffset(pendingTopAndBottomOffset)
            pendingTopAndBottomOffset = 0
        }
        if (pendingLeftAndRightOffset != 0) {
            offsetHelper!!.setLeftAndRightOffset(pendingLeftAndRightOffset)
            pendingLeftAndRightOffset = 0
        }
        // Returning true tells CoordinatorLayout that this behavior has already laid out the
        // child.
        return true
    }
}
