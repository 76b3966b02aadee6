package com.norratra.ad.tmead.core.madmodel

/** The interactive part of an ad: its kind (0 = not interactive) and what it shows. */
data class Interactive(
    var interactiveType: Int? = null,
    var title: String? = null,
    var description: String? = null,
    var imageUrl: String? = null,
    var extra: String? = null
)
