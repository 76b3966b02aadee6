/*
 * Sends an image-load event under the caller's event name with a new script object, which
 * EasyScript releases after triggerEvent.
 */
package com.tencent.tdf.core.event

import com.tencent.tdf.common.logger.TDFLogger
import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkMark

@SdkMark(code = 111)
internal fun TDFEventHandler.sendImageLoad(
    success: Boolean,
    width: Int,
    height: Int,
    render: ITDFRender<*>,
    eventName: String,
    scriptFuncName: String
) {
    try {
        val imageLoadStatusObj = cardContext.scriptEnv.createObject()
        // On failure the object is sent with no width or height.
        if (success) {
            // Pixel sizes are converted through the style sheet's css context before script sees
            // them.
            val cssContext = cardContext.styleSheet.cssContext
            imageLoadStatusObj["width"] = cssContext.px2Target(width.toFloat())
            imageLoadStatusObj["height"] = cssContext.px2Target(height.toFloat())
        }
        triggerEvent(render, eventName, imageLoadStatusObj, scriptFuncName)
        EasyScript.release(imageLoadStatusObj)
    } catch (e: Throwable) {
        try {
            // If this logging throws too, the second error goes to VLLogger instead.
            TDFLogger.e("TDFEventHandler", e.message.toString())
        } catch (e1: Throwable) {
            VLLogger.e("VLMultiDomManager", e1.message)
        }
    }
}
