/*
 * Reads the loop parameters from the node record once, at construction: the body template, the
 * loop expression id, and the item and index variable names. When a name is absent it falls back
 * to "item" or "vl:for-index".
 */
package com.tencent.tdf.core.node.fornode

import com.tencent.tdf.core.node.ITDFForParams
import com.tencent.tdf.core.node.ITDFNodeParams
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.vectorlayout.protocol.FBForParams
import com.tencent.vectorlayout.protocol.FBTDFNode
import org.json.JSONArray
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFForNodeParams(tdfNode: FBTDFNode) : ITDFNodeParams, ITDFForParams {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    private val childNodeInfo: TDFNodeInfo?
    override val forAst: String
    override val forIndex: String
    override val forItem: String
    override fun tagName() = "for"

    init {
        val fbForParams = FBForParams()
        tdfNode.params(fbForParams)
        childNodeInfo = TDFNodeInfo(fbForParams.body())
        forAst = fbForParams.forExprId()
        forIndex = fbForParams.forIndex().let { if (it != null) it else "vl:for-index" }
        forItem = fbForParams.forItem().let { if (it != null) it else "item" }
    }

    /**
     * Ignores both arguments, so every loop child shares the same single body template.
     */
    override fun childNodeInfo(index: Int, childDataArray: JSONArray): TDFNodeInfo? {
        return childNodeInfo
    }
}
