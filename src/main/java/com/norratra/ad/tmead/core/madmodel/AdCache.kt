package com.norratra.ad.tmead.core.madmodel

/** Cache rule of an ad or answer: three texts and two counters of the protocol's metrics record. */
data class AdCache(
    var firstText: String? = null,
    var secondText: String? = null,
    var thirdText: String? = null,
    var firstCounter: Long = 0L,
    var secondCounter: Long = 0L
)
