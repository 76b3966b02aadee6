/*
 * Reports playback progress as an "@timeupdate" event whose script object carries currentTime from
 * the Long position and duration from the Int duration, both set as given with no conversion.
 */
package com.tencent.tdf.core.event

import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkMark

@SdkMark(code = 111)
internal class VideoTimeUpdateTask(
  private val handler: TDFEventHandler,
  private val position: Long,
  private val duration: Int,
  private val render: ITDFRender<*>,
  private val funcName: String?
) {

  fun run() {
    try {
      val event: ScriptValue = handler.cardContext.scriptEnv.createObject()
      event.set("currentTime", position)
      event.set("duration", duration)
      handler.triggerEvent(render, "@timeupdate", event, funcName)
      // Released only when dispatch returns normally; a throw jumps straight to the logging catch.
      event.release()
    } catch (t: Throwable) {
      VLLogger.e("VLMultiDomManager", t.message)
    }
  }
}
