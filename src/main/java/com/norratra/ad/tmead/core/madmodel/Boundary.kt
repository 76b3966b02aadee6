package com.norratra.ad.tmead.core.madmodel

/**
 * An area's edges as sent in the ad config (GeoBounds.toJsonBoundary): -1.0 marks a left, top or
 * right edge the server left out, 0.0 a missing bottom.
 */
data class Boundary(
    var left: Double = -1.0,
    var top: Double = -1.0,
    var right: Double = -1.0,
    var bottom: Double = 0.0
)
