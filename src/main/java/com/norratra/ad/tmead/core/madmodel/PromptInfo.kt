package com.norratra.ad.tmead.core.madmodel

/**
 * A prompt line of a landing page or task: its title and content as shown, and the text and
 * schema url reported when the prompt is shown or followed.
 */
data class PromptInfo(
    var title: String? = null,
    var content: String? = null,
    var txt: String? = null,
    var schemaUrl: String? = null
)
