/*
 * Shows a popup that exactly covers a given anchor view, offers an add-to-playlist button for the
 * first track of a favorite-success event, and removes itself after a configurable delay. `show`
 * first clears any earlier popup, then sizes and places the new one over the anchor and schedules
 * `hideTask` on the main-thread handler. `hideTask` fades the view out over 300 ms, and the fade's
 * end action runs `dismissTask`, which tears the popup down. At most one popup/view pair is held
 * at a time, and `dismiss` cancels both timers and the animation before clearing that pair, so it
 * can be called repeatedly.
 */
package app.nplayer.widget

import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import app.realtime.ConfigManager2
import app.resources3.LayoutResources
import app.resources3.ViewResources

import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.common.activity.AbsBaseActivity
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.base.MvPageNavigator

import favorite.FavSuccessShowToastEvent

class LyricAddToPlaylistPopup {
    private var popupWindow: PopupWindow? = null
    private var popupView: View? = null
    /**
     * Posts to the main looper so the timer runnables touch views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as fields so `removeCallbacks` and `withEndAction` refer to the same instances that
     * were posted.
     */
    private val dismissTask = Runnable { dismissFromTimer() }
    private val hideTask = Runnable { fadeOutFromTimer() }

    fun show(anchor: View?, event: FavSuccessShowToastEvent) {
        // The popup copies the anchor's size, so an unlaid-out or hidden anchor shows nothing;
        // returning here leaves any earlier popup untouched.
        if (anchor == null || !anchor.isShown || anchor.width <= 0 || anchor.height <= 0) return
        // Dropping the previous popup first also cancels its timers, which would otherwise fire
        // against the new one.
        dismiss()
        val context = anchor.context
        // Inflated without a parent, so layout params are set by hand from the anchor's size.
        val root = LayoutInflater.from(context).inflate(LayoutResources.addToPlaylistPopup, null)
        val lp = ViewGroup.LayoutParams(
            anchor.width, anchor.height
        )
        root.layoutParams = lp
        root.clipToOutline = true
        root.findViewById<View>(ViewResources.addToPlaylistButton).setOnClickListener { v ->
            onAddClicked(anchor, event, v)
        }
        val popup = PopupWindow(
            root, anchor.width, anchor.height, false
        )
        popup.setBackgroundDrawable(ColorDrawable(0))
        popup.isOutsideTouchable = false
        popup.isFocusable = false
        popup.isTouchable = true
        // Zero disables the window's enter and exit animation; the fade in `fadeOut` is done on
        // the view instead.
        popup.animationStyle = 0
        popupView = root
        popupWindow = popup
        val pos = IntArray(2)
        // Window coordinates fed to `showAtLocation` with `NO_GRAVITY` put the popup's top-left on
        // the anchor's, e.g. an anchor at (40, 600) of size 300×80 is covered by a 300×80 popup at
        // (40, 600).
        anchor.getLocationInWindow(pos)
        // If showing throws, the fields are cleared and no timer is posted, leaving no half-open
        // state.
        try {
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, pos[0], pos[1])
        } catch (_: Exception) {
            popupWindow = null
            popupView = null
            return
        }
        root.alpha = 1f
        handler.removeCallbacks(hideTask)
        handler.removeCallbacks(dismissTask)
        // Fade out after the configured time, then dismiss
        handler.postDelayed(hideTask, displayDuration)
    }

    fun dismiss() {
        handler.removeCallbacks(hideTask)
        handler.removeCallbacks(dismissTask)
        popupView?.animate()?.cancel()
        popupWindow?.let { popup ->
            if (popup.isShowing) {
                try {
                    popup.dismiss()
                } catch (_: Exception) {
                }
            }
        }
        // Cleared even when dismissing failed, so the next `show` starts from empty.
        popupWindow = null
        popupView = null
    }

    private fun dismissFromTimer() {
        dismiss()
    }

    private fun fadeOutFromTimer() {
        fadeOut()
    }

    // Non-positive configured values fall back to the default
    private val displayDuration: Long
        get() {
            val configManager = ConfigManager2.getInstance()
            val duration = configManager.getLong(
                KGConfigKeys.favToastDurationMs,
                8000
            )
            // For example, a configured 3000 gives 3000 ms, while 0 or -5 gives the 8000 ms
            // default.
            return duration.takeIf { it > 0L } ?: DEFAULT_DISPLAY_DURATION_MS
        }

    private fun fadeOut() {
        // With no view to animate, dismissing directly still clears the window and timers.
        val root = popupView ?: run {
            dismiss()
            return
        }
        // A `ViewPropertyAnimator` runs its end action only when the animation finishes normally,
        // so the `cancel()` in `dismiss` also prevents a second `dismiss` from this fade.
        root.animate().alpha(0f).setDuration(300).withEndAction(dismissTask).start()
    }


    private fun onAddClicked(anchor: View, event: FavSuccessShowToastEvent, view: View) {
        addToPlaylist(anchor, event)
        dismiss()
    }

    private fun addToPlaylist(anchor: View, event: FavSuccessShowToastEvent) {
        // Falls back to the navigator's current activity when the anchor's context is not an
        // `AbsBaseActivity`; if neither is, nothing is added, although the caller still dismisses
        // the popup.
        var activity: AbsBaseActivity? = anchor.context as? AbsBaseActivity
        if (activity == null) {
            val currentActivity = MvPageNavigator.getCurrentActivity()
            activity =
                if (currentActivity is AbsBaseActivity) currentActivity else null
            if (activity == null) return
        }
        // Only the event's first track is added; an empty list adds nothing.
        val music = event.musics.firstOrNull() ?: return
        KGSystemUtil.addToPlayList(
            activity,
            event.initiator,
            music,
            0L,
            event.callBackKey,
            null,
            event.playlistId,
            4
        )
    }

    companion object {

        private const val DEFAULT_DISPLAY_DURATION_MS = 8000L
    }
}
