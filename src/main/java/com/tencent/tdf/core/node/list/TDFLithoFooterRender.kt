/*
 * Renders a footer node as a full-span VLListCell Litho component. The builder is created with the
 * shared event callback, cell attributes are applied through a TDFLithoCellVisitor over lithoTree,
 * and child builders are handed to the cell in updateChildrenAttribute.
 */
package com.tencent.tdf.core.node.list

import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.tencent.tdf.core.attribute.TDFLithoAttributesVisitor
import com.tencent.tdf.core.node.cell.TDFLithoCellVisitor
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.litho.TDFLithoRender
import com.tencent.vectorlayout.vlcomponent.list.VLListCell

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoFooterRender(renderNode: TDFRenderNode) : TDFLithoRender(renderNode) {
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    override fun createAttributeVisitor(): TDFLithoAttributesVisitor = TDFLithoCellVisitor(lithoTree)

    override fun onCreateComponentBuilder(componentContext: ComponentContext): Component.Builder<*> {
        return VLListCell.create(componentContext).isFullSpan(true).eventCallback(lithoEventCallback)
    }

    /**
     * The cast assumes the builder came from onCreateComponentBuilder in this class; a builder of
     * any other type throws ClassCastException.
     */
    override fun updateChildrenAttribute(lithoBuilder: Component.Builder<*>, childrenBuilders: MutableList<Component.Builder<*>>?) {
        (lithoBuilder as VLListCell.Builder).children(childrenBuilders)
    }
}
