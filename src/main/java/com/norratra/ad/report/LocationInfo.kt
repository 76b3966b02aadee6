package com.norratra.ad.report

/**
 * The "location" section of the ad report: location type and source, latitude, longitude,
 * radius and altitude.
 */
data class LocationInfo(
    var locType: Int? = null,
    var source: Int? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var radius: Int? = null,
    var altitude: Int? = null
) : ReportBase() {
    /**
     * Always valid, since every field is optional.
     */
    override fun isValid(): Boolean {
        return true
    }
}
