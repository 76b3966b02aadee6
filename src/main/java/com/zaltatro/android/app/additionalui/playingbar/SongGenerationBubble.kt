/*
 * Shows a non-touchable PopupWindow holding a VmSongGenerationBubbleView just above anchorView,
 * and dismisses it automatically after remainingSec seconds. popupWindow and bubbleView hold the
 * one active bubble. show refuses to run while a bubble is showing, and dismiss clears both
 * fields. The timer runnable is posted on itemView, and both show and dismiss remove it first, so
 * at most one auto-dismiss is ever pending.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

import com.zaltatro.common.base.bar.BottomTabItemView
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils

/**
 * 歌曲生成提示气泡：显示在锚点上方，箭头指向锚点。
 *
 * 使用 PopupWindow 挂载到 BottomTabItemView 对应的窗口上，不拦截触摸事件。
 */
class SongGenerationBubble(
    private val itemView: BottomTabItemView,
    private val anchorView: View?
) {

    private var popupWindow: PopupWindow? = null
    private var bubbleView: VmSongGenerationBubbleView? = null

    /**
     * Kept as a single field so that removeCallbacks can find the same instance that was posted.
     */
    private val dismissRunnable = Runnable {
        dismiss("remaining time elapsed")
    }

    /**
     * 显示气泡，[remainingSec] 秒后自动隐藏。
     * @return 是否成功显示
     */
    fun show(
        text: String,
        remainingSec: Long,
        colors: BubbleColors
    ): Boolean {
        // Requires a non-null anchor that is attached to a window, visible, and has no bubble
        // already showing.
        val finalAnchor = anchorView ?: return false
        if (finalAnchor.windowToken == null) return false
        if (isShowing()) return false

        if (!finalAnchor.isShown || finalAnchor.windowVisibility != View.VISIBLE) {
            if (DebugLog.enabled) {
                DebugLog.d(
                    TAG,
                    "skip generation bubble, anchorShown=${finalAnchor.isShown}, " +
                        "anchorVisibility=${finalAnchor.visibility}, windowVisibility=${finalAnchor.windowVisibility}"
                )
            }
            return false
        }

        val leftOffsetPx = SystemUtils.dp2px(31f)
        val maxWidth = SystemUtils.dp2px(200f)
        // 气泡高度固定
        val bubbleHeight = SystemUtils.dp2px(43f)

        val context = itemView.context
        val bubble = VmSongGenerationBubbleView(
            context,
            text,
            leftOffsetPx.toFloat(),
            colors
        )

        // The width is capped at 200dp, so short text gives a narrower bubble; the height is
        // exactly 43dp.
        bubble.measure(
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(bubbleHeight, View.MeasureSpec.EXACTLY)
        )
        val measuredWidth = bubble.measuredWidth

        val location = IntArray(2)
        finalAnchor.getLocationOnScreen(location)
        val anchorWidth = if (finalAnchor.width > 0) finalAnchor.width else finalAnchor.layoutParams.width
        // Places the bubble's bottom edge 6dp above the anchor's top on screen.
        val calculateY = location[1] - bubbleHeight - SystemUtils.dp2px(6f)
        // Puts the point leftOffsetPx in from the bubble's right edge over the anchor's center.
        // Example: anchor x 500, width 100, measuredWidth 300, offset 93 gives 550 − 207 = 343.
        val calculateX = location[0] + anchorWidth / 2 - (measuredWidth - leftOffsetPx)

        val popup = PopupWindow(
            bubble,
            measuredWidth,
            bubbleHeight,
            false
        ).apply {
            // The popup takes no touches, so taps reach the views underneath it.
            isTouchable = false
            isOutsideTouchable = false
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // If showing fails, the method returns false and stores no state.
        try {
            popup.showAtLocation(itemView, Gravity.START or Gravity.TOP, calculateX, calculateY)
        } catch (e: Throwable) {
            if (DebugLog.enabled) {
                DebugLog.d(TAG, "show generation bubble error: ${e.message}")
            }
            return false
        }

        popupWindow = popup
        bubbleView = bubble

        itemView.removeCallbacks(dismissRunnable)
        // Converts seconds to milliseconds. A value of 0 dismisses the bubble on the next pass of
        // the message loop.
        itemView.postDelayed(dismissRunnable, remainingSec * 1000L)
        return true
    }

    fun updateColors(colors: BubbleColors) {
        bubbleView?.setColors(colors)
    }

    fun dismiss(reason: String) {
        // Cancelling first keeps a pending timer from firing after a manual dismiss.
        itemView.removeCallbacks(dismissRunnable)

        val popup = popupWindow
        val wasShowing = popup?.isShowing == true

        // Cleared before popup.dismiss, so the state resets even if dismissing throws.
        popupWindow = null
        bubbleView = null

        if (popup == null) return

        try {
            popup.dismiss()
        } catch (e: Throwable) {
            if (DebugLog.enabled) {
                DebugLog.d(TAG, "dismiss generation bubble error: ${e.message}")
            }
        }
        // Logs only when a bubble was actually visible.
        if (DebugLog.enabled && wasShowing) {
            DebugLog.d(TAG, "hide generation bubble, reason=$reason")
        }
    }

    fun isShowing(): Boolean {
        return popupWindow?.isShowing == true
    }

    companion object {
        private const val TAG = "lsl_song_generate"
    }
}
