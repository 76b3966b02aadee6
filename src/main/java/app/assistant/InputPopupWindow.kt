/*
 * Measures the on-screen keyboard's height with an invisible popup and reports it for each
 * orientation. The popup is zero pixels wide and full height, needs the input method and uses
 * adjust-resize, so its visible display frame shrinks when the keyboard opens. A global layout
 * listener on its content then runs updateInsets, which passes height changes to the height
 * listener. Callers set the listener, call show once the activity's content view is attached, and
 * call release to dismiss the popup and detach the layout listener.
 */
package app.assistant

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.zaltatro.common.utils.DebugLog

class InputPopupWindow(
        private val activity: Activity,
        private val checkOrientation: Boolean = false
) : PopupWindow(activity) {
    private val contentView: View = FrameLayout(activity)
    private val anchorView: View? = activity.findViewById(android.R.id.content)
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Last height reported for each orientation. The value -1 means nothing has been reported yet,
     * so the first zero reading is still passed on.
     */
    private var portraitInset = -1
    private var landscapeInset = -1
    /**
     * Smallest uncovered-space reading seen since the last rotation or display-size change, and -1
     * until the first reading. It serves as the no-keyboard baseline.
     */
    private var minBottom = -1
    private var maxBottom = 0
    private var lastRotation = 0
    private var lastDisplayHeight = 0
    private var portraitHeight = 0
    private var landscapeHeight = 0
    private var heightListener: ((Int, Int) -> Unit)? = null

    init {
        contentView.setBackgroundColor(Color.TRANSPARENT)
        setContentView(contentView)
        inputMethodMode = INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE

        // Zero width keeps the popup from covering anything, while MATCH_PARENT height lets its
        // frame follow the resized area.
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT

        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // With checkOrientation set, layouts in landscape are ignored, so no landscape height
            // is reported.
            if (!checkOrientation ||
                    activity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
            ) {
                updateInsets()
            }
        }
        contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun setHeightListener(listener: (height: Int, orientation: Int) -> Unit) {
        heightListener = listener
    }

    fun show() {
        val view = anchorView ?: return
        // Showing needs an attached window token. Without one, or if the popup is already showing,
        // the call does nothing.
        if (isShowing || view.windowToken == null) return

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        try {
            showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }
    }

    private fun updateInsets() {
        val displaySize = Point()
        @Suppress("DEPRECATION")
        val display = activity.windowManager.defaultDisplay
        display.getSize(displaySize)

        val screenRect = Rect()
        contentView.getWindowVisibleDisplayFrame(screenRect)

        // A rotation or display-height change invalidates both baselines, so they are rebuilt from
        // the next readings.
        if (display.rotation != lastRotation || lastDisplayHeight != displaySize.y) {
            lastRotation = display.rotation
            lastDisplayHeight = displaySize.y
            maxBottom = 0
            minBottom = -1
        }

        if (maxBottom < screenRect.bottom) {
            maxBottom = screenRect.bottom
        } else if (maxBottom > screenRect.bottom) {
            // A drop of exactly the navigation bar's height is taken as the bar appearing, not as
            // a keyboard, so it lowers the reference bottom.
            val navHeight = getNavigationBarHeight(activity)
            if (navHeight == (maxBottom - screenRect.bottom)) {
                maxBottom = screenRect.bottom
            }
        }

        val fullHeight = 
            if (maxBottom > displaySize.y) {
                maxBottom
            } else {
                displaySize.y
            }

        val orientation = activity.resources.configuration.orientation
        val rawCoverage = (fullHeight - screenRect.bottom).coerceAtLeast(0)

        // Example: a display height of 2000 and a frame bottom of 1900 with no keyboard give
        // coverage 100, which becomes the baseline. A keyboard that moves the bottom to 1100 gives
        // coverage 900 and an inset of 800.
        if (minBottom < 0 || rawCoverage < minBottom) {
            minBottom = rawCoverage
        }

        // Keyboard height: hidden space below the visible frame minus the smallest value seen without keyboard
        val inset = (rawCoverage - minBottom).coerceAtLeast(0)

        // A zero inset is reported once per orientation until a non-zero one arrives. Orientations
        // other than portrait share the landscape slot.
        if (inset == 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (portraitInset != 0) {
                    notifyHeightChanged(0, orientation)
                    this.portraitInset = 0
                }
            } else if (landscapeInset != 0) {
                notifyHeightChanged(0, orientation)
                this.landscapeInset = 0
            }
            return
        }

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (inset != portraitInset) {
                portraitHeight = inset
                notifyHeightChanged(inset, orientation)
                this.portraitInset = portraitHeight
            }
        } else if (inset != landscapeInset) {
            landscapeHeight = inset
            notifyHeightChanged(inset, orientation)
            this.landscapeInset = landscapeHeight
        }
    }

    private fun notifyHeightChanged(height: Int, orientation: Int) {
        heightListener?.invoke(height, orientation)
    }

    fun release() {
        // The height listener is cleared before dismissing so no late layout pass reports to the
        // caller. The layout listener is removed only while its observer is still alive.
        heightListener = null
        dismiss()
        val listener = layoutListener
        if (listener != null && contentView.viewTreeObserver.isAlive) {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
        layoutListener = null
    }

    companion object {
        private fun getNavigationBarHeight(context: Context): Int {
            // Looks up the platform navigation bar dimension by name and falls back to 0 when it
            // isn't found.
            val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                context.resources.getDimensionPixelSize(resourceId)
            } else 0
        }
    }
}
