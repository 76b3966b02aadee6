/*
 * Drives a flip-card gallery banner on the host's RecyclerView. createAdapter must run first: it
 * turns off clipping so scaled cards can overflow, installs the custom item animator, snap helper,
 * scroll listener and touch interceptor, and stores the adapter, animator and snap helper that the
 * other methods read, all null before then. Each scroll adjusts the left padding, records the
 * first card's offset for the snap helper once, then pauses or plays the video of each visible
 * card. isScaling is shared state: startScaleUp sets it and the end of startScaleDown clears it.
 * While it is true, drags past 10 px are intercepted and scroll-driven video checks are skipped.
 */
package com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl

import android.content.Context
import android.os.Build
import android.view.MotionEvent
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.flipgallery.FlipGalleryBannerAdapter
import com.norratra.ad.flipgallery.FlipGalleryBannerItemAnimator
import com.norratra.ad.gallery.GalleryBannerAdapter
import com.norratra.ad.log2.LogHelper
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidget
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig
import com.norratra.ad.load.ActionLogger as AdDebugLog

@Keep2
internal class FlipGalleryBannerWidgetImpl(private val host: FlipGalleryBannerWidget) {

    private var flipAdapter: FlipGalleryBannerAdapter? = null
    /**
     * Also reset by release. While true, TouchInterceptor swallows drags and onScrolled skips the
     * visibility check.
     */
    var isScaling = false

    private var hasExecutedInitialScale = false

    /**
     * Read lazily from the view at adapter position 1 the first time it is laid out; 0 means
     * unknown and stops padding updates.
     */
    private var cardWidth = 0

    private var originalWidth = 0
    private var originalHeight = 0

    private var snapHelper: FlipGalleryBannerSnapHelper? = null

    /**
     * Holds one gesture's start point and whether it was taken over. The two callbacks of a single
     * TouchInterceptor share this state.
     */
    private inner class TouchState {
        var startX = 0f
        var startY = 0f
        var intercepting = false
    }

