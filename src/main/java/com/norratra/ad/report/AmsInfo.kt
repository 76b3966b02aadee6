package com.norratra.ad.report

/**
 * The "ams" section of the ad report: four values sent as they are.
 */
data class AmsInfo(
    var amsFirst: String? = null,
    var amsSecond: String? = null,
    var amsThird: String? = null,
    var amsFourth: String? = null
) : ReportBase() {
    /**
     * Always valid, since every field is optional.
     */
    override fun isValid(): Boolean {
        return true
    }
}
