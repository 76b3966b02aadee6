/*
 * Builds a script-side scroll event object from pixel offsets and deltas and dispatches it as
 * "@scroll" through the handler for the given render and funcName. Each of the four values is
 * converted with the card's CSS context before it is set. Any failure is logged rather than
 * rethrown.
 */
package com.tencent.tdf.core.event

import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.tdf.css.TDFCssContext
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkMark

@SdkMark(code = 111)
internal class ScrollNotifyTask(
  private val handler: TDFEventHandler,
  private val offsetX: Float,
  private val offsetY: Float,
  private val dx: Float,
  private val dy: Float,
  private val render: ITDFRender<*>,
  private val funcName: String
) {

  fun run() {
    try {
      val event: ScriptValue? = handler.cardContext.scriptEnv.createObject()
      // When createObject returns null, no event is built and nothing is dispatched.
      if (event != null) {
        val cssContext: TDFCssContext = handler.cardContext.styleSheet.cssContext
        event.set("contentOffsetX", cssContext.px2Target(offsetX))
        event.set("contentOffsetY", cssContext.px2Target(offsetY))
        event.set("deltaX", cssContext.px2Target(dx))
        event.set("deltaY", cssContext.px2Target(dy))
        handler.triggerEvent(render, "@scroll", event, funcName)
        // Released only after triggerEvent returns normally; if dispatch throws, this line is
        // skipped and the catch only logs.
        event.release()
      }
    } catch (t: Throwable) {
      VLLogger.e("VLMultiDomManager", t.message)
    }
  }
}
