// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: what a view render asks of its view node (the local image file for a
// card-relative background image url), as TDFViewNode implements it and the background setter calls it.
package com.tencent.tdf.core.node.view

import com.tencent.vectorlayout.core.url.VLImageUrl

interface ITDFViewRenderDelegate {
    fun getMatchImageInfo(url: String): VLImageUrl.MatchImageInfo?
}
