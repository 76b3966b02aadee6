package com.norratra.ad.load

import com.norratra.ad.core.constant.SplashShowType

/**
 * @param splashShowType 显示方式
 * @param isFakeExpo 是否伪曝光
 */
data class SplashSelectType(
    @JvmField val splashShowType: SplashShowType,
    @JvmField val isFakeExpo: Boolean
)