    private class TouchInterceptor(
        private val touchState: TouchState,
        private val widget: FlipGalleryBannerWidgetImpl,
    ) : RecyclerView.SimpleOnItemTouchListener() {
        /**
         * Only ACTION_MOVE can return true. Once it does, RecyclerView sends the rest of the
         * gesture to onTouchEvent instead of scrolling.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchState.startX = e.x
                    touchState.startY = e.y
                    touchState.intercepting = false
                }
                MotionEvent.ACTION_MOVE -> {
                    if (widget.isScaling && !touchState.intercepting) {
                        val deltaX = kotlin.math.abs(e.x - touchState.startX)
                        val deltaY = kotlin.math.abs(e.y - touchState.startY)

                        // Either axis is enough. A move from (100, 50) to (104, 62) gives deltaY
                        // 12, so the gesture is intercepted.
                        if (deltaX > 10 || deltaY > 10) {
                            touchState.intercepting = true
                            CoreLog.logInfo(
                                TAG,
                                "setupTouchInterceptor: intercept scroll event during scaling, deltaX=$deltaX, deltaY=$deltaY",
                            )
                            return true
                        }
                    }
                }
                // Clears state so the next gesture starts from a fresh ACTION_DOWN.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    touchState.startX = 0f
                    touchState.startY = 0f
                    touchState.intercepting = false
                }
            }
            return false
        }

        /**
         * Consumes the taken-over gesture without acting on it. If isScaling was cleared
         * mid-gesture this reset is skipped, but the next ACTION_DOWN resets the state anyway.
         */
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            if (widget.isScaling && touchState.intercepting) {
                when (e.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        touchState.startX = 0f
                        touchState.startY = 0f
                        touchState.intercepting = false
                    }
                }
            }
        }
    }

    private var flipItemAnimator: FlipGalleryBannerItemAnimator? = null
    /**
     * Holds the animator the RecyclerView had before createAdapter replaced it.
     */
    private var originalItemAnimator: RecyclerView.ItemAnimator? = null

    private var subTitleFadeDuration = 0L

    private var hasInitializedFirstCardPosition = false

    private var isFirstCardAtMaxScale = false

    /**
     * 设置副标题淡入动画时长。
     * @param duration 淡入持续时间。
     */
    fun setSubTitleFadeDuration(duration: Long) {
        // Before createAdapter there is no animator, so only this field changes.
        subTitleFadeDuration = duration
        flipItemAnimator?.let {
            it.animDuration = duration
            CoreLog.logInfo("FlipGalleryBannerItemAnimator", "setSubTitleFadeDuration: duration=$duration")
        }
        CoreLog.logInfo(TAG, "setSubTitleFadeDuration: duration=$duration")
    }

    /**
     * 视图附加到窗口时调用。
     * 确保 FlipGalleryBannerItemAnimator 的 headerView 引用是最新的。
     */
    fun onAttachedToWindow() {
        // 更新 FlipGalleryBannerItemAnimator 的 headerView 引用
        flipItemAnimator?.setHeaderView(host.headerView)
    }

    /**
     * 播放状态切换显示支持 - 页面不可见时
     */
    fun pause() {
        // The lambda returns false for every position, so any playing front or back video on
        // visible non-header cards is paused.
        controlVideoForViewHolder(host.recyclerView) { false }
    }

    /**
     * Clears cached references and flags so a later createAdapter starts fresh. The RecyclerView,
     * its listeners and its animator are left as they are.
     */
    fun release() {
        flipAdapter = null
        hasExecutedInitialScale = false
        cardWidth = 0
        isScaling = false

        originalWidth = 0
        originalHeight = 0

        isFirstCardAtMaxScale = false

        snapHelper = null

        hasInitializedFirstCardPosition = false
    }

    /**
     * 播放状态切换显示支持 - 页面可见时
     */
    fun resume() {
        // Plays every visible unflipped non-header card, with no 50% visibility test, unlike the
        // scroll path.
        controlVideoForViewHolder(host.recyclerView) { true }
    }

    /**
     * 创建并配置闪卡 RecyclerView：
     * - 关闭裁剪，允许放大后溢出
     * - 使用自定义动画器
     * - 构建适配器并完成动画器的环境注入
     * - 开启 Snap 对齐与触摸拦截
     */
    fun createAdapter(
        context: Context,
        config: GalleryBannerWidgetConfig,
        isAutoPlay: Boolean,
    ): GalleryBannerAdapter {
        if (config !is FlipGalleryBannerWidgetConfig) {
            CoreLog.logError(TAG, "createAdapter: config is not FlipGalleryBannerWidgetConfig")
            // Only the test environment throws. Elsewhere the mismatch is just logged and
            // execution continues.
            if (AdSdkCore.isTestEnv()) {
                throw IllegalArgumentException("config is not FlipGalleryBannerWidgetConfig")
            }
        }
        val rv = host.recyclerView
        val headerView = host.headerView
        val globalSetting = host.globalSetting

        // 允许 RecyclerView 及其子视图绘制到边界之外
        rv?.clipChildren = false
        // Scaled-up cards must be able to draw past the RecyclerView's bounds and padding.
        rv?.clipToPadding = false
        // 禁用宿主 View 的裁剪
        host.setClipChildren(false)

        // 为 RV 设置自定义 ItemAnimator，并保存原有的动画器
        originalItemAnimator = rv?.itemAnimator
        val itemAnimator = FlipGalleryBannerItemAnimator()
        rv?.itemAnimator = itemAnimator
        flipItemAnimator = itemAnimator

        // 禁用固定大小，允许 Item 调整尺寸
        rv?.setHasFixedSize(false)

        // 创建适配器
        val flipAdapter = FlipGalleryBannerAdapter(
            context,
            config as FlipGalleryBannerWidgetConfig,
            isAutoPlay,
            globalSetting,
            config.flipDuration,
        )

        this.flipAdapter = flipAdapter

        // 配置动画器的环境
        if (rv != null && flipItemAnimator != null) {
            // The animator needs the RecyclerView, header, adapter and config. Without a
            // RecyclerView this step is skipped.
            flipItemAnimator?.setEnvironment(rv, headerView, flipAdapter, config)
        }

        // 吸附完成后检查卡片可见性
        snapHelper = FlipGalleryBannerSnapHelper {
            // Runs when snapping settles. Unlike the scroll listener, it checks neither
            // host.canPlay nor isScaling.
            if (rv != null) {
                checkCardVisibilityAndControlVideo(rv)
            }
        }
        // Each createAdapter call adds another scroll listener and touch interceptor. A second
        // call on the same RecyclerView stacks them.
        snapHelper?.attachToRecyclerView(rv)
        setupScrollListener()
        setupTouchInterceptor()

        return flipAdapter
    }

    /**
     * 监听 RecyclerView 滚动状态，检查卡片可见性以控制视频播放。
     */
    private fun setupScrollListener() {
        // Order per frame: padding, one-time snap offset, then video state.
        host.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // 动态更新 paddingLeft
                updatePaddingLeftBasedOnScroll(recyclerView)

                // 初始化第一个卡片位置
                initializeFirstCardPositionIfNeeded(recyclerView)

                // While scaling, no visibility-based play or pause happens from scrolling.
                if (host.canPlay && !isScaling) {
                    checkCardVisibilityAndControlVideo(recyclerView)
                }
            }
        })
    }

    /**
     * 缩放期间，移动距离超过阈值时拦截 RecyclerView 的滚动事件。
     * - ACTION_DOWN: 记录初始触摸位置
     * - ACTION_MOVE: 缩放中且位移超过阈值时拦截
     * - ACTION_UP/CANCEL: 重置拦截标志
     */
    private fun setupTouchInterceptor() {
        val touchState = TouchState()
        host.recyclerView?.addOnItemTouchListener(
            TouchInterceptor(touchState, this),
        )
    }

    /**
     * 检查卡片可见性并控制视频播放。
     * 已翻转的卡片、缩放状态下位置大于 1 的卡片以及可见比例不足 50% 的卡片暂停，其余卡片播放。
     */
    private fun checkCardVisibilityAndControlVideo(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val recyclerViewLeft = recyclerView.left
        val recyclerViewRight = recyclerView.right
        // While the animator reports scaled, positions above 1 are paused. Position 0 is skipped
        // as the header, so only position 1 can keep playing.
        val isScaledFromClick = flipItemAnimator?.scaled == true

        // Passes isReplay = true, unlike pause and resume, which use the default false.
        controlVideoForViewHolder(recyclerView, true) { i ->
            val vh = recyclerView.findViewHolderForAdapterPosition(i) as? FlipGalleryBannerViewHolder
            // Precedence: flipped cards pause first, then the scaled rule, then visibility. A null
            // from calculateCardVisibility leaves the card untouched.
            when {
                (vh?.flipCard?.isFlipped == true) -> false
                (isScaledFromClick && i > 1) -> false
                else -> calculateCardVisibility(layoutManager, i, recyclerViewLeft, recyclerViewRight)
            }
        }
    }

    /**
     * shouldPlay maps each visible adapter position to true (play), false (pause) or null (leave
     * as is).
     */
    private fun controlVideoForViewHolder(
        recyclerView: RecyclerView?,
        isReplay: Boolean? = false,
        shouldPlay: (Int) -> Boolean?,
    ) {
        if (recyclerView == null) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // An empty list or an unlaid-out RecyclerView yields NO_POSITION, so nothing is touched.
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION ||
            lastVisibleItemPosition == RecyclerView.NO_POSITION ||
            firstVisibleItemPosition > lastVisibleItemPosition
        ) {
            return
        }

        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
            // Position 0 is the header, never a card.
            if (i == 0) continue // 跳过头部视图

            // Positions whose holder is missing or of another type are skipped.
            val vh = recyclerView
                .findViewHolderForAdapterPosition(i) as? FlipGalleryBannerViewHolder ?: continue

            when (shouldPlay(i)) {
                true -> playVideoForViewHolder(vh, isReplay, i)
                false -> pauseVideoForViewHolder(vh)
                null -> { /* 不处理 */ }
            }
        }
    }

    /**
     * 首次滚动时，将第一个卡片的位置记录到 SnapHelper。
     */
    private fun initializeFirstCardPositionIfNeeded(recyclerView: RecyclerView) {
        // Until position 1 is laid out this returns early, so it retries on every scroll.
        if (hasInitializedFirstCardPosition) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        val secondItemView = layoutManager.findViewByPosition(1) ?: return
        val currentLeft = secondItemView.left

        // Gives the snap helper position 1 and its current left edge. If card 1 sits at left = 48,
        // scrollOffset becomes 48.
        snapHelper?.let {
            it.pendingPosition = 1
            it.scrollOffset = currentLeft
        }

        // Set even when snapHelper is null, so the offset is recorded at most once.
        hasInitializedFirstCardPosition = true
        LogHelper.log("initializeFirstCardPositionIfNeeded: initialized first card position, position=1, left=", currentLeft, TAG)
    }

    /**
     * 根据滚动位置调整 RecyclerView 的 paddingLeft：
     * 第一个完全可见的位置大于 1 时设为卡片宽度的 15%，否则为 0。
     */
    private fun updatePaddingLeftBasedOnScroll(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        // 从 Index 1 中获取 cardWidth 用于计算 padding 缓冲
        val secondCard = layoutManager.findViewByPosition(1)
        // Read only once. Later size changes of the card, such as from scaling, are not re-read.
        if (secondCard != null && cardWidth == 0) {
            cardWidth = secondCard.width
            AdDebugLog.log(StringBuilder("updatePaddingLeftBasedOnScroll: cardWidth="), cardWidth, TAG)
        }

        if (cardWidth == 0) return

        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()

        // With cardWidth 400, padding is 60 once the first fully visible position is 2 or more. At
        // positions 0 or 1, or NO_POSITION (-1), it is 0.
        val newPaddingLeft = if (firstCompletelyVisibleItemPosition <= 1) {
            0
        } else {
            (cardWidth * 0.15f).toInt()
        }

        val currentPaddingLeft = recyclerView.paddingLeft
        // Padding is set only on change, because setPadding requests a layout and this runs on
        // every scroll frame.
        if (currentPaddingLeft != newPaddingLeft) {
            recyclerView.setPadding(
                newPaddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                recyclerView.paddingBottom,
            )
        }
    }

    /**
     * Returns null when the view at that position is not laid out.
     */
    private fun calculateCardVisibility(
        layoutManager: LinearLayoutManager,
        position: Int,
        recyclerViewLeft: Int,
        recyclerViewRight: Int,
    ): Boolean? {
        return layoutManager.findViewByPosition(position)?.let { view ->
            val left = view.left
            val right = view.right
            val viewWidth = right - left
            val viewVisibleLeft = maxOf(left, recyclerViewLeft)
            val viewVisibleRight = minOf(right, recyclerViewRight)
            // No overlap gives 0 rather than a negative width.
            val viewVisibleWidth = if (viewVisibleRight > viewVisibleLeft) viewVisibleRight - viewVisibleLeft else 0

            // Example: left -100, right 300, bounds 0..1080 give a visible width of 300 out of
            // 400, so 0.75 returns true. A zero-width view returns false.
            viewWidth > 0 && viewVisibleWidth.toFloat() / viewWidth >= 0.5f
        }
    }

    private fun pauseVideoForViewHolder(viewHolder: FlipGalleryBannerViewHolder) {
        // Front and back media are paused only if currently playing. Only the back pause is
        // logged.
        viewHolder.mediaView?.takeIf { it.isPlaying() }?.pausePlay()
        viewHolder.backMediaView?.takeIf { it.isPlaying() }?.let {
            it.pausePlay()
            AdDebugLog.log(StringBuilder("pauseBackVideo: paused at position="), viewHolder.bindPosition, "FlipGalleryBannerViewHolder")
        }
    }

    private fun playVideoForViewHolder(viewHolder: FlipGalleryBannerViewHolder, isReplay: Boolean? = false, position: Int) {
        // 根据当前的翻转状态来决定播放哪个视频
        if (!viewHolder.flipCard.isFlipped) {
            // Flipped cards are not started here. playVideoByFlipState picks the media for the
            // unflipped state.
            viewHolder.playVideoByFlipState(needPause = false, isReplay, position)
        }
    }

    /**
     * 执行 ScaleDown 动画，由 FlipGalleryBannerItemAnimator 统一管理；
     * 动画结束后清除缩放标记并回调 onEnd。
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun startScaleDown(onEnd: (() -> Unit)? = null) {
        // 确保 FlipGalleryBannerItemAnimator 的 headerView 引用是最新的
        val headerView = host.headerView
        // Refreshes the header reference in case the header view was replaced since createAdapter.
        flipItemAnimator?.setHeaderView(headerView)

        // 使用动画管理器统一执行缩放动画
        flipItemAnimator?.restoreScale {
            // Cleared only when the restore animation completes, so interception lasts through it.
            // With no animator this callback never runs and isScaling stays true.
            isScaling = false
            onEnd?.invoke()
        }
    }

    /**
     * 标记为缩放中，并执行 ScaleUp 动画，由 FlipGalleryBannerItemAnimator 统一管理；
     * 动画结束后回调 onEnd。
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun startScaleUp(onEnd: (() -> Unit)? = null) {
        // 确保 FlipGalleryBannerItemAnimator 的 headerView 引用是最新的
        val headerView = host.headerView
        flipItemAnimator?.setHeaderView(headerView)

        // Set before scheduling, so interception starts immediately. It stays true after scale-up
        // finishes until scale-down ends.
        isScaling = true

        // 使用动画管理器统一执行缩放动画
        flipItemAnimator?.scheduleScaleUp {
            onEnd?.invoke()
        }
    }

    companion object {
        private const val TAG = "FlipGalleryBannerWidgetImpl"
    }
}
