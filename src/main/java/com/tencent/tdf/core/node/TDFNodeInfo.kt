/*
 * Turns an FBTDFNode into a tree of node descriptions, building the params through TDFNodeFactory
 * and all child infos recursively in the constructor. Params may be null, and then tagName is
 * empty.
 */
package com.tencent.tdf.core.node

import com.tencent.tdf.core.node.factory.TDFNodeFactory
import com.tencent.tdf.core.node.render.TDFRenderNodeParams
import com.tencent.vectorlayout.protocol.FBTDFNode
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFNodeInfo(fbNode: FBTDFNode) {
    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    val params = TDFNodeFactory.createNodeParams(fbNode)
    val children =
        Array(fbNode.childrenLength()) { TDFNodeInfo(fbNode.children(it)) }
    val tagName = params?.tagName() ?: ""

    /**
     * Static attributes are only read when the params are render-node params; otherwise the result
     * is null.
     */
    fun getStaticParamString(key: String): String? {
        if (params is TDFRenderNodeParams) {
            return params.getStaticAttributes()[key]?.rawValue
        }
        return null
    }
}
