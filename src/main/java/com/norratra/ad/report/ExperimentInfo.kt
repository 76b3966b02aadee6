package com.norratra.ad.report

/**
 * The "experiment" section of the ad report: the A/B experiment label and priority.
 */
data class ExperimentInfo(
    var experimentLabel: String? = null,
    var experimentPriority: Int? = null
) : ReportBase() {
    /**
     * Always valid, since every field is optional.
     */
    override fun isValid(): Boolean {
        return true
    }
}
