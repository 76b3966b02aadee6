/*
 * Works out a pixel width for web content and checks whether the host window can hold it. setup or
 * init runs the first calculation and creates a gesture detector. updateWidth and refresh
 * recalculate later. The resulting width and fit flag decide whether handleTouchEvent passes
 * touches beside the content to the detector, where a single tap calls onClose.
 */
package com.zaltatro.android.app.flexowebview

import android.content.Context
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import app.realtime.ConfigManager2

class WebAdaptiveWidthController(
    private var listener: KGWebAdaptiveListener?,
    private var changeListener: KGWebAdaptiveChangeListener?
) :
    GestureDetector.SimpleOnGestureListener() {

    companion object {
        fun isAdaptiveAllowed() =
            ScreenLayoutHelper.isPadLayout() || SystemUtils.isFoldScreen()
    }

    private var maxWidth = 0
    private var minWidth = 0
    /**
     * Starts at -1. applyWidth turns a negative width into maxWidth, so the first setup gives
     * maxWidth unless the tablet rule applies.
     */
    private var targetWidth = -1
    private var adapted = false
    private var fitsScreen = false
    private var gestureDetector: GestureDetector? = null
    private var backgroundColor = 0
    private var screenWideEnough = false

    /**
     * Both flags are cleared first, so a missing listener leaves the controller unadapted and
     * makes later updateWidth calls do nothing.
     */
    private fun applyWidth(width: Int, bgColor: Int) {
        adapted = false
        fitsScreen = false
        val containerListener = listener ?: return

        // The bounds load once. They default to 480 and 375 dp, and the config value replaces them
        // only when it parses as exactly two integers.
        if (maxWidth <= 0 || minWidth <= 0) {
            maxWidth = SystemUtils.dipToPx(480.0f)
            minWidth = SystemUtils.dipToPx(375.0f)
            // Configured as "max:min" in dp
            val str = ConfigManager2.getInstance().getString(CommonConfigKeys.padH5BlinkWidth)
            if (!TextUtils.isEmpty(str)) {
                val split = str.split(":")
                // Drop trailing empty entries
                var takeLast = emptyList<String>()
                if (split.isNotEmpty()) {
                    val listIterator: ListIterator<String> = split.listIterator(split.size)
                    while (true) {
                        if (!listIterator.hasPrevious()) {
                            break
                        }
                        if (listIterator.previous().length != 0) {
                            takeLast = split.take(listIterator.nextIndex() + 1)
                            break
                        }
                    }
                }
                val array = takeLast.toTypedArray()
                if (array.size == 2) {
                    try {
                        maxWidth = SystemUtils.dipToPx(Integer.parseInt(array[0]).toFloat())
                        minWidth = SystemUtils.dipToPx(Integer.parseInt(array[1]).toFloat())
                    } catch (e: Exception) {
                        DebugLog.logThrowable(e)
                    }
                }
            }
        }
        var calculatedWidth = width
        // Tablets ignore the requested width and use half the app screen width, capped at
        // maxWidth. For example, a 1600 px screen with maxWidth 960 gives 800.
        if (SystemUtils.isTablet()) {
            calculatedWidth = SystemUtils.getAppScreenWidth() / 2
            if (calculatedWidth >= maxWidth) {
                calculatedWidth = maxWidth
            }
        }
        if (calculatedWidth < 0) {
            calculatedWidth = maxWidth
        } else if (calculatedWidth < minWidth) {
            calculatedWidth = minWidth
        }
        targetWidth = calculatedWidth
        adapted = true
        backgroundColor = bgColor
        val windowWidth: Int = containerListener.getWindowWidth()
        // If the window is narrower than the target, the overflow is reported and touch forwarding
        // stays off.
        if (windowWidth < calculatedWidth) {
            changeListener?.notifyIfScreenWidthExceeded(windowWidth, calculatedWidth, bgColor)
            screenWideEnough = false
        } else {
            screenWideEnough = true
            fitsScreen = true
            changeListener?.notifyWidthAboveScreen(windowWidth, calculatedWidth, bgColor)
        }
    }

    fun setup(url: String?, context: Context?) {
        applyWidth(targetWidth, 0)
        if (context != null) {
            gestureDetector = GestureDetector(context, this)
        }
    }

    fun handleTouchEvent(ev: MotionEvent?) {
        if (ev == null) {
            return
        }

        if (fitsScreen && targetWidth > 0) {
            val containerListener = listener ?: return
            val x = if (ScreenLayoutHelper.isLayoutEnabled()) ev.rawX - ScreenLayoutHelper.getLayoutWidth() else ev.rawX
            // Only touches within the leftmost windowWidth minus targetWidth pixels reach the
            // detector. For example, a 1200 px window with a 480 px target forwards x up to 720.
            if (x <= containerListener.getWindowWidth() - targetWidth) {
                gestureDetector?.onTouchEvent(ev)
            }
        }
    }

    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        changeListener?.onClose()
        return true
    }

    fun getTargetWidth() = targetWidth

    fun updateWidth(newWidth: Int, bgColor: Int) {
        if (adapted) {
            applyWidth(newWidth, bgColor)
        }
    }

    fun refresh() {
        updateWidth(targetWidth, backgroundColor)
    }

    fun init(context: Context?) = setup("", context)
    fun isScreenWideEnough() = screenWideEnough
}
