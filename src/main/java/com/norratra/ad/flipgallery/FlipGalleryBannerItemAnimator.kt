/*
 * Drives the zoom of the card at adapter position 1 in a flip gallery banner, resizing it and
 * hiding or showing the other cards through FlipGalleryBannerAdapter. setEnvironment must run
 * first, because the entry points return early while recyclerView, its layout manager or config is
 * null. scheduleScaleUp and restoreScale go through animateSize, or through applyScale on the
 * instant path; both write the new size into the adapter's state and send a size payload so that
 * later binds keep it. Each size change reports the header's full height plus the card height, and
 * the ratio to the card's original height, to config.onScaleChangeListener.
 */
package com.norratra.ad.flipgallery

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.cache3.IntegerLogUtil
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl.FlipGalleryBannerViewHolder

/**
 * 基于 DefaultItemAnimator 的翻转 banner item 动画
 * 继承 DefaultItemAnimator 的默认动画，同时支持首图 item 的缩放预览效果
 */
class FlipGalleryBannerItemAnimator : DefaultItemAnimator() {

    @JvmField
    var adapter: FlipGalleryBannerAdapter? = null

    @JvmField
    var recyclerView: RecyclerView? = null

    @JvmField
    var headerView: View? = null

    @JvmField
    var config: FlipGalleryBannerWidgetConfig? = null

    /**
     * True while the first card is zoomed or zooming in. scaleUpWhenReady sets it before any
     * animation starts, and restoreScale clears it.
     */
    @JvmField
    var scaled: Boolean = false

    /**
     * The unzoomed card size, captured from the view only while either value is still 0 and never
     * cleared here. Scale ratios divide by baseHeight.
     */
    @JvmField
    var baseWidth = 0

    @JvmField
    var baseHeight = 0

    // 缓存头部完整高度
    @JvmField
    var cachedHeaderHeight = 0

    /**
     * Passed to showSubTitle after a scale-down; it stays 0 unless the caller sets it.
     */
    @JvmField
    var animDuration = 0L

    /**
     * 更新 header view 引用和缓存的高度
     */
    fun setHeaderView(view: View?) {
        this.headerView = view
        // Clearing the cache means that a later null header yields 0 rather than the height of the
        // previous header.
        this.cachedHeaderHeight = 0
        IntegerLogUtil.appendAndLog(
            StringBuilder("updateHeaderView: header=").append(view?.javaClass?.simpleName).append('@'),
            view?.hashCode(),
            "FlipGalleryBannerItemAnimator"
        )
    }

    /**
     * 注入动画所需的环境：列表、头部、适配器与配置
     */
    fun setEnvironment(
        recyclerView: RecyclerView,
        headerView: View?,
        adapter: FlipGalleryBannerAdapter,
        config: FlipGalleryBannerWidgetConfig
    ) {
        this.recyclerView = recyclerView
        this.adapter = adapter
        this.config = config
        setHeaderView(headerView)
    }

    /**
     * 设置缩放
     */
    fun scheduleScaleUp(onEnd: (() -> Unit)?) {
        recyclerView?.let { rv ->
            val lm = rv.layoutManager ?: return
            val d = config ?: return
            // Posted so that it runs after the pending layout pass, when findViewByPosition(1) can
            // return the laid-out card.
            rv.post { scaleUpWhenReady(lm, d, onEnd) }
        }
    }

    private fun scaleUpWhenReady(
        lm: RecyclerView.LayoutManager,
        d: FlipGalleryBannerWidgetConfig,
        onEnd: (() -> Unit)?
    ) {
        // If the first card is not attached, nothing happens and onEnd is never called.
        val view = lm.findViewByPosition(1) ?: return
        // 缩放前隐藏副标题
        val holder = recyclerView?.findViewHolderForAdapterPosition(1) as? FlipGalleryBannerViewHolder
        holder?.hideSubTitle()

        // 缓存原始尺寸
        if (baseWidth == 0 || baseHeight == 0) {
            baseWidth = view.width
            baseHeight = view.height
        }

        // A zero scaleStartDelay takes the instant path through applyScale; any other value
        // animates over scaleUpDuration.
        if (d.scaleStartDelay == 0L) {
            scaled = true
            adapter?.updateOtherCardsVisibility(true)
            applyScale()
            // onEnd runs before applyScale's posted size update has been applied.
            onEnd?.invoke()
        } else {
            // 使用动画缩放
            scaled = true
            adapter?.updateOtherCardsVisibility(true)
            animateScaleUp({
                finishScaleUp(onEnd)
            }, view)
        }
    }

