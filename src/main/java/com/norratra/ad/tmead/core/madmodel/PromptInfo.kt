package com.norratra.ad.tmead.core.madmodel

/** A prompt line of the landing page: its text and colour. */
data class PromptInfo(
    var text: String? = null,
    var color: String? = null
)
