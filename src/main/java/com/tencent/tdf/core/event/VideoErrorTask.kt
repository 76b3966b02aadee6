/*
 * Sends an "@error" event to script through the handler, carrying the error code and detail text
 * in a newly created script object that is released after dispatch.
 */
package com.tencent.tdf.core.event

import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkMark

@SdkMark(code = 111)
internal class VideoErrorTask(
  private val handler: TDFEventHandler,
  private val what: Int,
  private val detailInfo: String,
  private val render: ITDFRender<*>,
  private val funcName: String
) {

  fun run() {
    try {
      val event: ScriptValue = handler.cardContext.scriptEnv.createObject()
      event.set("errorCode", what)
      event.set("errorInfo", detailInfo)
      handler.triggerEvent(render, "@error", event, funcName)
      // Skipped when triggerEvent throws; the catch below only logs the message.
      event.release()
    } catch (t: Throwable) {
      VLLogger.e("VLMultiDomManager", t.message)
    }
  }
}
