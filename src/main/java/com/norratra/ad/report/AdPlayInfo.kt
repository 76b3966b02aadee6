package com.norratra.ad.report

/**
 * The "app" section of the ad report: three values sent as they are (toProto copies them into the
 * three-string message, "" when unset).
 */
data class AdPlayInfo(
    var firstValue: String? = null,
    var secondValue: String? = null,
    var thirdValue: String? = null
) : ReportBase() {
    /**
     * Always valid, since every field is optional.
     */
    override fun isValid(): Boolean {
        return true
    }
}
