/*
 * Reports to visibilityCallback whether the layout counts as visible. Attach, detach and
 * visibility changes each remove and re-post one shared Runnable on TaskExecutor with a delay of
 * 100, and that Runnable runs checkVisibility. Window focus changes instead pass the focus flag
 * straight to the callback. The threshold is minVisiblePercent as it stands when the check runs.
 */
package com.norratra.ad.base.viewtrack

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.norratra.ad.viewability.ViewVisibilityChecker
import com.norratra.ad.thread.TaskExecutor

class TMEAdCheckVisibleFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Percentage handed to ViewVisibilityChecker.isVisible; a change only affects checks that run
     * afterwards.
     */
    var minVisiblePercent = 50
    var visibilityCallback: ValueCallback<Boolean>? = null
    /**
     * One Runnable instance is kept so that the remove call in each hook matches what earlier
     * hooks posted.
     */
    private val checkVisibilityTask = Runnable {
        checkVisibility(this)
    }

    companion object {
        const val INITIAL_STATE = 0

        public fun checkVisibility(layout: TMEAdCheckVisibleFrameLayout) {
            if (ViewVisibilityChecker.isVisible(layout, layout.minVisiblePercent, false, false, false)) {
                layout.visibilityCallback?.onReceiveValue(true)
            } else {
                layout.visibilityCallback?.onReceiveValue(false)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TaskExecutor.removeCallbacks2(checkVisibilityTask)
        TaskExecutor.postDelayed(checkVisibilityTask, 100, false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TaskExecutor.removeCallbacks2(checkVisibilityTask)
        TaskExecutor.postDelayed(checkVisibilityTask, 100, false)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        TaskExecutor.removeCallbacks2(checkVisibilityTask)
        TaskExecutor.postDelayed(checkVisibilityTask, 100, false)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        visibilityCallback?.onReceiveValue(hasWindowFocus);
    }

}
