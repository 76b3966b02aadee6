/*
 * Litho render for a plain view node: it hands the attribute visitor and the event callback to
 * ViewFlattenTool to get a component builder, keeps that builder, and later passes child builders
 * to the same tool to set them as the component's children.
 */
package com.tencent.tdf.core.node.view

import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.litho.TDFLithoRender
import com.tencent.vectorlayout.vlcomponent.layout.ViewFlattenTool
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoViewRender(renderNode: TDFRenderNode) : TDFLithoRender(renderNode) {
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
    
    private var lithoBuilder: Component.Builder<*>? = null

    override fun createAttributeVisitor(): TDFLithoViewVisitor {
        return TDFLithoViewVisitor(lithoTree)
    }

    override fun onCreateComponentBuilder(componentContext: ComponentContext): Component.Builder<*> {
        // The !! throws if ViewFlattenTool returns null. The builder is stored in lithoBuilder
        // before it is returned.
        return ViewFlattenTool.getBuilder(
            componentContext,
            lithoEventCallback,
            attributesVisitor
        )!!.also { lithoBuilder = it }
    }

    override fun updateChildrenAttribute(lithoBuilder: Component.Builder<*>, childrenBuilders: MutableList<Component.Builder<*>>?) {
        ViewFlattenTool.setChildren(lithoBuilder, childrenBuilders)
    }
}
