package com.zaltatro.friend.guide

import com.zaltatro.common.utils.Logger2

/**
 * Both helpers log under the same fixed tag.
 */
fun String.logDebug() {
    Logger2.logDebugPair("Kotlin扩展", this)
}
fun String.logInfo() {
    // Routed through logErrorPair, not a debug call.
    Logger2.logErrorPair("Kotlin扩展", this)
}
