/*
 * Sends "@itemdetach" with the position and, if the item render is non-null, its script object as
 * "cell"; unlike attach, no direction is included.
 */
package com.tencent.tdf.core.event

import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkMark

@SdkMark(code = 111)
internal fun TDFEventHandler.sendListItemDetach(
    position: Int,
    itemRender: ITDFRender<*>?,
    render: ITDFRender<*>,
    funcName: String
) {
    try {
        val itemObj = cardContext.scriptEnv.createObject()?.apply {
            set("position", position)
            itemRender?.let { set("cell", itemRender.asScriptObject()) }
        }
        // Release comes after triggerEvent, so the object stays valid during dispatch; a null
        // object skips both.
        itemObj?.let {
            triggerEvent(render, "@itemdetach", itemObj, funcName)
            it.release()
        }
    } catch (e: Throwable) {
        VLLogger.e("VLMultiDomManager", e.message)
    }
}
