package com.norratra.ad.exposereport

/**
 * Expose reporting of MAD ads. Holds the parameters an expose or close report carries.
 */
object AdExposeReporter {

    /**
     * Size of the exposed area (0 when unknown) and whether the close was automatic.
     */
    data class ExposeAreaParams(
        var width: Int = 0,
        var height: Int = 0,
        var autoClose: Boolean = false
    )

    /**
     * forceExpose reports even when the ad was already exposed.
     */
    data class ExposeConfig(
        var forceExpose: Boolean = false
    )
}
