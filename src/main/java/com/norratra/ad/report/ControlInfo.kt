package com.norratra.ad.report

/**
 * The "control" section of the ad report: the report mode (MADReportManager sends 1), level and
 * the size, duration and bitrate values.
 */
data class ControlInfo(
    var reportMode: Int? = null,
    var level: Int = 0,
    var width: Int? = null,
    var height: Int? = null,
    var duration: Int? = null,
    var bitrate: Int? = null
) : ReportBase() {
    /**
     * Always valid, since every field is optional.
     */
    override fun isValid(): Boolean {
        return true
    }
}
