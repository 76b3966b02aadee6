/*
 * Shows a tip bubble dropped below an anchor view and manages its own lifecycle: show fades the
 * content in, positions it relative to the anchor and starts a 3-second auto-dismiss timer.
 * Dismissal can come from that timer, from the anchor leaving its window, or from outside callers.
 * Every dismissal goes through dismiss, which stops the bubble's color animation, and the dismiss
 * listener then clears the shared visible flag and runs the callback passed to the constructor.
 */
package app.nplayer.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.WindowManager
import android.widget.PopupWindow
import app.resources3.LayoutResources
import app.resources3.ViewResources
import com.zaltatro.common.utils.SystemUtils

/**
 * 播放器 Tip 弹窗
 *
 * - 只管自己的生命周期：show / 3 秒自动隐藏 / anchor 脱离窗口时隐藏 / fadeToColor
 */
class NPlayerTipPopup(
    context: Context,
    private val anchor: View,
    backgroundColor: Int,
    private val onDismissCallback: () -> Unit
) : PopupWindow(context) {

    private val contentView = LayoutInflater.from(context)
        .inflate(LayoutResources.TIP_POPUP, null)
    private val backgroundView = contentView.findViewById<View>(ViewResources.TIP_BUBBLE)
    private val bgDrawable = ArrowBubbleDrawable(backgroundColor)
    private val autoDismissTask = Runnable { dismissIfShowing() }

    companion object {
        /**
         * Shared by all instances, so isVisible reports whether any tip is showing; show sets it
         * and onDismissed clears it.
         */
        @Volatile
        private var sVisible = false

        fun isVisible(): Boolean {
            return sVisible
        }
    }

    init {
        // Content starts fully transparent so the fade-in in show begins from nothing.
        contentView.setAlpha(0f)
        backgroundView.setBackground(bgDrawable)
        setContentView(contentView)
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = false
        isFocusable = false
        isTouchable = true
    }

    /**
     * 显示 Tip 弹窗，anchor 不可见时不显示
     */
    fun show() {
        // Nothing is shown, and no timer is started, when the anchor is not on screen.
        if (!anchor.isShown) return

        anchor.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                if (isShowing) {
                    dismiss()
                }
            }
        })

        // 完全展开（WRAP_CONTENT）测量，拿到内容真实宽度
        contentView.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        val popupWidth = contentView.measuredWidth

        // 气泡右端位于 anchor 中心右侧 20dp 处
        // xOff = anchor.width/2 + 20dp - popupWidth
        val xOff = (anchor.width / 2) + SystemUtils.dipToPx(20f) - popupWidth
        val yOff = SystemUtils.dipToPx(4f)
        showAsDropDown(anchor, xOff, yOff, Gravity.TOP or Gravity.START)

        ObjectAnimator.ofFloat(contentView, View.ALPHA, 0f, 1f)
            .setDuration(300)
            .start()

        // Removing before posting restarts the 3-second timer if show is called again.
        contentView.removeCallbacks(autoDismissTask)
        contentView.postDelayed(autoDismissTask, 3000)

        setOnDismissListener { onDismissed() }
        sVisible = true
    }

    override fun dismiss() {
        // The color animation is cancelled before the window closes.
        stopBackground()
        super.dismiss()
    }

    private fun dismissIfShowing() {
        if (isShowing) dismiss()
    }

    private fun onDismissed() {
        sVisible = false
        // The timer is removed here as well, since dismissal may come from another path before it
        // fires.
        contentView.removeCallbacks(autoDismissTask)
        stopBackground()
        onDismissCallback.invoke()
    }

    /**
     * 背景色淡变到指定颜色
     */
    fun fadeToColor(color: Int) {
        bgDrawable.animateToColor(color, 200)
    }

    private fun stopBackground() {
        bgDrawable.cancelAnimation()
    }
}
