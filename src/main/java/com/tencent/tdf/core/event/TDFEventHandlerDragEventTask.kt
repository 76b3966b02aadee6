/*
 * Wraps a drag payload map as a script-side dataTransfer object on a fresh event object,
 * dispatches the named event to the render through the handler, then releases both script values;
 * any throwable is logged under the VLMultiDomManager tag.
 */
package com.tencent.tdf.core.event

import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkMark

/**
 * 在 DOM 线程中构造带 dataTransfer 的事件对象并触发拖拽事件，异常只记录日志
 */
@SdkMark(code = 111)
internal fun triggerDragEventTask(
    handler: TDFEventHandler,
    map: HashMap<String, Any?>,
    render: ITDFRender<*>,
    eventName: String,
    funcName: String
) {
    try {
        val jsEventContext: ScriptValue = handler.cardContext.scriptEnv.createObject()
        val dataTransfer: ScriptValue = handler.createDataTransfer(map)
        // Attached before dispatch so the triggered script handler receives it on the event
        // context.
        jsEventContext["dataTransfer"] = dataTransfer
        handler.triggerEvent(render, eventName, jsEventContext, funcName)
        jsEventContext.release()
        dataTransfer.release()
    }catch (t:Throwable){
        VLLogger.e("VLMultiDomManager", t.message)
    }
}
