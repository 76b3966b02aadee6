// Stand-in for the TDF renderer's Litho component TDFInsetShadow (generated from a Litho spec the tree does not hold; no
// registry serves it): the inset-shadow overlay child. Renders an empty Column whose background is the tree's
// TDFInsetShadowDrawable for the shadow data (none without data); size and position come from the builder's common props.
package com.tencent.tdf.core.node.shadow

import com.facebook.litho.Column
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.RenderResult

class TDFInsetShadow private constructor() : Component() {
    private var shadowData: TDFShadowData? = null

    override fun render(c: ComponentContext): RenderResult {
        val builder = Column.create(c)
        shadowData?.let { builder.background(TDFInsetShadowDrawable(it)) }
        return RenderResult(builder.build())
    }

    class Builder internal constructor(c: ComponentContext, private val component: TDFInsetShadow) :
        Component.Builder<Builder>(c, 0, 0, component) {

        fun shadowData(shadowData: TDFShadowData?): Builder {
            component.shadowData = shadowData
            return this
        }

        override fun build(): Component = component

        override fun getThis(): Builder = this

        override fun setComponent(component: Component) {
        }
    }

    companion object {
        @JvmStatic
        fun create(c: ComponentContext): Builder = Builder(c, TDFInsetShadow())
    }
}
