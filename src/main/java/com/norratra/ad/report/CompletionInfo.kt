package com.norratra.ad.report

/**
 * The "completion" section of the ad report: play duration, end time, completion rate, reason,
 * text and extra map.
 */
data class CompletionInfo(
    var playDuration: Long? = null,
    var endTime: Long? = null,
    var completeRate: Int? = null,
    var reason: String? = null,
    var extraText: String? = null,
    var extraMap: Map<String, String>? = null
) : ReportBase() {
    /**
     * Always valid, since every field is optional.
     */
    override fun isValid(): Boolean {
        return true
    }
}
