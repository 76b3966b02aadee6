package com.norratra.ad.integration.nativead

import com.norratra.ad.annotation.Keep2

/**
 * The widget of a native ad's interactive kind (for example the shake widget), handed out by
 * TMENativeAdAsset.getInteractiveWidget for a NativeAdInteractiveType; the base asset has none and
 * answers null. No caller reads members of it.
 */
@Keep2
interface NativeAdInteractiveWidget
