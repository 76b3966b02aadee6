/*
 * Root layout of the playing bar. When padModeEnabled is true, it compares a width against a
 * configured threshold and shows or hides the toggle view to match. The width comes either from
 * the screen, through refreshLayoutState, or from the measured width in onMeasure. Both paths
 * share lastWidth, so a width that has already been handled is skipped. Every touch-down is first
 * reported to mOnInterceptDialogClick, then dispatched normally. The threshold is read from config
 * once and cached for reuse.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.ui.dpToPxInt
import app.realtime.ConfigManager2
import com.zaltatro.android.R
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import device.profile.DisplayInfo
import kotlin.jvm.JvmOverloads

class PlayingBarRootLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Evaluated once at construction. When it is false, refreshLayoutState and onMeasure change
     * nothing.
     */
    private val padModeEnabled: Boolean = ScreenLayoutHelper.isFeatureDisabled()

    private var miniWindow = false
    /**
     * Starts at 0, so the first positive width from either path is always processed.
     */
    private var lastWidth = 0

    var mOnInterceptDialogClick: OnClickListener? = null
    private val logTag = "PlayingBarRootLayout_LOG"

    fun refreshLayoutState() {
        if (padModeEnabled) {
            val screenWidth = DisplayInfo.getScreenWidth(context)
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(
                    logTag,
                    "init :$screenWidth,$measuredHeight  480dp= ${480.dpToPxInt()}"
                )
            }
            // Unlike onMeasure, this path updates the toggle only when the width is mini. A wide
            // screen width records the new state but leaves the toggle's current visibility as it
            // is.
            if (screenWidth > 0 && screenWidth != lastWidth) {
                lastWidth = screenWidth
                miniWindow = screenWidth < getMiniWidth()
                if (miniWindow) {
                    updateToggleVisibility()
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // Fires on every down, before the children receive the event. Dispatch then continues
            // as usual.
            mOnInterceptDialogClick?.onClick(this)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun updateToggleVisibility() {
        // Looked up on each call. If the toggle is absent, nothing happens.
        val toggleButton = findViewById<View>(R.ViewIdResources.playing_bar_toggle)
        if (miniWindow) {
            toggleButton?.visibility = View.GONE
        } else {
            toggleButton?.visibility = View.VISIBLE
            ScreenLayoutHelper.isLandscapeTablet()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (padModeEnabled) {
            val measuredWidth = measuredWidth
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(
                    logTag,
                    "onMeasure:$measuredWidth,$measuredHeight  480dp= ${480.dpToPxInt()}"
                )
            }
            // Example: width 800 against a threshold of 960 px (480dp at density 2) sets
            // miniWindow to true, which hides the toggle.
            if (measuredWidth > 0 && measuredWidth != lastWidth) {
                lastWidth = measuredWidth
                miniWindow = measuredWidth < getMiniWidth()
                updateToggleVisibility()
            }
        }
    }


    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
    }

    /**
     * Only sets the flag. Visibility stays the same until updateToggleVisibility runs.
     */
    fun setMiniWindow(miniWindow: Boolean) {
        this.miniWindow = miniWindow
    }

    companion object {
        /**
         * The value is computed on first use and kept afterwards, so later config changes are not
         * picked up. NONE means the first read is not synchronized.
         */
        private val miniWidthLazy: Lazy<Int> =
            lazy(LazyThreadSafetyMode.NONE) { readMiniWidthConfig() }

        private fun readMiniWidthConfig(): Int {
            val valueDp = ConfigManager2.getInstance().getInt(
                ConfigKey("listen.otherparam.pad.playeringbar_mini_width"),
                480
            )
            // Config stores dp, with a default of 480. It is converted to px here so it can be
            // compared with pixel widths.
            return valueDp.dpToPxInt()
        }

        fun getMiniWidth(): Int = miniWidthLazy.value
    }
}
