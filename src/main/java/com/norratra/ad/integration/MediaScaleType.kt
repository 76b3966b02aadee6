/*
 * Integer codes for how media is scaled into its view, with DEFAULT as 0.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.Keep2

// 媒体缩放类型
@Keep2
object MediaScaleType {
    const val DEFAULT = 0
    const val CROP = 1
    const val CENTER_CROP = 2
    const val CENTER_INSIDE = 3
    const val FIT_START = 4
}
