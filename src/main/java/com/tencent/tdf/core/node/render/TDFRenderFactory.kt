/*
 * Selects the rendering backend through a single implementation held in the companion object.
 * Callers use the companion's createRender, createRenderManager and hiddenRender, which forward to
 * that implementation. The default is the Litho factory, so these calls work even if initialize is
 * never called.
 */
package com.tencent.tdf.core.node.render

import android.os.Looper

import com.tencent.tdf.config.ITDFLabConfig
import com.tencent.tdf.core.node.render.litho.TDFLithoRenderFactory
import com.tencent.tdf.core.surface.ITDFSurfaceProvider

import sdk.SdkMark

@SdkMark(code = 111)
abstract class TDFRenderFactory {
    internal abstract fun createRender(node: TDFRenderNode): ITDFRender<*>

    internal abstract fun createRenderManager(
        domLooper: Looper,
        cardToken: Any,
        renderProvider: ITDFRenderProvider,
        surfaceProvider: ITDFSurfaceProvider
    ): TDFRenderManager<*>

    abstract fun hiddenRender(): ITDFRender<*>

    companion object {
        // This one companion field serves all callers. initialize replaces it, so renders created
        // before and after a call may come from different factory instances.
        private var sImpl: TDFRenderFactory =
            TDFLithoRenderFactory()

        fun initialize(renderCore: ITDFLabConfig.RenderCore) {
            // Only LITHO is matched here, and it installs a fresh Litho factory. Any other value
            // leaves the current factory in place.
            when (renderCore) {
                ITDFLabConfig.RenderCore.LITHO -> sImpl =
                    TDFLithoRenderFactory()
            }
        }

        internal fun createRender(node: TDFRenderNode): ITDFRender<*> {
            return sImpl.createRender(node)
        }

        internal fun createRenderManager(
            domLooper: Looper,
            cardToken: Any,
            renderProvider: ITDFRenderProvider,
            surfaceProvider: ITDFSurfaceProvider
        ): TDFRenderManager<*> {
            return sImpl.createRenderManager(
                domLooper,
                cardToken,
                renderProvider,
                surfaceProvider
            )
        }

        internal fun hiddenRender(): ITDFRender<*> {
            return sImpl.hiddenRender()
        }
    }
}
