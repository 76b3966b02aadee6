/*
 * Concrete context for a top-level card. It gets all its dependencies through the shared base and
 * adds a link to the card implementation, which it uses to repaint and to reach the business
 * delegate. The factory builds it, and attachCard must be called before any surface invalidation
 * or delegate lookup.
 */
package com.tencent.tdf.core

import com.tencent.tdf.bundle.TDFBundle
import com.tencent.tdf.card.IDomTaskScheduler
import com.tencent.tdf.card.TDFCardImpl
import com.tencent.tdf.core.node.ITDFCardBusinessDelegate
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.factory.TDFNodeFactory
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.css.TDFStyleSheet
import com.tencent.tdf.expression.TDFExpression
import com.tencent.vectorlayout.core.url.VLCardUrl
import com.tencent.vectorlayout.core.video.IVLVideoPlayerManager
import com.tencent.vectorlayout.data.data.VLPageDataSource
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.scripting.ScriptValue

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFCardContext(
    bundle: TDFBundle,
    cardUrl: VLCardUrl,
    dataSource: VLPageDataSource,
    expression: TDFExpression,
    styleSheet: TDFStyleSheet,
    playerManager: IVLVideoPlayerManager,
    domTaskScheduler: IDomTaskScheduler,
    scriptEnv: EasyScript,
    scriptObj: ScriptValue?
) : TDFCardLikeContext(
    bundle,
    cardUrl,
    dataSource,
    expression,
    styleSheet,
    playerManager,
    domTaskScheduler,
    scriptEnv,
    scriptObj
) {

    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * Set only by attachCard. Because it is lateinit, reading it earlier throws
     * UninitializedPropertyAccessException, so invalidateSurface and getBusinessDelegate both
     * depend on that call order.
     */
    private lateinit var cardImpl: TDFCardImpl

    internal fun attachCard(card: TDFCardImpl) {
        this.cardImpl = card
    }

    override fun invalidateSurface() {
        cardImpl.invalidate()
    }

    override fun createNode(
        nodeInfo: TDFNodeInfo,
        forContext: TDFForContext,
        parentNode: TDFNode?,
        parentRenderNode: TDFRenderNode?
    ): TDFNode? {
        // Nodes are built by the shared factory with this card context. The component context
        // makes the same call and then adds slot handling.
        return TDFNodeFactory.createNode(this, nodeInfo, forContext, parentNode, parentRenderNode)
    }

    override fun getBusinessDelegate(): ITDFCardBusinessDelegate? {
        return cardImpl.businessDelegate
    }
}
