package com.tencent.kg.hippy.loader.data

/**
 * The Evvivo loader's messages go out on the app's event bus, where the page containers that
 * subscribe to them pick them up.
 */
object EventBus {
    fun sendForwardMessage(event: ForwardMessageEvent) {
        de.greenrobot.event.EventBus.getDefault().post(event)
    }

    fun sendBridgeMessage(event: MessageEvent) {
        de.greenrobot.event.EventBus.getDefault().post(event)
    }
}
