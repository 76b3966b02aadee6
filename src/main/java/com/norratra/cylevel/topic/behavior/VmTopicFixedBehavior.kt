/*
 * Gives a CoordinatorLayout child the parent's standard layout and returns true, so that
 * CoordinatorLayout treats the child as handled and does not lay it out a second time.
 */
package com.norratra.cylevel.topic.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Behavior that lays its child out with the parent's default layout.
 */
class VmTopicFixedBehavior : CoordinatorLayout.Behavior<View> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        return true
    }
}
