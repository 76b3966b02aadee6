/*
 * Context for a component nested inside a card or another component. It takes the bundle, player
 * manager and DOM task scheduler from its parent, but has its own url, data, expressions, styles
 * and script. Surface invalidation and the business delegate are forwarded to the parent, so a
 * chain of nested components ends at the card. Each node it creates is also handed to its slot
 * helper.
 */
package com.tencent.tdf.core

import com.tencent.tdf.core.node.ITDFCardBusinessDelegate
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.factory.TDFComponentNodeHelper
import com.tencent.tdf.core.node.factory.TDFNodeFactory
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.css.TDFStyleSheet
import com.tencent.tdf.expression.TDFExpression
import com.tencent.vectorlayout.core.url.VLCardUrl
import com.tencent.vectorlayout.data.data.VLPageDataSource
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.scripting.ScriptValue

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFComponentContext(
    private val dadContext: TDFCardLikeContext,
    componentUrl: VLCardUrl,
    dataSource: VLPageDataSource,
    expression: TDFExpression,
    styleSheet: TDFStyleSheet,
    scriptEnv: EasyScript,
    scriptObj: ScriptValue?
) : TDFCardLikeContext(
    dadContext.bundle,
    componentUrl,
    dataSource,
    expression,
    styleSheet,
    dadContext.playerManager,
    dadContext.domTaskScheduler,
    scriptEnv,
    scriptObj
) {

    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * One helper per component context, shared by every node this context creates.
     */
    val helper = TDFComponentNodeHelper()

    override fun createNode(
        nodeInfo: TDFNodeInfo,
        forContext: TDFForContext,
        parentNode: TDFNode?,
        parentRenderNode: TDFRenderNode?
    ): TDFNode? {
        val node = TDFNodeFactory.createNode(this, nodeInfo, forContext, parentNode, parentRenderNode)
        // Runs after the factory, so the helper receives whatever the factory returned, which may
        // be null.
        helper.setSlotController(node)
        return node
    }

    override fun invalidateSurface() {
        dadContext.invalidateSurface()
    }

    override fun getBusinessDelegate(): ITDFCardBusinessDelegate? {
        return dadContext.getBusinessDelegate()
    }
}
