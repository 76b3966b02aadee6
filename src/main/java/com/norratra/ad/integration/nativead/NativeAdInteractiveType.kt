package com.norratra.ad.integration.nativead

import com.norratra.ad.annotation.Keep2

/**
 * The interactive kind of a native ad: UNSUPPORTED for an ad without one (the base asset's
 * answer), SHAKE for a shake interaction.
 */
@Keep2
enum class NativeAdInteractiveType {
    UNSUPPORTED,
    SHAKE
}
