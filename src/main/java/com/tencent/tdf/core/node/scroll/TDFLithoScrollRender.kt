/*
 * Renders a scroll node as a Litho VLScroll component and turns its scroll callbacks into calls on
 * the node's event handler. Offset changes from both the horizontal and the vertical listener go
 * through notifyScroll. Scroll-state changes map to the local state constants, and the idle state
 * also re-runs exposure on the reporter. The same scrollController is given to the component as
 * its events controller and is read by TDFScrollNode for script-driven scrolling.
 */
package com.tencent.tdf.core.node.scroll

import androidx.core.widget.NestedScrollView
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.widget.LithoHorizontalScrollView
import com.facebook.litho.widget.ScrollStateListener
import com.facebook.litho.widget.s_2
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.litho.TDFLithoRender
import com.tencent.vectorlayout.vlcomponent.scrollview.VLScroll
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoScrollRender(renderNode: TDFRenderNode) : TDFLithoRender(renderNode) {

    companion object {
        private const val TAG = "TDFLithoScrollRender"

        private const val SCROLL_STATE_IDLE = 0
        private const val SCROLL_STATE_DRAGGING = 1
        private const val SCROLL_STATE_SETTLING = 2
    }

    /**
     * Internal so the owning node can reach it; every builder made in onCreateComponentBuilder
     * gets this same instance.
     */
    internal val scrollController: s_2 = com.facebook.litho.widget.s_2()

    private val horizontalScrollListener: LithoHorizontalScrollView.OnScrollChangeListener =
            LithoHorizontalScrollView.OnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
                notifyScroll(scrollX, scrollY, oldScrollX, oldScrollY)
            }

    private val verticalScrollListener: NestedScrollView.OnScrollChangeListener =
            NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
                notifyScroll(scrollX, scrollY, oldScrollX, oldScrollY)
            }

    private val scrollStateListener = ScrollStateListener { _, scrollState ->
        // Served Litho 0.41.1's listener reports no dragging flag: a started scroll counts as a drag.
        val isDragging = true
        // With isDragging fixed to true, a state of 0 always yields SCROLL_STATE_DRAGGING, and any
        // other value yields SCROLL_STATE_IDLE after the exposure traversal.
        val newState: Int = when {
            scrollState == 0 -> if (isDragging) SCROLL_STATE_DRAGGING else SCROLL_STATE_SETTLING
            else -> SCROLL_STATE_IDLE.also {
                getReporter()?.traverseExposure()
            }
        }
        VLLogger.v(TAG, "notify scroll node onScrollStateChanged: newState = $newState")
        getEventHandler()?.notifyScrollStateChanged(this, newState)
    }

    private fun notifyScroll(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Deltas are new minus old, so moving from y=100 to y=140 reports dy=40 with scrollY=140;
        // scrolling back gives a negative delta.
        val dx = scrollX - oldScrollX
        val dy = scrollY - oldScrollY
        getEventHandler()?.notifyScrolled(this, dx.toFloat(), dy.toFloat(), scrollX.toFloat(), scrollY.toFloat())
        // The message string is built only at the lowest log level.
        if (VLLogger.VL_LOG_LEVEL <= 0) {
            VLLogger.v(TAG, "notify js horizontal scrollview onScrolled: dy = $dy, dx = $dx")
        }
    }

    override fun createAttributeVisitor(): TDFLithoScrollVisitor = TDFLithoScrollVisitor(lithoTree)

    override fun onCreateComponentBuilder(componentContext: ComponentContext): Component.Builder<*> =
            VLScroll.create(componentContext)
                    .horizontalListener(if (getEventHandler()?.hasFunction("@scroll") == true) horizontalScrollListener else null)
                    .verticalListener(if (getEventHandler()?.hasFunction("@scroll") == true) verticalScrollListener else null)
                    .scrollStateListener(scrollStateListener)
                    .eventsController(scrollController)
                    .eventCallback(lithoEventCallback)

    override fun updateChildrenAttribute(lithoBuilder: Component.Builder<*>, childrenBuilders: MutableList<Component.Builder<*>>?) {
        (lithoBuilder as? VLScroll.Builder)?.let {
            it.children(childrenBuilders)
        }
    }
}
