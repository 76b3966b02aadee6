package com.norratra.ad.tmead.core.madmodel

/**
 * One card of a slider, gallery or bullet-comment ad, parsed from the ui's material JSON list
 * (parseSliderCardMaterialInfo): its image or video, title, where a click leads, and its place
 * in the server's list.
 */
data class SliderCardMaterialInfo(
    var imageUrl: String? = null,
    var videoUrl: String? = null,
    var title: String? = null,
    var clickUrl: String? = null,
    var interactiveUrl: String? = null,
    /** Place in the server's list (reported on a click), kept when cards are filtered. */
    var rawPosition: Int? = null,
    /** The card's broken-image replacements (safety-sensitive creative elements), if any. */
    var brokenInfos: List<SafetySensitiveCreativeElements.BrokenInfo>? = null
)
