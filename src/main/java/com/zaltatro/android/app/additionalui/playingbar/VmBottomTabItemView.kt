/*
 * A bottom tab item that shows either its text label or, inside an icon container, a cover or
 * song-generation progress view, plus an optional badge placed just above and to the right of
 * whichever of the two is showing. Selection, skin and tint changes all go through updateState,
 * which resizes and recolors the label and animates the size change by scaling. A pre-draw
 * listener places the badge. It is registered again after each change that can move its anchor,
 * and it removes itself once it has placed the badge. showCover, showIconContainer and resetState
 * increment resetFlag, so cover-load callbacks from earlier calls are ignored.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zaltatro.android.R
import com.zaltatro.common.base.bar.BottomTabItemView
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import typeface.TypefaceCache

class VmBottomTabItemView(
    context: Context,
    describeText: String,
    defaultIconRes: Int,
    selectIconRes: Int,
    themeSelectedKey: String,
    themeUnselectedKey: String,
    animationResPath: String,
) : BottomTabItemView(
    context,
    describeText,
    defaultIconRes,
    selectIconRes,
    themeSelectedKey,
    themeUnselectedKey,
    animationResPath
) {

    /**
     * tab 的 icon view 容器
     */
    private val mIconLayout: FrameLayout = findViewById<FrameLayout>(R.ViewIdResources.vm_bottom_tab_dynamic_icon_container)!!

    /**
     * tab 的 小红点 view 容器
     */
    private val mBubbleContainer: FrameLayout = findViewById<FrameLayout>(com.zaltatro.common.R.id.tt_bottom_tab_red_dot_fly)!!

    /**
     * 小红点的 icon view
     */
    private val mBubbleIcon: ImageView = findViewById<ImageView>(com.zaltatro.common.R.id.tab_short_video_red_dot_icon_iv)!!

    /**
     * 小红点的 文案 view
     */
    private val mBubbleText: TextView = findViewById<TextView>(com.zaltatro.common.R.id.tab_short_video_count_tv)!!
    /**
     * Receives true only when this view, its ancestors and its window are visible; both visibility
     * hooks call it, so it can fire several times with the same value.
     */
    private var onVisibilityStateChanged: ((Boolean) -> Unit)? = null

    /**
     * 歌曲生成进度显示界面
     */
    val progressView: VmSongGeneratingProgressView = VmSongGeneratingProgressView(context)

    /**
     * 每次刷新或重置时递增，用于丢弃过期的封面加载回调
     */
    private var resetFlag: Long = 0

    /**
     * Only the RGB parts are used; updateState replaces the alpha with 255 when selected and 128
     * when not.
     */
    private var tabColor = Color.WHITE

    /**
     * The anchor is the icon container only when it is visible and the label is not. Example at
     * density 3: anchor 40px and badge 20px give x = 20 + 10 - 18 = 12px. While either width is
     * still 0 the listener stays registered and retries on the next pass. It always returns true,
     * so drawing goes ahead.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        val anchor = if (mIconLayout.visibility == View.VISIBLE && describe.visibility != View.VISIBLE) mIconLayout else describe
        if (mBubbleContainer.visibility == GONE) {
            removePreDrawListener()
            return@OnPreDrawListener true
        }
        val w = anchor.width
        val x = w.div(2f) + mBubbleContainer.width.div(2f) - SystemUtils.dipToPx(6f)
        if (w > 0 && mBubbleContainer.width > 0) {
            mBubbleContainer.translationX = x
            mBubbleContainer.translationY = -SystemUtils.dipToPx(8f).toFloat()
            // The badge becomes visible only here, after its offset is set; applyBubble shows a
            // new badge as INVISIBLE so it can be measured first.
            mBubbleContainer.visibility = View.VISIBLE
            removePreDrawListener()
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_bottom_tab",
                    "update badge position before draw, anchorWidth=$w, badgeWidth=${mBubbleContainer.width}, translationX=${mBubbleContainer.translationX}, translationY=${mBubbleContainer.translationY}"
                )
            }
        }
        true
    }

    init {
        defaultIcon.visibility = GONE
        lottieIcon.visibility = GONE
        describe.visibility = VISIBLE
        describe.text = describeText
        describe.includeFontPadding = false
        mBubbleText.typeface = TypefaceCache.getInstance(context).getTypeface(3)

        progressView.visibility = GONE
        // The progress view sits in the icon container at 30dp square and stays hidden until a
        // cover or progress is shown.
        mIconLayout.addView(
            progressView, FrameLayout.LayoutParams(
                SystemUtils.dipToPx(30f),
                SystemUtils.dipToPx(30f)
            )
        )
        // Applies the unselected style without animation.
        updateState(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.vm_bottom_tab_item
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // isShown alone misses the window's own visibility, so the window state is checked as
        // well.
        val currentVisible = visibility == View.VISIBLE && isShown && windowVisibility == View.VISIBLE
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_song_generate",
                "tab item onVisibilityChanged, item=${System.identityHashCode(this)}, viewId=$id" +
                        ", changedView=${changedView.javaClass.simpleName}, changedViewId=${changedView.id}" +
                        ", visibility=$visibility, selfVisibility=${this.visibility}" +
                        ", isShown=$isShown, windowVisibility=$windowVisibility, visible=$currentVisible" +
                        ", hasCallback=${this.onVisibilityStateChanged != null}"
            )
        }
        onVisibilityStateChanged?.invoke(currentVisible)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        val currentVisible = visibility == View.VISIBLE && isShown
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_song_generate",
                "tab item onWindowVisibilityChanged, item=${System.identityHashCode(this)}, viewId=$id" +
                        ", visibility=$visibility, selfVisibility=${this.visibility}" +
                        ", isShown=$isShown, windowVisibility=$windowVisibility, visible=$currentVisible" +
                        ", hasCallback=${this.onVisibilityStateChanged != null}"
            )
        }
        onVisibilityStateChanged?.invoke(currentVisible)
    }

    override fun setSelectedWithSkin(select: Boolean, playAnimation: Boolean) {
        // Animation runs only when the selection really changes and the caller asked for it.
        val animate = isSelected != select && playAnimation
        isSelected = select
        updateState(animate)
    }

    fun resetState(){
        // Makes any pending cover-load callback from showCover return early.
        resetFlag++
        removePreDrawListener()
        describe.animate().cancel()

        describe.scaleX = 1f
        describe.scaleY = 1f
        progressView.clear()
    }

    private fun updateState(isAnimation: Boolean){
        // Takes the on-screen size, including any running scale, so an interrupted animation
        // carries on from what is drawn.
        val curSize = describe.textSize * describe.scaleX
        describe.animate().cancel()
        describe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (isSelected) 15f else 14f)
        
        // 重置 scale 确保获取正确的 textSize
        describe.scaleX = 1f
        describe.scaleY = 1f

        // The textSize check keeps the division below from dividing by zero.
        if(isAnimation && describe.textSize > 0){
            // Example at density 3: going from 14dp (42px) to 15dp (45px) starts at scale 0.933
            // and grows to 1. The text is laid out at its final size right away.
            val endScale = curSize / describe.textSize
            describe.scaleX = endScale
            describe.scaleY = endScale
            describe.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .withEndAction {
                    // 动画结束后需要重新刷新布局，确保宽度正确
                    refreshPreDrawListener()
                }
                .start()
        }

        describe.typeface = TypefaceCache.getInstance(context).getTypeface(if (isSelected) 4 else 3)
        val color = if (isSelected) 255 else 128
        describe.setTextColor(Color.argb(color, Color.red(tabColor), Color.green(tabColor), Color.blue(tabColor)))

        // style 切换引起字号和 scale 变化时，需要重新触发一次布局更新
        refreshPreDrawListener()
    }

    /**
     * Keeps the base class's icons hidden after a skin change, because this item shows only its
     * label or the icon container.
     */
    override fun updateSkin() {
        defaultIcon.visibility = GONE
        lottieIcon.visibility = GONE
        updateState(false)
    }

    /**
     * 设置tab颜色
     */
    fun setTintColor(color: Int) {
        tabColor = color
        updateState(false)
    }

    private fun refreshPreDrawListener() {
        removePreDrawListener()
        // A hidden badge needs no placement, so no listener is added.
        if (mBubbleContainer.visibility == GONE) return
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    private fun removePreDrawListener() {
        // Removing a listener from an observer that is no longer alive throws, so that case is
        // skipped.
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        }
    }

    private fun applyBubble(bubble: BubbleContent) {
        // A badge that was GONE is made INVISIBLE instead of VISIBLE, so it gets a measured width
        // before the pre-draw listener places and reveals it.
        val isFirstShow = mBubbleContainer.visibility == View.GONE
        when (bubble) {
            BubbleContent.Hidden -> {
                removePreDrawListener()
                mBubbleContainer.visibility = View.GONE
                mBubbleIcon.visibility = View.GONE
                mBubbleText.visibility = View.GONE
                // Clears the offset so the next badge is placed again from its layout position.
                mBubbleContainer.translationX = 0f
                mBubbleContainer.translationY = 0f
            }
            BubbleContent.Empty -> {
                mBubbleContainer.visibility = if (isFirstShow) View.INVISIBLE else View.VISIBLE
                mBubbleIcon.visibility = View.VISIBLE
                mBubbleText.visibility = View.GONE
            }
            is BubbleContent.Text -> {
                mBubbleContainer.visibility = if (isFirstShow) View.INVISIBLE else View.VISIBLE
                mBubbleIcon.visibility = View.GONE
                mBubbleText.visibility = View.VISIBLE
                mBubbleText.text = bubble.value
            }
        }
        refreshPreDrawListener()
    }

    fun getOnVisibilityStateChanged(): ((Boolean) -> Unit)? {
        return onVisibilityStateChanged
    }

    /**
     * Passing null stops the visibility reports.
     */
    fun setOnVisibilityStateChanged(callback: ((Boolean) -> Unit)?) {
        onVisibilityStateChanged = callback
    }

    fun showCover(text: String, iconUrl: String, badge: BubbleContent, preserveProgress: Boolean) {
        // Each call takes a new token; only the callback from the latest call (with no later reset
        // or showIconContainer) acts.
        val token = ++resetFlag
        setDescribeText(text)
        applyBubble(badge)
        // Keeps the progress display and skips loading the cover when the caller asks to keep a
        // progress view that is already showing.
        if(preserveProgress && progressView.isProgressShown()){
            mIconLayout.visibility = VISIBLE
            describe.visibility = GONE
            refreshPreDrawListener()
            return
        }

        // An empty URL means label only: progress is hidden and the icon container is hidden.
        if(iconUrl.isEmpty()){
            progressView.hideProgress()
            mIconLayout.visibility = GONE
            describe.visibility = VISIBLE
            refreshPreDrawListener()
            return
        }

        // 之前没有显示封面时显示文字；否则保持当前封面，直到新图加载完成
        if(!progressView.isCoverShown()){
            describe.visibility = VISIBLE
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_bottom_tab", "keep current bottom tab cover while loading refreshed image")
            }
        }
        mIconLayout.visibility = VISIBLE

        progressView.loadCover(iconUrl){ loadSuccess ->
            if (token != resetFlag) return@loadCover
            if (loadSuccess) {
                describe.visibility = GONE
            } else {
                // 加载失败时隐藏进度，恢复文字显示
                progressView.hideProgress()
                mIconLayout.visibility = GONE
                describe.visibility = VISIBLE
            }
            refreshPreDrawListener()
        }
    }
    fun showIconContainer(){
        // Bumps the token so a pending cover load cannot hide the container or bring the label
        // back.
        resetFlag++
        mIconLayout.visibility = VISIBLE
        describe.visibility = GONE
        refreshPreDrawListener()
    }

    companion object
}
