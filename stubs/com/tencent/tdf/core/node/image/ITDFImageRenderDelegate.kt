// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: what an image render asks of its image node (the url it should load for a
// card-relative image url), as TDFImageNode implements it and TDFLithoImageRender calls it.
package com.tencent.tdf.core.node.image

interface ITDFImageRenderDelegate {
    fun getAbsoluteImageUrl(url: String): String
}
