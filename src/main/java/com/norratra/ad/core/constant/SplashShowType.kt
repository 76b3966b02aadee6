package com.norratra.ad.core.constant

/**
 * 闪屏展示类型
 *
 * @property NO_AD 无广告
 * @property AMS 展示AMS
 * @property MAD_P0 展示MAD中的P0
 * @property MAD_OTHER 展示MAD中的其他广告
 * @property LIVE 展示直播
 * @property NO_SELECT_MAD 非选择升级版广告位
 *
 */
enum class SplashShowType {
    /**
     * 无广告
     */
    NO_AD,

    /**
     * 展示AMS
     */
    AMS,

    /**
     * 展示MAD中的P0
     */
    MAD_P0,

    /**
     * 展示MAD中的其他广告
     */
    MAD_OTHER,

    /**
     * 展示直播
     */
    LIVE,

    /**
     * 非可选择升级版广告位
     */
    NO_SELECT_MAD,

    /**
     * Last entry, with ordinal 6. Reordering the entries shifts every ordinal.
     */
    FEATURE_SPLASH
}
