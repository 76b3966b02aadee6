/*
 * Collects what a GalleryBannerWidget needs: the context, banner data, template params, corner
 * radius, listener, AMS interactive flag and optional player support. Callers set values through
 * chained setters or the plain properties, then call build. build constructs the widget from this
 * config only when the data has a usable card. listenerWrapper gives the widget one fixed listener
 * that looks up the current listener on each event. So a listener set or replaced after build
 * still receives later events, and none is needed for the widget to work.
 */
package com.norratra.ad.tmead.nativead.template.gallerybanner

import android.content.Context

import com.norratra.ad.annotation.Keep2
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.log3.CoreLog

/**
 * 画廊 banner 组件配置：数据、模版参数、圆角、事件回调、AMS 互动上报开关与自定义播放器。
 * The chained setters return this config; the same values are also plain properties.
 */
@Keep2
open class GalleryBannerWidgetConfig(
    val context: Context,
    bannerInfo: GalleryBannerInfo,
    val tmeTemplateParams: TMETemplateParams
) {
    companion object {
        const val TAG = "GalleryBannerWidgetConfig"
    }

    /**
     * Open so that a subclass can narrow the type; OlympicBannerWidgetConfig passes an
     * OlympicBannerInfo through this constructor parameter.
     */
    open val bannerInfo: GalleryBannerInfo = bannerInfo

    /** 卡片圆角（px） */
    var cornerRadiusPx: Float = 0f

    /** 组件事件回调 */
    var listener: GalleryBannerListener? = null

    /** 是否上报 AMS 互动 */
    var reportAmsInteractive: Boolean = false

    /** 自定义播放器，未设置时为 null */
    var mediaPlayerSupport: GalleryBannerMediaPlayerSupport? = null
        /**
         * Only customMediaPlayer changes it from outside the class, and it stays null until that
         * is called.
         */
        private set

    /**
     * Hands every event on to the listener set at the time of the event; nothing happens while
     * none is set.
     */
    val listenerWrapper: GalleryBannerListener = object : GalleryBannerListener {
        override fun onClickBanner(position: Int) {
            listener?.onClickBanner(position)
        }

        override fun onClickClose() {
            listener?.onClickClose()
        }

        override fun onClickWidget() {
            listener?.onClickWidget()
        }

        override fun onPlayedBanner(position: Int) {
            listener?.onPlayedBanner(position)
        }

        override fun onItemScroll(
            manual: Boolean,
            directionNext: Boolean,
            position: Int,
            nextPosition: Int,
            newChoose: Int,
            oldChoose: Int
        ) {
            listener?.onItemScroll(manual, directionNext, position, nextPosition, newChoose, oldChoose)
        }

        override fun onOverScroll() {
            listener?.onOverScroll()
        }

        override fun onExposeBanner(firstPosition: Int, lastPosition: Int) {
            listener?.onExposeBanner(firstPosition, lastPosition)
        }

        override fun onExposeWidget() {
            listener?.onExposeWidget()
        }
    }

    /**
     * The property cornerRadiusPx already has a JVM setter setCornerRadiusPx(float) returning
     * void. This method differs only in return type, so it needs another JVM name; Java callers
     * see it as setCornerRadiusPxChained.
     */
    @JvmName("setCornerRadiusPxChained")
    fun setCornerRadiusPx(radius: Float): GalleryBannerWidgetConfig {
        cornerRadiusPx = radius
        return this
    }

    @JvmName("setListenerChained")
    fun setListener(listener: GalleryBannerListener?): GalleryBannerWidgetConfig {
        this.listener = listener
        return this
    }

    @JvmName("setReportAmsInteractiveChained")
    fun setReportAmsInteractive(reportAmsInteractive: Boolean): GalleryBannerWidgetConfig {
        this.reportAmsInteractive = reportAmsInteractive
        return this
    }

    fun customMediaPlayer(support: GalleryBannerMediaPlayerSupport?): GalleryBannerWidgetConfig {
        mediaPlayerSupport = support
        return this
    }

    /**
     * Returns null when the banner info has no usable card or when construction throws.
     */
    open fun build(): GalleryBannerWidget? {
        // Checked before construction. For example, a single card with an empty image url and a
        // null video url makes isValid false, so build returns null without creating a widget.
        if (!bannerInfo.isValid()) {
            return null
        }
        // Any Throwable from the widget's constructor is logged under TAG and turned into a null
        // result.
        return try {
            GalleryBannerWidget(this)
        } catch (e: Throwable) {
            CoreLog.e(TAG, "build", e)
            null
        }
    }
}
