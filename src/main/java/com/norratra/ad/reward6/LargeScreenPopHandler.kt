/*
 * Resizes a popup view only when ScreenUtil reports a folded screen and the view is not a WebView,
 * then centres it horizontally using the rule each parent layout type understands.
 */
package com.norratra.ad.reward6

import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.ScreenUtil

/**
 * window的宽度处理：如果是折叠屏占屏幕宽度48%，普通屏100%
 */
class LargeScreenPopHandler {
    companion object{
        private const val TAG = "RewardAd_" + "LargeScreenPopHandler"
        @JvmStatic
        fun handleMatchWidthPop(view: ViewGroup) {
            val isLargeScreen = ScreenUtil.isFoldedScreen(view.context.resources)
            val isWebView = view is WebView
            if (!isLargeScreen || isWebView) {
                CoreLog.logInfo(
                    TAG,
                    "折叠屏:$isLargeScreen, isWebView:$isWebView, 不需要更改宽高"
                )
                // 不是折叠屏或是WebView，直接返回
                return
            }
            // Uses the full display width in pixels, not the parent's width.
            val screenWidth = view.context.resources.displayMetrics.widthPixels
            CoreLog.logInfo(
                TAG,
                "handleMatchWidthPop, isLargeScreen:$isLargeScreen, screenWidth:$screenWidth"
            )
            val layoutParams = view.layoutParams
            // For example, a 2200 px wide display gives a width of 1056 px; the view must already
            // have layout params.
            layoutParams.width = (screenWidth * 0.48f).toInt()
            // 根据 LayoutParams 类型设置 gravity 或者使用 addRule
            when (layoutParams) {
                is FrameLayout.LayoutParams -> {
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                }

                is RelativeLayout.LayoutParams -> {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                }

                is ConstraintLayout.LayoutParams -> {
                    // Constraining both edges to the parent centres the view between them.
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }

                is LinearLayout.LayoutParams -> {
                    // This centres the view only when the parent LinearLayout is vertical, because
                    // gravity along the orientation axis is ignored.
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                }

                else -> {
                    // 其他类型的 LayoutParams 不支持，仅记录日志
                    CoreLog.logInfo(
                        TAG, "set gravity, unsupported layout:${layoutParams.javaClass.name}"
                    )
                }
            }
            // Reassigning the params makes the view lay out again with the new width and gravity.
            view.layoutParams = layoutParams
        }
    }
}
