/*
 * Represents a scroll container in the node tree and gives scripts methods to move and query it.
 * Script calls reach the Litho scroll component through getScrollController, which works only
 * while the view render is a TDFLithoScrollRender. Otherwise, the scroll calls do nothing and
 * getScrollOffset falls back to 0. Child expansion rebuilds the child nodes from nodeInfo and
 * passes the renderable ones to the render.
 */
package com.tencent.tdf.core.node.scroll

import com.facebook.litho.widget.s_2
import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.TDFRenderNodeScriptElement
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import sdk.SdkMark

@SdkMark(code = 111)
class TDFScrollNode(
        cardContext: TDFCardLikeContext,
        forContext: TDFForContext,
        nodeInfo: TDFNodeInfo,
        parentNode: TDFNode?,
        parentRenderNode: TDFRenderNode?
) : TDFRenderNode(cardContext, forContext, nodeInfo, parentNode, parentRenderNode) {

    private fun createChildNode(it: TDFNodeInfo) = cardContext.createNode(it, forContext, this, this)

    /**
     * Returns null without running op when the render is of another type.
     */
    private fun <T> getScrollController(op: (scrollController: s_2) -> T): T? =
        (viewRender as? TDFLithoScrollRender)?.scrollController?.let(op)

    @SdkMark(code = 111)
    private inner class ScrollScriptElement(node: TDFRenderNode) : TDFRenderNodeScriptElement(node) {

        private fun getScrollOffset(): Int = getScrollController {
            it.a()
        } ?: 0

        // isSmooth picks which of two controller calls gets the pixel offset.
        private fun scrollBy(offsetPx: Int, isSmooth: Boolean) {
            if (isSmooth) getScrollController {
                it.f(offsetPx)
            } else getScrollController {
                it.b(offsetPx)
            }
        }

        private fun scrollTo(offsetPx: Int, isSmooth: Boolean) {
            if (isSmooth) getScrollController {
                it.g(offsetPx)
            } else getScrollController {
                it.c(offsetPx)
            }
        }

        override fun onScriptApiRegister() {
            super.onScriptApiRegister()

            // Arguments are converted and released on the calling thread, and only the float and
            // the flag are captured for the main-thread post; the post also converts style units
            // to pixels.
            registerScriptApi("scrollTo") { _, args ->
                val xArg = args.get(0)
                val x = EasyScript.convert2Float(xArg)
                val smoothArg = args.get(1)
                val isSmooth = EasyScript.convert2Boolean(smoothArg)
                EasyScript.release(xArg)
                EasyScript.release(smoothArg)
                VLThreadManager.getInstance().runInMain {
                    scrollTo(cardContext.styleSheet.cssContext.target2Px(x), isSmooth)
                }
                // Returns null at once, since the scroll runs later on the main thread.
                null
            }

            registerScriptApi("scrollBy") { _, args ->
                val xArg = args.get(0)
                val x = EasyScript.convert2Float(xArg)
                val smoothArg = args.get(1)
                val isSmooth = EasyScript.convert2Boolean(smoothArg)
                EasyScript.release(xArg)
                EasyScript.release(smoothArg)
                VLThreadManager.getInstance().runInMain {
                    scrollBy(cardContext.styleSheet.cssContext.target2Px(x), isSmooth)
                }
                null
            }

            // Converts the pixel offset back into the units that scrollTo and scrollBy accept.
            registerScriptApi("getScrollOffset") { _, _ -> cardContext.styleSheet.cssContext.px2Target(getScrollOffset().toFloat()) }

            // Unlike the scroll calls, this runs on the calling thread and does nothing without an
            // argument.
            registerScriptApi("setOverScroll") { _, args ->
                if (args.length() > 0) {
                    val isOverScroll = EasyScript.convert2Boolean(args.get(0))
                    getScrollController {
                        it.d(isOverScroll)
                    }
                }
            }
        }
    }

    override fun onCreateScriptElement(): TDFRenderNodeScriptElement = ScrollScriptElement(this)

    override fun performChildrenNodeTreeExpansion() {
        // Clearing first means a repeated expansion rebuilds the list and does not append
        // duplicates.
        childrenNode.clear()
        nodeInfo.children.forEach { child ->
            createChildNode(child)?.apply {
                performNodeTreeExpansion()
                childrenNode.add(this)
            }
        }
        // The render receives renderableChildren only after the child list is fully rebuilt.
        viewRender.setChildren(renderableChildren)
        invalidate(2)
    }
}
