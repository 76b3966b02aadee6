// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: the parameters of a
// node that repeats its child over an array (the expression, index and item names, and the info of
// the child for one array element).
package com.tencent.tdf.core.node

import org.json.JSONArray

interface ITDFForParams {
    val forAst: String
    val forIndex: String
    val forItem: String

    fun childNodeInfo(index: Int, childDataArray: JSONArray): TDFNodeInfo?
}
