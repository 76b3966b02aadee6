/*
 * String extensions that log the receiver under one fixed tag.
 */
package com.zaltatro.friend.guide

import com.zaltatro.common.utils.DebugLog

fun String.logDebug() {
    DebugLog.logDebugPair("Kotlin扩展", this)
}
fun String.logInfo() {
    DebugLog.logErrorPair("Kotlin扩展", this)
}
