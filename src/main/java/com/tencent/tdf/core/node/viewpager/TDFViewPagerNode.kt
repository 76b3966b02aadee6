/*
 * Acts as a view-pager collection node whose script element gives scripts two calls: setPageIndex
 * and getPageIndex. Both calls reach the pager only through runWithPageController. That helper
 * finds a page controller only when the node's view render is a TDFLithoViewPagerRender. Page
 * changes are posted to the main thread, while the current position is read at once on the calling
 * thread.
 */
package com.tencent.tdf.core.node.viewpager

import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.TDFCollectionNode
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.TDFRenderNodeScriptElement
import com.tencent.vectorlayout.vlcomponent.viewpager.ViewPagerEventsController
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFViewPagerNode(
    cardContext: TDFCardLikeContext,
    forContext: TDFForContext,
    nodeInfo: TDFNodeInfo,
    parentNode: TDFNode?,
    parentRenderNode: TDFRenderNode?
) : TDFCollectionNode(cardContext, forContext, nodeInfo, parentNode, parentRenderNode) {

    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * Returns null without running the operation when viewRender is not a TDFLithoViewPagerRender
     * or has no pageController yet, so script calls made before rendering do nothing.
     */
    private fun <T> runWithPageController(operation: (ViewPagerEventsController) -> T): T? {
        return (viewRender as? TDFLithoViewPagerRender)?.pageController?.let { operation(it) }
    }

    override fun onCreateScriptElement(): TDFRenderNodeScriptElement {
        return ScriptElement(this)
    }

    @SdkMark(code = 111)
    private inner class ScriptElement(node: TDFRenderNode) : TDFRenderNodeScriptElement(node) {
        override fun onScriptApiRegister() {
            super.onScriptApiRegister()

            registerScriptApi("setPageIndex") { _, scriptArgs ->
                val pageIndex = scriptArgs.getInteger(0)
                // The second argument is optional and defaults to a smooth scroll: setPageIndex(2)
                // animates to page 2, while setPageIndex(2, false) jumps there.
                val smooth = if (scriptArgs.length() > 1) scriptArgs.getBoolean(1) else true

                // The index is read from the script arguments first; the controller is looked up
                // only when the main-thread task runs.
                VLThreadManager.getInstance().runInMain {
                    runWithPageController { pageController ->
                        pageController.requestScrollToPage(pageIndex, smooth)
                    }
                }

                // The script gets null back at once, before the scroll has run.
                return@registerScriptApi null
            }

            // Returns the controller's currentPosition, read on the caller's thread, or null when
            // no controller is available.
            registerScriptApi("getPageIndex") { _, _ ->
                runWithPageController { pageController ->
                    pageController.currentPosition
                }
            }
        }
    }
}
