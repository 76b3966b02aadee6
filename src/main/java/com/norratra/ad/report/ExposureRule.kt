package com.norratra.ad.report

/**
 * 曝光判定规则：口径 [mode]，至少展示 [duration] 毫秒、可见面积至少 [percent]%
 */
data class ExposureRule(val mode: ExposureMode, val duration: Int = 0, val percent: Int = 0) {

    /** 曝光口径，同 [mode] */
    val exposeType: ExposureMode
        get() = mode
}
