/*
 * Pairs a config request outcome with whether the interactive ability is enabled.
 */
package com.norratra.ad.privacyconfig

import com.norratra.ad.annotation.Keep2

@Keep2
data class InteractiveAdPrivacyConfig(val requestResult: ConfigRequestResult, val abilityEnabled: Boolean)
