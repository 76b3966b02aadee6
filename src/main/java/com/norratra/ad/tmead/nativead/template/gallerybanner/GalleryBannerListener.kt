/*
 * Events a gallery banner widget raises for its cards and the widget as a whole.
 * GalleryBannerWidgetConfig.listenerWrapper forwards each call to whatever listener is set at that
 * moment.
 */
package com.norratra.ad.tmead.nativead.template.gallerybanner

import com.norratra.ad.annotation.Keep2

/**
 * 画廊 banner 组件的事件回调：点击卡片/关闭/整个组件、卡片播放、滚动、回弹、曝光。
 * Positions are 0-based card indices.
 */
@Keep2
interface GalleryBannerListener {

    fun onClickBanner(position: Int)

    fun onClickClose()

    fun onClickWidget()

    fun onPlayedBanner(position: Int)

    fun onItemScroll(
        manual: Boolean,
        directionNext: Boolean,
        position: Int,
        nextPosition: Int,
        newChoose: Int,
        oldChoose: Int
    )

    fun onOverScroll()

    fun onExposeBanner(firstPosition: Int, lastPosition: Int)

    fun onExposeWidget()
}
