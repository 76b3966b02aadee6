/*
 * Outcome of a config request: a success flag, a numeric code and a message that defaults to
 * empty.
 */
package com.norratra.ad.privacyconfig

import com.norratra.ad.annotation.Keep2

@Keep2
data class ConfigRequestResult(val success: Boolean, val code: Int, val msg: String = "")
