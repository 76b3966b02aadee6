// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: the parameters of a
// node read from the card data (its tag name).
package com.tencent.tdf.core.node

interface ITDFNodeParams {
    fun tagName(): String
}
