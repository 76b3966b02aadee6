package com.tencent.tdf.core.node.component

import com.tencent.tdf.core.node.ITDFNodeParams
import com.tencent.tdf.core.node.factory.TDFNodeFactory
import com.tencent.vectorlayout.protocol.FBComponentParams
import com.tencent.vectorlayout.protocol.FBTDFNode

/**
 * Params of a component node (params type 6): the component's name and the path of its card
 * file, read from the flatbuffer node as the other node params are.
 */
class TDFComponentParams(tdfNode: FBTDFNode) : ITDFNodeParams {
    val componentName: String?
    val componentPath: String

    init {
        val params = FBComponentParams()
        tdfNode.params(params)
        componentName = params.componentName()
        // A node without a path gets "", which no bundle file matches.
        componentPath = params.componentPath() ?: ""
    }

    override fun tagName(): String = TDFNodeFactory.XML_TAG_NAME_COMPONENT
}
