/*
 * Sends "@scrollstatechange" with newState in a script object, then releases it; if createObject
 * gives null nothing is sent, and throwables are logged rather than passed on.
 */
package com.tencent.tdf.core.event

import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkMark

@SdkMark(code = 111)
internal fun TDFEventHandler.sendScrollStateChanged(
    newState: Int,
    render: ITDFRender<*>,
    funcName: String
) {
    try {
        val event = cardContext.scriptEnv.createObject()
        event?.apply {
            set("newState", newState)
            triggerEvent(
                render,
                "@scrollstatechange",
                this,
                funcName
            )
            release()
        }
    } catch (e: Throwable) {
        VLLogger.e("VLMultiDomManager", e.message)
    }
}
