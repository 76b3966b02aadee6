/*
 * Base-class factory whose b builds a fresh DefaultContextHandler on every call.
 */
package app.jalderel.context

import com.tencent.kuikly.core.render.android.context.IKuiklyRenderContextHandler

class DefaultContextHandlerFactory(mode: Int) : ContextHandlerBase(mode) {
    override fun b(): IKuiklyRenderContextHandler {
        return DefaultContextHandler()
    }
}
