/*
 * Cycles a TextView through a list of strings, showing each one for 15 s and cross-fading to the
 * next. bind attaches the view and list, and setRunning gates rotation. A delayed runnable
 * advances the index and calls animateText, which fades a bitmap snapshot of the old text out of
 * the parent's overlay while the view fades in. reset and setRunning(false) cancel the pending
 * step and any fade, and restore full opacity.
 */
package app.assistant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

class RotatingTextController {
    private val handler = Handler(Looper.getMainLooper())
    private val DISPLAY_DURATION_MS = 15_000L

    private var textView: TextView? = null
    private var currentKey: String = ""
    private var entries: List<String> = emptyList()
    private var entryIndex = 0
    private var enabled = false
    /**
     * True while a rotation step is posted, so scheduleRotation never posts a second one.
     */
    private var animating = false

    private var overlayDrawable: BitmapDrawable? = null
    private var overlayParent: ViewGroup? = null
    private var fadeAnimator: ValueAnimator? = null

    fun bind(view: TextView?, entryKey: String, values: List<String?>?, fallback: String) {
        // Values are trimmed and blank or null ones are dropped. For example, [" a ", null, ""]
        // becomes ["a"], and an empty result becomes [fallback].
        val resolved = values.orEmpty()
            .mapNotNull { it?.trim()?.takeIf { trimmed -> trimmed.isNotEmpty() } }
            .ifEmpty { listOf(fallback) }

        // State is rebuilt only when the view, key or list changes, so repeated binds with the
        // same data keep the current index and pending step.
        if (textView !== view || currentKey != entryKey || entries != resolved) {
            reset()
            textView = view
            currentKey = entryKey
            entries = resolved
        }

        textView?.text = entries[entryIndex]
        scheduleRotation()
    }

    fun reset() {
        handler.removeCallbacks(rotateRunnable)
        animating = false
        // The overlay is cleared while textView still points at the old view, so that view's alpha
        // is restored.
        resetOverlay()
        textView = null
        currentKey = ""
        entries = emptyList()
        entryIndex = 0
    }

    fun setRunning(running: Boolean) {
        enabled = running
        if (!running) {
            handler.removeCallbacks(rotateRunnable)
            animating = false
            resetOverlay()
            return
        }
        scheduleRotation()
    }

    private fun resetOverlay() {
        fadeAnimator?.removeAllListeners()
        fadeAnimator?.removeAllUpdateListeners()
        fadeAnimator?.cancel()
        fadeAnimator = null

        overlayDrawable?.let { drawable ->
            overlayParent?.overlay?.remove(drawable)
        }
        overlayDrawable = null
        overlayParent = null
        textView?.alpha = 1f
    }

    private fun scheduleRotation() {
        if (!enabled || animating || textView == null || entries.size < 2) return
        animating = true
        handler.postDelayed(rotateRunnable, DISPLAY_DURATION_MS)
    }

    private val rotateRunnable = object : Runnable {
        override fun run() {
            animating = false
            // A view that isn't shown keeps its text and index, and the step is just rescheduled.
            // The index wraps, for example from 2 back to 0 with three entries.
            if (enabled && entries.size > 1 && textView?.isShown == true) {
                entryIndex = (entryIndex + 1) % entries.size
                animateText(entries[entryIndex])
            }
            scheduleRotation()
        }
    }

    private fun animateText(text: String) {
        val view = textView ?: return
        if (view.text.toString() == text) return

        // Ends any fade still running before starting another.
        resetOverlay()
        val parent = view.parent as? ViewGroup
        // Without a parent or a laid-out size there is nothing to snapshot, so the text is swapped
        // at once.
        if (parent == null || view.width <= 0 || view.height <= 0) {
            view.text = text
            return
        }

        // Snapshot of the old text stays in the parent's overlay and fades out while the new text fades in
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val drawable = BitmapDrawable(view.resources, bitmap).apply {
            // The bounds use the view's position in its parent so the snapshot sits exactly over
            // the old text.
            setBounds(view.left, view.top, view.right, view.bottom)
        }

        overlayDrawable = drawable
        overlayParent = parent
        parent.overlay.add(drawable)

        view.text = text
        view.alpha = 0f

        fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300L
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator -> updateFadeFrame(drawable, view, animator) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    resetOverlay()
                }
            })
            start()
        }
    }

    private fun updateFadeFrame(drawable: BitmapDrawable, view: TextView, animator: ValueAnimator) {
        val progress = animator.animatedValue as Float
        // At progress 0.5 the snapshot is at alpha 127 and the view at 0.5.
        drawable.alpha = ((1f - progress) * 255).toInt()
        view.alpha = progress
    }
}
