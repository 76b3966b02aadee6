package com.tencent.kg.hippy.loader.data

/**
 * A bridge message from native code to Evvivo pages: its type (see HandleEventBusMessageType) and
 * its payload.
 */
class MessageEvent(
    val messageType: String,
    val data: Any
)
