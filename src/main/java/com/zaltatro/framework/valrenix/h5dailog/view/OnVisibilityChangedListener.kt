/*
 * Callback that receives a changed visibility value as an Int.
 */
package com.zaltatro.framework.valrenix.h5dailog.view

interface OnVisibilityChangedListener {
    fun onVisibilityChanged(visibility: Int)
}
