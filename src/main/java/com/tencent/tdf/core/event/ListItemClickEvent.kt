/*
 * Sends "@itemtap" with the tapped position in a new script object, which is released after
 * triggerEvent returns; a null object means no event, and throwables are only logged.
 */
package com.tencent.tdf.core.event

import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkMark

@SdkMark(code = 111)
internal fun TDFEventHandler.sendListItemClick(
    position: Int,
    render: ITDFRender<*>,
    funcName: String
) {
    try {
        val itemObj = cardContext.scriptEnv.createObject()?.apply {
            set("position", position)
        }
        itemObj?.let {
            triggerEvent(render, "@itemtap", itemObj, funcName)
            it.release()
        }
    } catch (e: Throwable) {
        VLLogger.e("VLMultiDomManager", e.message)
    }
}
