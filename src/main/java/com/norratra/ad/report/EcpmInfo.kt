package com.norratra.ad.report

/**
 * The "ecpm" section of the ad report: the ad's ecpm (MADReportManager sets it from the caller's
 * ecpm text) and the statistics values toProto sends.
 */
data class EcpmInfo(
    var ecpm: Double? = null,
    var primaryValue: Double? = null,
    var label: String? = null,
    var count: Int? = null,
    var secondaryValue: Double? = null,
    var tertiaryValue: Double? = null,
    var quaternaryValue: Double? = null
) : ReportBase() {
    /**
     * Always valid, since every field is optional.
     */
    override fun isValid(): Boolean {
        return true
    }
}
