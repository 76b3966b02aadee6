/*
 * Declares the cell node as a view node with no added members: every constructor argument goes
 * unchanged to TDFViewNode, so all behaviour is inherited from it.
 */
package com.tencent.tdf.core.node.cell

import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.view.TDFViewNode
import sdk.SdkMark

@SdkMark(code = 111)
class TDFCellNode(
	cardContext: TDFCardLikeContext,
	forContext: TDFForContext,
	nodeInfo: TDFNodeInfo,
	parentNode: TDFNode?,
	parentRenderNode: TDFRenderNode?,
) : TDFViewNode(cardContext, forContext, nodeInfo, parentNode, parentRenderNode)
