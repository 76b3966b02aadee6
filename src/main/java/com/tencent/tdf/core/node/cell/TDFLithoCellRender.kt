/*
 * Renders a list cell through Litho by plugging cell parts into TDFLithoRender: a cell attribute
 * visitor over the same litho tree, plus builder creation and child assignment handed to
 * TDFCellAttributeHelper.
 */
package com.tencent.tdf.core.node.cell

import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.litho.TDFLithoRender
import sdk.SdkMark

/**
 * The [TDFLithoRender] implement for list cell
 */
@SdkMark(code = 111)
class TDFLithoCellRender(renderNode: TDFRenderNode) : TDFLithoRender(renderNode) {
	override fun createAttributeVisitor(): TDFLithoCellVisitor {
		return TDFLithoCellVisitor(lithoTree)
	}

	override fun onCreateComponentBuilder(componentContext: ComponentContext): Component.Builder<*> {
		// The helper returns a tile cell builder when the parent render node is a TDFTileViewNode,
		// and a list cell builder otherwise.
		return TDFCellAttributeHelper.createComponentBuilder(componentContext, this)
	}

	override fun updateChildrenAttribute(lithoBuilder: Component.Builder<*>, childrenBuilders: MutableList<Component.Builder<*>>?) {
		TDFCellAttributeHelper.updateChildrenAttribute(childrenBuilders, lithoBuilder)
	}
}
