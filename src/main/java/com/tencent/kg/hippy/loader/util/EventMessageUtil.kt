/*
 * Wraps event data into message objects and hands them to the shared EventBus. Forwarded events
 * can carry a list of target project names, while bridge messages carry only a type and a payload.
 */
package com.tencent.kg.hippy.loader.util

import com.tencent.kg.hippy.loader.data.EventBus
import com.tencent.kg.hippy.loader.data.ForwardMessageEvent
import com.tencent.kg.hippy.loader.data.MessageEvent
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap

class EventMessageUtil {

    companion object {
        /**
         * toProjectName defaults to null and is stored in the event unchanged.
         */
        fun forwardMessage(eventName: String, eventMap: HippyMap?, toProjectName: HippyArray? = null) {
            EventBus.sendForwardMessage(ForwardMessageEvent(eventName, eventMap, toProjectName))
        }

        fun sendMessage(messageType: String, data: Any) {
            EventBus.sendBridgeMessage(MessageEvent(messageType, data))
        }
    }
}
