/*
 * Bundles what is needed to show one player card, including its layout policy.
 */
package com.zaltatro.android.app.nplayer.card

data class NPlayerCardSpec(
    val key: String,
    val mixId: Long,
    val type: String,
    val priority: Int,
    val payload: Any?,
    val traceInfo: NPlayerCardTraceInfo,
    val layoutPolicy: NPlayerCardLayoutPolicy
)
