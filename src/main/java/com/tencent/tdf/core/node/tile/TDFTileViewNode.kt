/*
 * Declares the tile-view node, which takes all its behaviour from TDFCollectionNode and forwards
 * its five constructor arguments to it unchanged.
 */
package com.tencent.tdf.core.node.tile

import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.TDFCollectionNode
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.render.TDFRenderNode
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFTileViewNode constructor(
    cardContext: TDFCardLikeContext,
    forContext: TDFForContext,
    nodeInfo: TDFNodeInfo,
    parentNode: TDFNode?,
    parentRenderNode: TDFRenderNode?,
) :
    TDFCollectionNode(
        cardContext,
        forContext,
        nodeInfo,
        parentNode,
        parentRenderNode
    ) {

    /**
     * Its initializer runs when TDFTileViewNode is first initialized, because the companion
     * instance is created during class initialization.
     */
    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
