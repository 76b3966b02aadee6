// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: a custom node as the native render builds, mounts and measures its view,
// as TDFCustomNode implements it (its overrides give the members).
package com.tencent.tdf.core.node.custom

import android.content.Context
import android.view.View
import com.tencent.tdf.core.node.ITDFNativeRenderViewPool

interface ITDFCustomViewCreator {
    fun getNativeRenderViewPool(): ITDFNativeRenderViewPool
    fun isContainer(): Boolean
    fun createView(context: Context): View
    fun mountView(view: View)
    fun unmountView(view: View)
    fun getWidthMeasureSpec(): Int?
    fun getHeightMeasureSpec(): Int?
    fun setMeasureSpec(widthSpec: Int, heightSpec: Int)
    fun setMeasuredDimension(measuredWidth: Int, measuredHeight: Int)
}
