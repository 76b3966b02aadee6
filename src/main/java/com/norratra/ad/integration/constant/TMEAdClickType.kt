/*
 * Holds the integer codes for ad click behaviour kinds, from 0 for an unknown kind through 7, as
 * plain constants.
 */
package com.norratra.ad.integration.constant

import com.norratra.ad.annotation.Keep2

/**
 * 广告点击行为类型
 */
@Keep2
object TMEAdClickType {
    const val UNKNOWN = 0
    const val CUSTOM_LANDING_PAGE = 1
    const val AMS = 2
    const val OPEN_VIDEO_TOP = 3
    const val OPEN_APP = 4
    const val OPEN_SCHEME = 5
    const val OPEN_WX = 6
    const val OPEN_WEB_VIEW = 7
}
