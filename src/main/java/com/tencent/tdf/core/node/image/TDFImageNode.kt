/*
 * Image render node that also acts as an image render delegate, turning a template image url into
 * the path that is actually loaded, through the card context's image matching.
 */
package com.tencent.tdf.core.node.image

import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.develop.hmr.HMRTemplateCache
import com.tencent.vectorlayout.vnutil.VLEnvironment

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
internal class TDFImageNode(
        cardContext: TDFCardLikeContext,
        forContext: TDFForContext,
        nodeInfo: TDFNodeInfo,
        parentNode: TDFNode?,
        parentRenderNode: TDFRenderNode?
) : TDFRenderNode(cardContext, forContext, nodeInfo, parentNode, parentRenderNode), ITDFImageRenderDelegate {

    override fun getAbsoluteImageUrl(url: String): String {
        // A url with no matching image info is returned unchanged.
        val path = cardContext.getMatchImageInfo(url)?.matchPath ?: return url
        // In debug builds, an HMRTemplateCache base64 entry for the matched path is returned in
        // place of the path when one exists.
        if (VLEnvironment.isDebug()) {
            HMRTemplateCache.getHMRImageBase64(path)?.let { base64 ->
                return base64
            }
        }
        return path
    }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
