/*
 * Describes a node used for CSS matching by tag, id and class list. Its default next returns the
 * parent node, and hasNext reports whether that parent exists.
 */
package com.tencent.tdf.core.node.render

import sdk.SdkMark

@SdkMark(code = 111)
interface ITDFCssNode {
    fun getTagName(): String

    fun getId(): String

    fun getClassList(): Array<String>

    fun getParentCssNode(): ITDFCssNode?

    fun iterator(): ITDFCssNode {
        return this
    }

    operator fun hasNext(): Boolean {
        return getParentCssNode() != null
    }

    operator fun next(): ITDFCssNode? {
        return getParentCssNode()
    }

    fun recomputeStyles(): Boolean
}
