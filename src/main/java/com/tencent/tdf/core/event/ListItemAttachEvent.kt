/*
 * Sends "@itemattach" with an object holding direction, position and, when an item render is
 * given, its script object as "cell"; the object is released after dispatch and errors are only
 * logged.
 */
package com.tencent.tdf.core.event

import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkMark

@SdkMark(code = 111)
internal fun TDFEventHandler.sendListItemAttach(
    direction: Int,
    position: Int,
    itemRender: ITDFRender<*>?,
    render: ITDFRender<*>,
    funcName: String
) {
    try {
        val itemObj = cardContext.scriptEnv.createObject()?.apply {
            set("direction", direction)
            set("position", position)
            itemRender?.let { set("cell", itemRender.asScriptObject()) }
        }
        // If createObject gives null, no event is sent.
        itemObj?.let {
            triggerEvent(render, "@itemattach", itemObj, funcName)
            it.release()
        }
    } catch (e: Throwable) {
        VLLogger.e("VLMultiDomManager", e.message)
    }
}