    private fun finishScaleUp(onEnd: (() -> Unit)?) {
        onEnd?.invoke()
    }

    /**
     * 缩放回原始大小
     */
    fun restoreScale(onEnd: (() -> Unit)?) {
        val rv = recyclerView ?: return
        val lm = rv.layoutManager ?: return
        // Returns without calling onEnd if the card is not attached.
        val view = lm.findViewByPosition(1) ?: return

        scaled = false
        adapter?.updateOtherCardsVisibility(false)
        animateScaleDown({
            onScaleDownFinished(onEnd, rv)
        }, view)
    }

    private fun onScaleDownFinished(onEnd: (() -> Unit)?, rv: RecyclerView) {
        onEnd?.invoke()
        // The subtitle is shown on a later turn of the message loop, after onEnd has already run.
        rv.post {
            applyDurationToHolder()
        }
    }

    // ================= 核心动画实现 =================

    fun animateScaleUp(onEnd: (() -> Unit)?, view: View) {
        val d = config ?: return
        // A fixed scaleTargetX or scaleTargetY takes priority. Otherwise the target is the base
        // size times the factor, for example 300 x 1.5 = 450.
        val targetWidth = d.scaleTargetX ?: (baseWidth * d.scaleFactorX).toInt()
        val targetHeight = d.scaleTargetY ?: (baseHeight * d.scaleFactorY).toInt()

        animateSize(
            view = view,
            targetWidth = targetWidth,
            targetHeight = targetHeight,
            duration = d.scaleUpDuration,
            onEnd = onEnd,
            onProgress = { fraction -> onAnimationProgress(fraction) }
        )
    }

    /**
     * 处理进度回调
     */
    private fun onAnimationProgress(fraction: Float) {
        // Acts only while scaled is still false, which happens when animateScaleUp is called
        // without scaleUpWhenReady having set the flag.
        if (fraction >= 0.999f && !scaled) {
            scaled = true
            adapter?.updateOtherCardsVisibility(true)
        }
    }

    fun animateScaleDown(onEnd: (() -> Unit)?, view: View) {
        val d = config ?: return
        animateSize(
            view = view,
            targetWidth = baseWidth,
            targetHeight = baseHeight,
            duration = d.scaleDownDuration,
            onEnd = null,
            onProgress = { fraction -> onScaleDownStep(onEnd, fraction) }
        )
    }

    private fun onScaleDownStep(onEnd: (() -> Unit)?, fraction: Float) {
        onEnd?.invoke()
    }

