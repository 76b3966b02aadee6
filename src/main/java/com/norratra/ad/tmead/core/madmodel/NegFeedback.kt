package com.norratra.ad.tmead.core.madmodel

/** A negative-feedback choice of an ad, as the protocol's event item gives it. */
data class NegFeedback(
    var position: Int = 0,
    var triggerTime: Long = 0L,
    var watchTime: Long = 0L,
    var count: Int = 0
)
