package com.norratra.ad.integration.nativead

import com.norratra.ad.annotation.Keep2

/**
 * One component of a native ad's timeline, as listed by TMENativeAdAsset.getTimelineComponentInfo.
 * No caller reads members of it.
 */
@Keep2
class TMETimelineComponentInfo
