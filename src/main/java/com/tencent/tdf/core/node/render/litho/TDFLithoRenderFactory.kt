/*
 * Supplies the Litho rendering backend by mapping each render node to a Litho render, creating the
 * Litho render manager and handing out one hidden render. The component context and the hidden
 * render live in the companion and are created lazily, once per process, then shared by every
 * factory instance. The manager and TDFLithoTree read that same context. Node dispatch compares
 * exact runtime classes, so a subclass of a listed node type falls through to the default view
 * render.
 */
package com.tencent.tdf.core.node.render.litho

import android.os.Looper
import com.facebook.litho.ComponentContext
import com.tencent.tdf.core.node.cell.TDFCellNode
import com.tencent.tdf.core.node.cell.TDFLithoCellRender
import com.tencent.tdf.core.node.custom.TDFLithoNativeRender
import com.tencent.tdf.core.node.custom.TDFNativeNode
import com.tencent.tdf.core.node.image.TDFImageNode
import com.tencent.tdf.core.node.image.TDFLithoImageRender
import com.tencent.tdf.core.node.list.TDFListFooterNode
import com.tencent.tdf.core.node.list.TDFListHeaderNode
import com.tencent.tdf.core.node.list.TDFListNode
import com.tencent.tdf.core.node.list.TDFLithoFooterRender
import com.tencent.tdf.core.node.list.TDFLithoHeaderRender
import com.tencent.tdf.core.node.list.TDFLithoListRender
import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.tdf.core.node.render.ITDFRenderProvider
import com.tencent.tdf.core.node.render.TDFRenderFactory
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.scroll.TDFLithoScrollRender
import com.tencent.tdf.core.node.scroll.TDFScrollNode
import com.tencent.tdf.core.node.text.TDFLithoTextRender
import com.tencent.tdf.core.node.text.TDFTextNode
import com.tencent.tdf.core.node.tile.TDFLithoTileViewRender
import com.tencent.tdf.core.node.tile.TDFTileViewNode
import com.tencent.tdf.core.node.view.TDFLithoViewRender
import com.tencent.tdf.core.node.view.TDFViewNode
import com.tencent.tdf.core.node.viewpager.TDFLithoViewPagerRender
import com.tencent.tdf.core.node.viewpager.TDFViewPagerNode
import com.tencent.tdf.core.surface.ITDFSurfaceProvider
import com.tencent.vectorlayout.vnutil.VLEnvironment
import sdk.SdkMark

@SdkMark(code = 111)
public class TDFLithoRenderFactory : TDFRenderFactory() {

    companion object {
        /**
         * Built on first access from the application context that VLEnvironment returns, then
         * reused, so every ComponentTree and fallback Column is created against this one context.
         */
        internal val sRenderContext by lazy {
            ComponentContext(VLEnvironment.getApplicationContext())
        }
        /**
         * One instance serves every factory, so hiddenRender never allocates a new render.
         */
        internal val sHiddenRender: ITDFRender<*> by lazy {
            TDFLithoHiddenRender()
        }
    }

    // Picks the Litho render by the node's exact class; unknown classes fall back to a view render
    private val sRenderCreator: (TDFRenderNode) -> ITDFRender<*> = { node ->
        when (node.javaClass) {
            // Matching uses javaClass equality rather than is-checks, so a subclass of
            // TDFTextNode, for example, reaches the else branch and gets TDFLithoViewRender.
            TDFViewNode::class.java -> TDFLithoViewRender(node)
            TDFTextNode::class.java -> TDFLithoTextRender(node)
            TDFViewPagerNode::class.java -> TDFLithoViewPagerRender(node)
            // Only the list and native renders get the node cast to its concrete type, and the
            // branch has already matched that exact class, so the cast cannot fail.
            TDFListNode::class.java -> TDFLithoListRender(node as TDFListNode)
            TDFNativeNode::class.java -> TDFLithoNativeRender(node as TDFNativeNode)
            TDFImageNode::class.java -> TDFLithoImageRender(node)
            TDFCellNode::class.java -> TDFLithoCellRender(node)
            TDFScrollNode::class.java -> TDFLithoScrollRender(node)
            TDFTileViewNode::class.java -> TDFLithoTileViewRender(node)
            TDFListHeaderNode::class.java -> TDFLithoHeaderRender(node)
            TDFListFooterNode::class.java -> TDFLithoFooterRender(node)
            else -> TDFLithoViewRender(node)
        }
    }

    /**
     * Each call builds a separate manager bound to the given DOM looper, card token and providers;
     * nothing is cached here.
     */
    override fun createRenderManager(
        domLooper: Looper,
        cardToken: Any,
        renderProvider: ITDFRenderProvider,
        surfaceProvider: ITDFSurfaceProvider
    ): TDFLithoRenderManager {
        return TDFLithoRenderManager(domLooper,cardToken, renderProvider, surfaceProvider)
    }

    /**
     * Returns a new render on every call, with no reuse per node.
     */
    override fun createRender(node: TDFRenderNode): ITDFRender<*> {
        return sRenderCreator(node)
    }

    override fun hiddenRender(): ITDFRender<*> {
        return sHiddenRender
    }

}
