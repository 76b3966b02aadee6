/*
 * Fluent configuration for the flip gallery banner. It holds scale animation timings, scale
 * factors or a target size, flip duration and feature switches. Each setter clamps its input and
 * returns this for chaining, and most properties can only change through those setters. build
 * checks the banner info, then constructs the widget. It returns null for invalid info or any
 * failure during construction.
 */
package com.norratra.ad.tmead.nativead.template.flipgallerybanner

import android.content.Context

import com.norratra.ad.annotation.Keep2
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig

@Keep2
open class FlipGalleryBannerWidgetConfig(
    context: Context,
    bannerInfo: FlipGalleryBannerInfo,
    tmeTemplateParams: TMETemplateParams
) : GalleryBannerWidgetConfig(context, bannerInfo, tmeTemplateParams) {
    /**
     * TAG is used for logging in build; the defaults below seed the properties.
     */
    companion object{
        const val TAG = "FlipGalleryBannerWidgetConfig"
        // 缩放动画默认参数
        const val DEFAULT_SCALE_START_DELAY = 0L
        const val DEFAULT_SCALE_UP_DURATION = 300L      // 放大时长
        const val DEFAULT_SCALE_HOLD_DURATION = 2000L   // 保持时长
        const val DEFAULT_SCALE_DOWN_DURATION = 300L    // 缩小时长
        /**
         * Example: at 1.2 a 300 px wide card is scaled to 360 px.
         */
        const val DEFAULT_SCALE_FACTOR_X = 1.2f
        const val DEFAULT_SCALE_FACTOR_Y = 1.2f
        const val DEFAULT_FLIP_DURATION = 300L                     // 翻牌动画时长

    }
    /**
     * Casts the base config's bannerInfo; this throws if it is not a FlipGalleryBannerInfo.
     */
    override val bannerInfo: FlipGalleryBannerInfo
        get() = super.bannerInfo as FlipGalleryBannerInfo

    /** 缩放开始延迟（ms） */
    var scaleStartDelay = DEFAULT_SCALE_START_DELAY
        /**
         * Changed only through setScaleStartDelay or setScaleTimings, both of which clamp to at
         * least 0.
         */
        private set

    /** 放大时长（ms） */
    var scaleUpDuration = DEFAULT_SCALE_UP_DURATION
        private set

    /** 保持放大状态时长（ms） */
    var scaleHoldDuration = DEFAULT_SCALE_HOLD_DURATION
        private set

    /** 缩小时长（ms） */
    var scaleDownDuration = DEFAULT_SCALE_DOWN_DURATION
        private set

    /** 横向缩放因子 */
    var scaleFactorX: Float = DEFAULT_SCALE_FACTOR_X
        private set

    /** 纵向缩放因子 */
    var scaleFactorY: Float = DEFAULT_SCALE_FACTOR_Y
        /**
         * Both factor setters raise values below 0.1 to 0.1, so 0 or a negative value becomes 0.1;
         * there is no upper bound.
         */
        private set

    /** 缩放目标宽度(单位px)，未设置时为 null */
    var scaleTargetX: Int? = null
        /**
         * Null both when never set and when setScaleTarget receives a non-positive width.
         */
        private set

    /** 缩放目标高度(单位px)，未设置时为 null */
    var scaleTargetY: Int? = null
        private set

    /** 翻牌动画时长（ms） */
    var flipDuration: Long = DEFAULT_FLIP_DURATION
        private set

    /**
     * Default true; changed only by setEnableFirstCardScale.
     */
    var enableFirstCardScale: Boolean = true
        private set

    /** 是否开启翻牌动画逻辑*/
    var enableCardFlip: Boolean = true
        private set

    /** 是否允许重新触发翻牌动画 */
    var allowReflip: Boolean = true
        private set

    /** 缩放变化监听器 */
    var onScaleChangeListener: ((scale: Int, x: Float) -> Unit)? = null
        /**
         * Stays null until setOnScaleChangeListener; it can be replaced through this config but
         * not cleared.
         */
        private set

    /** 首个视频重播时跳过的时长 */
    var timeSkippedWhenFirstVideoReplay = 0

    /**
     * 设置缩放开始延迟
     * @param delay 延迟时间（毫秒）
     */
    fun setScaleStartDelay(delay: Long): FlipGalleryBannerWidgetConfig {
        // Example: -50 is stored as 0.
        scaleStartDelay = delay.coerceAtLeast(0L)
        return this
    }

    /**
     * 设置缩放各阶段时长
     * @param scaleStartDelay 缩放开始延迟（毫秒）
     * @param scaleUpDuration 放大动画时长（毫秒）
     * @param scaleHoldDuration 保持放大状态时长（毫秒）
     * @param scaleDownDuration 缩小动画时长（毫秒）
     */
    fun setScaleTimings(
        scaleStartDelay: Long,
        scaleUpDuration: Long,
        scaleHoldDuration: Long,
        scaleDownDuration: Long
    ): FlipGalleryBannerWidgetConfig {
        // Overwrites all four values, clamping each separately: (-1, 400, 1500, 200) stores 0,
        // 400, 1500, 200.
        this.scaleStartDelay = scaleStartDelay.coerceAtLeast(0L)
        this.scaleUpDuration = scaleUpDuration.coerceAtLeast(0L)
        this.scaleHoldDuration = scaleHoldDuration.coerceAtLeast(0L)
        this.scaleDownDuration = scaleDownDuration.coerceAtLeast(0L)
        return this
    }

    /**
     * 设置放大动画时长
     * @param duration 时长（毫秒）
     */
    fun setScaleUpDuration(duration: Long): FlipGalleryBannerWidgetConfig {
        // A zero duration is kept as 0.
        scaleUpDuration = duration.coerceAtLeast(0L)
        return this
    }

    /**
     * 设置保持放大状态时长
     * @param duration 时长（毫秒）
     */
    fun setScaleHoldDuration(duration: Long): FlipGalleryBannerWidgetConfig {
        scaleHoldDuration = duration.coerceAtLeast(0L)
        return this
    }

    /**
     * 设置缩小动画时长
     * @param duration 时长（毫秒）
     */
    fun setScaleDownDuration(duration: Long): FlipGalleryBannerWidgetConfig {
        scaleDownDuration = duration.coerceAtLeast(0L)
        return this
    }

    /**
     * 设置横向缩放因子
     * @param scaleFactor 缩放因子，例如1.5表示放大到原始大小的1.5倍
     */
    fun setScaleFactorX(scaleFactor: Float): FlipGalleryBannerWidgetConfig {
        // Example: 0.05 becomes 0.1, while 3.0 is kept.
        scaleFactorX = scaleFactor.coerceAtLeast(0.1f)
        return this
    }

    /**
     * 设置纵向缩放因子
     * @param scaleFactor 缩放因子，例如1.5表示放大到原始大小的1.5倍
     */
    fun setScaleFactorY(scaleFactor: Float): FlipGalleryBannerWidgetConfig {
        scaleFactorY = scaleFactor.coerceAtLeast(0.1f)
        return this
    }

    /**
     * 设置横向和纵向缩放因子
     * @param scaleFactorX 横向缩放
     * @param scaleFactorY 纵向缩放
     */
    fun setScaleFactor(scaleFactorX: Float,scaleFactorY: Float): FlipGalleryBannerWidgetConfig {
        this.scaleFactorX = scaleFactorX.coerceAtLeast(0.1f)
        this.scaleFactorY = scaleFactorY.coerceAtLeast(0.1f)
        return this
    }

    /**
     * 设置缩放目标尺寸
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     */
    fun setScaleTarget(targetWidth: Int, targetHeight: Int): FlipGalleryBannerWidgetConfig {
        // Each axis is handled separately: setScaleTarget(0, 200) leaves X null and sets Y to 200.
        scaleTargetX = if (targetWidth > 0) targetWidth else null
        scaleTargetY = if (targetHeight > 0) targetHeight else null
        return this
    }

    /**
     * 设置缩放变化监听器
     * @param listener 监听缩放变化的回调
     */
    fun setOnScaleChangeListener(listener: (scale: Int, x: Float) -> Unit): FlipGalleryBannerWidgetConfig {
        // Replaces any listener set earlier.
        onScaleChangeListener = listener
        return this
    }

    /**
     * 设置翻牌动画时长
     * @param duration 时长（毫秒）
     */
    fun setFlipDuration(duration: Long): FlipGalleryBannerWidgetConfig {
        // Negative values become 0; zero is allowed.
        flipDuration = duration.coerceAtLeast(0L)
        return this
    }

    /**
     * 是否开启第一卡渐渐变大
     */
    fun setEnableFirstCardScale(enableFirstCardScale: Boolean): FlipGalleryBannerWidgetConfig {
        this.enableFirstCardScale = enableFirstCardScale
        return this
    }

    /**
     * 是否开启翻牌动画
     */
    fun setEnableCardFlip(enableCardFlip: Boolean): FlipGalleryBannerWidgetConfig {
        this.enableCardFlip = enableCardFlip
        return this
    }

    /**
     * 是否允许重新触发翻牌动画
     */
    fun setAllowReflip(allowReflip: Boolean): FlipGalleryBannerWidgetConfig {
        this.allowReflip = allowReflip
        return this
    }

    override fun build(): FlipGalleryBannerWidget? {
        // Invalid banner info returns null without creating a widget.
        if (!bannerInfo.isValid()) {
            return null
        }
        // Catches every Throwable from widget construction, including Errors, logs it and returns
        // null, so callers must handle null.
        return try {
            FlipGalleryBannerWidget(this)
        } catch (e: Throwable) {
            CoreLog.e(TAG,"build",e)
            null
        }
    }

    override fun toString(): String {
        // timeSkippedWhenFirstVideoReplay and the listener are not printed. Targets show as, for
        // example, "720px", or "not set" when null, and trimIndent strips the shared indentation.
        return """
            FlipGalleryBannerWidgetConfig {
                scaleStartDelay: $scaleStartDelay ms
                scaleUpDuration: $scaleUpDuration ms
                scaleHoldDuration: $scaleHoldDuration ms
                scaleDownDuration: $scaleDownDuration ms
                scaleFactorX: $scaleFactorX
                scaleFactorY: $scaleFactorY
                scaleTargetX: ${scaleTargetX?.let { "${it}px" } ?: "not set"}
                scaleTargetY: ${scaleTargetY?.let { "${it}px" } ?: "not set"}
                flipDuration: $flipDuration ms
                enableFirstCardScale: $enableFirstCardScale
                enableCardFlip: $enableCardFlip
                allowReflip: $allowReflip
            }
        """.trimIndent()
    }
}
