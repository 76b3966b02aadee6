/*
 * Holds the lateinit Litho component builder for a render and turns it into a Component. Callers
 * check builderIsInitialized or go through visitBuilder before touching the builder, and build
 * falls back to an empty Column when no builder was set.
 */
package com.tencent.tdf.core.node.render.litho

import com.facebook.litho.Component
import com.facebook.litho.Column
import com.tencent.tdf.core.node.render.ITDFRender
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoTree(val lithoRender: ITDFRender<TDFLithoTree>) {

    // Runs the block only when a builder exists and is of the requested type
    inline fun <reified T : Component.Builder<*>, R> visitBuilder(block: T.() -> R): R? {
        // Yields null both when no builder was set and when the builder is not a T.
        return if (builderIsInitialized()) {
            (lithoBuilder as? T)?.run(block)
        } else {
            null
        }
    }

    fun build(): Component {
        if (!builderIsInitialized()) {
            // The fallback is stored, so later visitBuilder calls see this Column builder.
            lithoBuilder = Column.create(TDFLithoRenderFactory.sRenderContext)
        }
        return lithoBuilder.build()
    }

    fun builderIsInitialized() = ::lithoBuilder.isInitialized

    inline fun <reified T : ITDFRender<TDFLithoTree>> lithoRender() = lithoRender as T

    lateinit var lithoBuilder: Component.Builder<*>

}
