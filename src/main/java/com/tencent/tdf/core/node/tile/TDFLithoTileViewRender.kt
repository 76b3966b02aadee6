/*
 * Renders a node as a `VLTileView` Litho component whose children must all be tile cells.
 * Component creation makes the builder, attaches the event callback and keeps a reference to it.
 * Child wiring later writes into that stored builder, so `onCreateComponentBuilder` must run
 * before `updateChildrenAttribute`, or the children are dropped. Attributes are handled by the
 * tile-specific visitor.
 */
package com.tencent.tdf.core.node.tile

import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.litho.TDFLithoRender
import com.tencent.vectorlayout.vlcomponent.tileview.VLTileCell
import com.tencent.vectorlayout.vlcomponent.tileview.VLTileView

import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoTileViewRender(renderNode: TDFRenderNode) : TDFLithoRender(renderNode) {

    /**
     * Holds the builder from the most recent component creation. It stays null until then.
     */
    private var lithoBuilder: VLTileView.Builder? = null

    override fun onCreateComponentBuilder(componentContext: ComponentContext): Component.Builder<*> {
        val builder: VLTileView.Builder = VLTileView.create(componentContext)
        builder.eventCallback(lithoEventCallback)
        lithoBuilder = builder
        return builder
    }

    override fun updateChildrenAttribute(
        lithoBuilder: Component.Builder<*>,
        childrenBuilders: MutableList<Component.Builder<*>>?
    ) {
        // Every child is cast to `VLTileCell.Builder`, so any other kind of child throws. A null
        // list yields an empty child list.
        val b = mutableListOf<VLTileCell.Builder>()
        childrenBuilders?.let {
            for (component in it) {
                b.add(component as VLTileCell.Builder)
            }
        }
        // Uses the stored builder, not the `lithoBuilder` parameter.
        this.lithoBuilder?.children(b)
    }

    override fun createAttributeVisitor(): TDFLithoTileVisitor {
        return TDFLithoTileVisitor(lithoTree)
    }
}
