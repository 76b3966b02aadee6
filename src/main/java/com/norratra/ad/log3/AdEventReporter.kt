package com.norratra.ad.log3

/**
 * Receives one ad event report for a placement with its description (AdEventLogger.reportWithEmptyDes
 * hands it an empty description).
 */
fun interface AdEventReporter {
    fun report(placementId: String, des: String)
}
