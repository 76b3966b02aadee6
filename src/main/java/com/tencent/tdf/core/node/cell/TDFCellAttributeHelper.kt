package com.tencent.tdf.core.node.cell

import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.tile.TDFTileViewNode
import com.tencent.vectorlayout.vlcomponent.list.VLListCell
import com.tencent.vectorlayout.vlcomponent.tileview.VLTileCell
import sdk.SdkMark

@SdkMark(code = 111)
object TDFCellAttributeHelper {
	/**
	 * Return the cell component builder
	 *
	 * @param componentContext litho component context
	 * @param cellRender the litho cell render
	 * @return [VLTileCell.Builder] inside a tile view, else [VLListCell.Builder]
	 */
	internal fun createComponentBuilder(componentContext: ComponentContext, cellRender: TDFLithoCellRender): Component.Builder<*> {
		// A delegate that is not a TDFRenderNode, or has no parent, falls back to a list cell.
		val parentRenderNode = (cellRender.delegate as? TDFRenderNode)?.parentRenderNode
		return if (parentRenderNode is TDFTileViewNode) {
			VLTileCell.create(componentContext).eventCallback(cellRender.lithoEventCallback)
		} else VLListCell.create(componentContext).eventCallback(cellRender.lithoEventCallback)
	}

	/**
	 * Update the child list
	 *
	 * @param children child component builder list
	 * @param lithoBuilder the [Component.Builder]
	 */
	internal fun updateChildrenAttribute(children: List<Component.Builder<*>>?, lithoBuilder: Component.Builder<*>) {
		// The check mirrors createComponentBuilder; any other builder type is left unchanged and
		// its children are ignored.
		if (lithoBuilder is VLTileCell.Builder) {
			lithoBuilder.children(children)
		} else if (lithoBuilder is VLListCell.Builder) {
			lithoBuilder.children(children)
		}
	}
}
