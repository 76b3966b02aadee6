/*
 * Reports a page change by sending "@pagechange" with pageIndex in a script object to the named
 * script function, then releasing the object; throwables are logged, not rethrown.
 */
package com.tencent.tdf.core.event

import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkMark

@SdkMark(code = 111)
internal fun TDFEventHandler.sendPageChange(
    pageIndex: Int,
    render: ITDFRender<*>,
    scriptFuncName: String
) {
    try {
        val eventObj = cardContext.scriptEnv.createObject()?.apply {
            set("pageIndex", pageIndex)
        }
        eventObj?.let {
            triggerEvent(render, "@pagechange", it, scriptFuncName)
            it.release()
        }
    } catch (e: Throwable) {
        VLLogger.e("VLMultiDomManager", e.message)
    }
}
