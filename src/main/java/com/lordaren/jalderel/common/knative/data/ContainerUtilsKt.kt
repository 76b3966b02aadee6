/*
 * Turns a nullable router Container's string fields into Android window values: direction becomes
 * an animation style id, gravity becomes Gravity flags, weight strings become floats and 1/0 ints
 * become flags. A null container or an unmatched value yields the fallback.
 */
package com.lordaren.jalderel.common.knative.data

import android.view.Gravity
import app.resources6.ResourceIds

fun JalderelRouterInfo.Container?.windowAnimStyle(fallback: Int = ResourceIds.fromBottom): Int {
    return when (this?.direction) {
        "from-right" -> ResourceIds.fromRight
        "from-left" -> ResourceIds.fromLeft
        "from-bottom" -> ResourceIds.fromBottom
        "from-top" -> ResourceIds.fromTop
        "fade-in-out" -> ResourceIds.fadeInOut
        else -> fallback
    }
}

/**
 * "left" and "right" map to layout-direction-aware START and END, but "bottom_right" pairs BOTTOM
 * with absolute RIGHT.
 */
fun JalderelRouterInfo.Container?.dialogGravity(fallback: Int = Gravity.BOTTOM): Int {
    return when (this?.gravity) {
        "left" -> Gravity.START
        "right" -> Gravity.END
        "top" -> Gravity.TOP
        "bottom" -> Gravity.BOTTOM
        "center" -> Gravity.CENTER
        "bottom_right" -> Gravity.BOTTOM or Gravity.RIGHT
        else -> fallback
    }
}

fun JalderelRouterInfo.Container?.heightRatio(fallback: Float = JalderelRouterInfo.HALF_DEFAULT_HEIGHT_WEIGHT): Float {
    // "0.6" gives 0.6f, while a non-numeric string such as "half" fails toFloatOrNull and falls
    // back.
    return (this?.hWeight?.toFloatOrNull()) ?: fallback
}

fun JalderelRouterInfo.Container?.widthRatio(fallback: Float = JalderelRouterInfo.HALF_DEFAULT_WIDTH_WEIGHT): Float {
    return (this?.wWeight?.toFloatOrNull()) ?: fallback
}


fun JalderelRouterInfo?.isStatusLight() = this?.container?.statusLight ?: false
fun JalderelRouterInfo?.getStatusStyle() = this?.container?.statusStyle ?: JalderelRouterInfo.STATUS_STYLE_DEFAULT

/**
 * Only exactly 1 is true, so 2 is false.
 */
fun JalderelRouterInfo.Container?.isDimBehind() = this?.dimBehind == 1
fun JalderelRouterInfo.Container?.isHideStatus() = this?.hideStatus == 1
