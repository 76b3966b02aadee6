/*
 * Sends "@headerstatechange" to script with a state object, which is released after dispatch; a
 * null object sends nothing, and any throwable is only logged.
 */
package com.tencent.tdf.core.event

import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkMark

@SdkMark(code = 111)
internal fun TDFEventHandler.sendHeaderStateChanged(
    state: Int,
    render: ITDFRender<*>,
    funcName: String
) {
    try {
        val event = cardContext.scriptEnv.createObject()
        event?.apply {
            set("state", state)
            set("isAutomatic", true)
            set("maxOffset", Int.MAX_VALUE)
            triggerEvent(render, "@headerstatechange", this, funcName)
            release()
        }
    } catch (e: Throwable) {
        VLLogger.e("VLMultiDomManager", e.message)
    }
}
