// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: hears that the index of
// a repeated item changed.
package com.tencent.tdf.core.node

interface ITDFForInfoListener {
    fun onForInfoIndexChanged(forInfo: TDFForInfo, oldIndex: Int, newIndex: Int)
}
