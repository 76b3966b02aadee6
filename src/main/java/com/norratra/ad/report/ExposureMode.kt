/*
 * Pairs each exposure mode with the integer it is reported as; fromValue finds a mode by scanning
 * the values in declaration order.
 */
package com.norratra.ad.report

/**
 * 曝光口径，[type] 为上报及模板(expose_type)使用的值
 */
enum class ExposureMode(val type: Int) {
    /** 严格曝光：满足时长和面积比例 */
    STRICT(0),

    /** 宽松曝光：展示即算 */
    LOOSE(1),

    /** 可重复上报的宽松曝光 */
    REPEATABLE_LOOSE(2),

    /** 未真实展示时补报的曝光 */
    FAKE_EXPO(3);

    companion object {
        /** 按值取口径，未知值为null */
        @JvmStatic
        fun fromValue(value: Int): ExposureMode? = values().firstOrNull { it.type == value }
    }
}
