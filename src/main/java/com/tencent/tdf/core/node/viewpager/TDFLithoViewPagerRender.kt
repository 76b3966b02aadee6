/*
 * Litho render for a view pager node. It builds a VLViewPager component wired to this render's
 * events controller and event callback, and forwards page changes to the node's event handler. The
 * pager's children are set on the builder kept from creation, not on the builder passed in.
 */
package com.tencent.tdf.core.node.viewpager

import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.litho.TDFLithoRender
import com.tencent.vectorlayout.vlcomponent.viewpager.OnPageChangeListener
import com.tencent.vectorlayout.vlcomponent.viewpager.VLViewPager
import com.tencent.vectorlayout.vlcomponent.viewpager.ViewPagerEventsController
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoViewPagerRender (
    renderNode: TDFRenderNode
) : TDFLithoRender(renderNode) {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    private var lithoBuilder: VLViewPager.Builder? = null

    val pageController = ViewPagerEventsController()

    /**
     * Created once and reused. On each page change it looks up the current event handler and asks
     * it to notify, passing this render and the listener's argument.
     */
    private val pageChangeListener = OnPageChangeListener { getEventHandler()?.notifyPageChange(this, it) }

    override fun createAttributeVisitor(): TDFLithoViewPagerVisitor {
        return TDFLithoViewPagerVisitor(lithoTree)
    }

    override fun onCreateComponentBuilder(componentContext: ComponentContext): VLViewPager.Builder {
        val builder = VLViewPager.create(componentContext)
            .pageChangeListener(listenerIfEnabled())
            .eventsController(pageController)
            .eventCallback(this.lithoEventCallback)

        return builder.also { lithoBuilder = it }
    }

    private fun listenerIfEnabled(): OnPageChangeListener? {
        // Returns the listener only if an event handler exists and reports a @pagechange function.
        // If the handler is missing or reports false, the result is null and the pager gets no
        // listener. This check runs only when the builder is created.
        return getEventHandler()?.hasFunction("@pagechange")?.takeIf { it }?.let { pageChangeListener }
    }

    override fun updateChildrenAttribute(
        lithoBuilder: Component.Builder<*>,
        childrenBuilders: MutableList<Component.Builder<*>>?
    ) {
        // Uses the stored builder, not the parameter. Nothing is set if onCreateComponentBuilder
        // has not run yet.
        this.lithoBuilder?.children(childrenBuilders)
    }

}
