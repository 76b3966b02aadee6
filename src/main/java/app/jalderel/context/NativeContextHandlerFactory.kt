/*
 * Factory whose b returns a new KuiklyRenderNativeContextHandler per call, keeping the base
 * class's asset-path rewriting unchanged.
 */
package app.jalderel.context

import com.tencent.kuikly.core.render.android.context.IKuiklyRenderContextHandler
import com.tencent.kuikly.core.render.android.context.dynamic.KuiklyRenderNativeContextHandler

class NativeContextHandlerFactory(mode: Int) : ContextHandlerBase(mode) {
    override fun b(): IKuiklyRenderContextHandler {
        return KuiklyRenderNativeContextHandler()
    }
}