    fun animateSize(
        view: View,
        targetWidth: Int,
        targetHeight: Int,
        duration: Long,
        onEnd: (() -> Unit)?,
        onProgress: ((Float) -> Unit)?
    ) {
        if (baseWidth == 0 || baseHeight == 0) {
            baseWidth = view.width
            baseHeight = view.height
        }

        // Interpolation starts from the layout params, not the measured size, so a second
        // animation continues from wherever the previous one left them.
        val startWidth = view.layoutParams.width
        val startHeight = view.layoutParams.height

        // 使用局部变量存储config引用
        val d = config

        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener { anim ->
                val f = anim.animatedFraction
                // A start height of 300, a target of 450 and f = 0.5 give 375. With baseHeight 300
                // the reported scale is 1.25, and a 120-pixel header makes the offset 495.
                val newW = (startWidth + (targetWidth - startWidth) * f).toInt()
                val newH = (startHeight + (targetHeight - startHeight) * f).toInt()

                view.layoutParams?.let {
                    it.width = newW
                    it.height = newH
                    view.layoutParams = it
                    // 强制布局更新
                    view.layout(view.left, view.top, view.left + newW, view.top + newH)
                }

                // 计算并回调缩放比例
                val scale = newH.toFloat() / baseHeight
                // getHeaderFullHeight 会更新缓存的头部高度
                val offset = getHeaderFullHeight() + newH

                // 直接调用回调，使用局部变量
                d?.onScaleChangeListener?.invoke(offset, scale)

                // 调用进度回调
                onProgress?.invoke(f)
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                }

                // Storing the final size in the adapter state and rebinding with the size payload
                // makes position 1 keep this size when it is rebound later.
                override fun onAnimationEnd(animation: Animator) {
                    adapter?.let { ad ->
                        ad.state.width = targetWidth
                        ad.state.height = targetHeight
                        ad.notifyItemChanged(1, "payload_size_changed")
                    }
                    onEnd?.invoke()
                }
            })

            start()
        }
    }

    /**
     * 获取头部完整高度
     * 返回 header view 本身的高度加上其自身的 topMargin + bottomMargin
     * header view 为空时使用缓存值
     */
    fun getHeaderFullHeight(): Int {
        val headerView = headerView
        if (headerView == null) {
            // 如果引用为空，返回缓存值或0
            if (cachedHeaderHeight > 0) {
                CoreLog.w("FlipGalleryBannerItemAnimator", "getHeaderFullHeight: headerViewRef is null, use cached height=$cachedHeaderHeight")
                return cachedHeaderHeight
            }
            CoreLog.w("FlipGalleryBannerItemAnimator", "getHeaderFullHeight: headerViewRef is null and no cache, return 0")
            return 0
        }

        // 优先使用 measuredHeight
        val headerHeight = if (headerView.measuredHeight > 0) {
            // measuredHeight is preferred, and height is used only while measuredHeight is 0, for
            // example before the first measure pass.
            headerView.measuredHeight
        } else {
            headerView.height
        }

        // 获取 margins（这是必要的，因为 margin 不在 measuredHeight 中）
        val marginH = (headerView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin + it.bottomMargin
        } ?: 0

        // A measured height of 100 with margins of 8 and 12 gives 120, which also becomes the
        // cached value.
        val fullHeight = headerHeight + marginH
        // 更新缓存
        cachedHeaderHeight = fullHeight

        return fullHeight
    }

    /**
     * 设置缩放图
     */
    fun applyScale() {
        val d = config ?: return
        val targetWidth = d.scaleTargetX ?: (baseWidth * d.scaleFactorX).toInt()
        val targetHeight = d.scaleTargetY ?: (baseHeight * d.scaleFactorY).toInt()

        // 应用缩放时隐藏其他卡片
        adapter?.updateOtherCardsVisibility(true)

        // The target size is computed now from the current base size. The post defers the state
        // write and notifyItemChanged to a later turn of the message loop.
        recyclerView?.post { applyScaleDirectly(targetWidth, targetHeight, d) }
    }

    private fun applyScaleDirectly(targetWidth: Int, targetHeight: Int, d: FlipGalleryBannerWidgetConfig) {
        // 使用通知方式更新View尺寸，让RecyclerView和LayoutManager自动处理
        updateFirstItemSize(targetWidth, targetHeight)
        CoreLog.i("FlipGalleryBannerItemAnimator", "setScaleDirectly: updateFirstItemSize completed")

        // 触发回调
        recyclerView?.post {
            notifyScaleChange(targetHeight, d)
        }
    }

    /**
     * Runs one more turn of the message loop after the size update was posted. The reported scale
     * is targetHeight / baseHeight, for example 450 / 300 = 1.5.
     */
    private fun notifyScaleChange(targetHeight: Int, d: FlipGalleryBannerWidgetConfig) {
        val offset = getHeaderFullHeight() + targetHeight
        d.onScaleChangeListener?.invoke(offset, targetHeight.toFloat() / baseHeight)
    }

    /**
     * 更新第一个item的尺寸
     * 使用Payload机制让Adapter的onBindViewHolder(payloads)处理尺寸更新
     */
    private fun updateFirstItemSize(targetWidth: Int, targetHeight: Int) {
        adapter?.let {
            it.state.width = targetWidth
            it.state.height = targetHeight
            it.notifyItemChanged(1, "payload_size_changed")
        }
    }

    /**
     * Shows the first card's subtitle, which scaleUpWhenReady hid, if its holder is still
     * attached.
     */
    private fun applyDurationToHolder() {
        recyclerView?.let { rv ->
            val holder = rv.findViewHolderForAdapterPosition(1) as? FlipGalleryBannerViewHolder
            holder?.showSubTitle(animDuration)
        }
    }
}
