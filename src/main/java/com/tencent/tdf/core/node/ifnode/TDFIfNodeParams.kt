/*
 * Reads the if parameters from the serialized FBTDFNode once, at construction: the condition
 * expression id and the consequent and alternate branches, each wrapped in a TDFNodeInfo. Any of
 * the three is null when the serialized params leave it out.
 */
package com.tencent.tdf.core.node.ifnode

import com.tencent.tdf.core.node.ITDFNodeParams
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.vectorlayout.protocol.FBIfParams
import com.tencent.vectorlayout.protocol.FBTDFNode

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
internal class TDFIfNodeParams(tdfNode: FBTDFNode) : ITDFNodeParams {
    val ifExprId: String?
    val consequent: TDFNodeInfo?
    val alternate: TDFNodeInfo?

    init {
        val fbParams = FBIfParams()
        tdfNode.params(fbParams)
        ifExprId = fbParams.ifExprId()
        consequent = fbParams.consequent()?.let { TDFNodeInfo(it) }
        alternate = fbParams.alternate()?.let { TDFNodeInfo(it) }
    }

    override fun tagName(): String = "if"

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
