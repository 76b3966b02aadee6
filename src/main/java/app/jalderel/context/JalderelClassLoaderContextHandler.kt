/*
 * Factory that prepares a JalderelClassLoader in d and hands it to a ClassLoaderContextHandler in
 * b. d should run before b, because each b consumes the stored loader, so a second b without
 * another d passes null.
 */
package app.jalderel.context

import app.jalderel.classloader.JalderelClassLoaderHolder
import com.tencent.kuikly.core.render.android.context.IKuiklyRenderContextHandler
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegatorDelegate

/** 通过 JalderelClassLoader 创建上下文处理器 */
class JalderelClassLoaderContextHandler(mode: Int, delegate: KuiklyRenderViewBaseDelegatorDelegate?) : ContextHandlerBase(mode) {

  private val delegate: KuiklyRenderViewBaseDelegatorDelegate? = delegate
  private var jalderelClassLoader: JalderelClassLoader? = null

  override fun b(): IKuiklyRenderContextHandler {
    return takeHandler()
  }

  override fun d(contextCode: String) {
    // Reuses the delegate's loader for this code, and only a newly loaded one is registered with
    // the holder.
    var classLoader = delegate?.getJalderelClassLoader(contextCode)
    if (classLoader == null) {
      classLoader = JalderelClassLoader.load(contextCode, JalderelClassLoaderContextHandler::class.java.classLoader)
      JalderelClassLoaderHolder.register(classLoader)
    }
    this.jalderelClassLoader = classLoader
  }

  private fun takeHandler(): IKuiklyRenderContextHandler {
    val handler = ClassLoaderContextHandler(this.jalderelClassLoader)
    this.jalderelClassLoader = null
    return handler
  }
}
