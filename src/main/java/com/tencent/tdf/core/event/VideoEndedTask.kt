/*
 * Dispatches an "@ended" event with no event object through the handler for the given render and
 * funcName, logging any Throwable instead of propagating it.
 */
package com.tencent.tdf.core.event

import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkMark

@SdkMark(code = 111)
internal class VideoEndedTask(
  private val handler: TDFEventHandler,
  private val render: ITDFRender<*>,
  private val funcName: String
) {

  fun run() {
    try {
      handler.triggerEvent(render, "@ended", null, funcName)
    } catch (t: Throwable) {
      VLLogger.e("VLMultiDomManager", t.message)
    }
  }
}
