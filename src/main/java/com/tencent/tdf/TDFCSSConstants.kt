/*
 * Holds shared constants in one companion object: two byte modifier flags (0 and 1), CSS keywords,
 * unit suffixes, color prefixes and function-style prefixes.
 */
package com.tencent.tdf

import sdk.SdkMark

@SdkMark(code = 111)
class TDFCSSConstants {

    companion object {
        const val TDF_MODIFIER_BY_REF: Byte = 0
        const val TDF_MODIFIER_BY_VALUE: Byte = 1

        /**
         * Function-style prefixes such as this one end with an opening parenthesis, so each
         * includes the bracket that starts its arguments.
         */
        const val TDF_CSS_LINEAR_GRADIENT = "linear-gradient("
        const val TDF_CSS_CALC = "calc("
        const val TDF_CSS_AUTO = "auto"
        const val TDF_CSS_INSET = "inset"

        const val TDF_CSS_DP = "dp"
        const val TDF_CSS_PT = "pt"
        const val TDF_CSS_PX = "px"
        const val TDF_CSS_RPX = "rpx"
        const val TDF_CSS_MS = "ms"
        const val TDF_CSS_S = "s"
        const val TDF_CSS_PERCENT = "%"
        const val TDF_CSS_DEG = "deg"

        const val TDF_CSS_COLOR_PREFIX = "#"
        const val TDF_CSS_COLOR_RGB_PREFIX = "rgb("
        const val TDF_CSS_COLOR_RGBA_PREFIX = "rgba("

        const val TDF_CSS_FILTER_BLUR = "blur("

        const val TDF_CSS_URL = "url("
    }
}
