/*
 * Immutable record of eleven values about one reported issue; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.lordaren.fd_core

import androidx.annotation.Keep

@Keep
data class NorraRoIssue (
    val fdNum: Int,
    val fileName: String,
    val optTime: Long,
    val hookTimeCost: Long,
    val threadId: Int,
    val threadName: String,
    val methodName: String,
    val stack: String,
    val issueType: Int,
    val survivedCount:Long,
    val fdUsage:Long,
)
