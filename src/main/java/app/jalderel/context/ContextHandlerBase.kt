/*
 * Shared base for the handler factories: d does nothing, and a rewrites asset image sources into
 * file URLs.
 */
package app.jalderel.context

import app.jalderel.render2.ImageOptions
import com.tencent.kuikly.core.render.android.context.d_2
import java.io.File

abstract class ContextHandlerBase(mode: Int) : d_2(mode) {

  override fun d(contextCode: String) {}

  override fun a(options: ImageOptions, assetsPath: String?) {
    if (!options.isAssetsSrc()) {
      return
    }
    assetsPath?.let {
      val relativePath = options.getSrc().replace("assets://", "")
      val file = File(assetsPath, relativePath)
      options.setSrc("file://${file.absolutePath}")
    }
  }
}
