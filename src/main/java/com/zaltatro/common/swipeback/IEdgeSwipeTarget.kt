/*
 * Contract for handling a MotionEvent with an edge flag, returning a Boolean.
 */
package com.zaltatro.common.swipeback

import android.view.MotionEvent

interface IEdgeSwipeTarget {

    fun onEdgeSwipeEvent(ev: MotionEvent, edge: Boolean): Boolean
}
