package com.zaltatro.evvivo.controller.pag

import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.HippyViewEvent

/**
 * Evvivo JS 桥接方法
 */
object EvvivoJSHandler {

    /**
     * 调用 Evvivo Web
     *
     * @param view 目标 View
     * @param eventName 事件名称
     */
    fun callWeb(view: KSEvvivoPAGView, eventName: String) {
        HippyViewEvent(eventName).send(view, HippyMap())
    }

    fun callWebError(view: KSEvvivoPAGView, errorCode: Int, subErrorCode: Int) {
        val map = HippyMap().apply {
            pushInt("errorCode", errorCode)
            // The sub error code travels as a string under errorDesc, while errorCode stays an
            // integer.
            pushString("errorDesc", subErrorCode.toString())
        }
        HippyViewEvent("onError").send(view, map)
    }
}
