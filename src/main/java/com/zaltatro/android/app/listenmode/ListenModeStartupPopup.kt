/*
 * Shows a card with a pointer arrow just below an anchor view, offering up to four listen modes
 * from a ListenModeStartupGuide. show adds this full-size FrameLayout to the root view and builds
 * the clipped card: an optional backdrop blur, a color layer, a scrim, a title row and the mode
 * items. It then places the card under the anchor, fades it in and starts an auto-dismiss timer.
 * The timer, the close button, a mode click or a caller can start dismiss, whose exit animation
 * ends in cleanup. cleanup detaches the view and clears the per-show fields, so the same instance
 * can be shown again.
 */
package com.zaltatro.android.app.listenmode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zaltatro.android.R
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.nplayer.view.tab.TextTabView
import com.zaltatro.common.utils.SystemUtils

import java.util.Calendar

import app.realtime.ConfigManager2

import app.listenmode.ListenModeStartupGuide
import app.listenmode.ListenModeItem
import app.listenmode.ListenModeTracker
import app.listenmode.ThemeScrimHelper

/**
 * The close button calls onCloseClick, then onManualClose, then dismiss. onModeClick is called
 * only for items that ListenModeStateManager does not report as selected. backgroundColor is the
 * card's first color, and resolveBackgroundFromBackdrop decides whether the blur may recolor it
 * once.
 */
internal class ListenModeStartupPopup(
    context: Context,
    private val guide: ListenModeStartupGuide,
    private val backgroundColor: Int,
    private val resolveBackgroundFromBackdrop: Boolean,
    private val onManualClose: () -> Unit,
    private val onCloseClick: () -> Unit,
    private val onModeClick: (ListenModeItem) -> Unit
) : FrameLayout(context) {

    /**
     * The handler runs on the main looper, so the delayed dismiss touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance lets removeCallbacks cancel exactly the pending auto-dismiss.
     */
    private val dismissRunnable = Runnable { dismiss() }

    /**
     * These fields are set during show or createContentView and reset to null by cleanup.
     */
    private var contentView: View? = null
    private var arrow: ArrowBackgroundDrawable? = null
    private var backdropView: DynamicBackdropBlurView? = null
    private var anchor: View? = null
    /**
     * It is true from the start of the exit animation until cleanup. It makes canShow false and
     * stops a second dismiss from restarting the animation.
     */
    private var dismissing = false

    fun canShow(): Boolean = parent != null && !dismissing

    /**
     * It first removes any pending run, so each call restarts the full delay instead of stacking
     * timers.
     */
    fun scheduleAutoDismiss() {
        if (!canShow()) return
        handler.removeCallbacks(dismissRunnable)
        handler.postDelayed(dismissRunnable, getAutoDismissDelayMs())
    }

    fun resetAlpha() {
        alpha = 1f
    }

    fun updateBackground(color: Int, resolveFromBackdrop: Boolean) {
        updateBackdropListener(resolveFromBackdrop)
        arrow?.animateColor(
            color,
            200,
            AnimationUtils.loadInterpolator(context, R.interpolator.listen_mode_ease_out)
        )
    }

    /**
     * Progress is clamped to 0..1 and inverted, so 0.25 gives alpha 0.75 and 1.5 gives 0.
     * resetAlpha undoes this.
     */
    fun setTransitionProgress(progress: Float) {
        if (!canShow()) return
        alpha = 1f - progress.coerceIn(0f, 1f)
    }

    override fun draw(canvas: Canvas) {
        // The check receives this popup, the same instance that createContentView passes to
        // setSource on the blur view.
        if (DynamicBackdropBlurView.shouldSkipDraw(this)) return
        super.draw(canvas)
    }

    fun show(rootView: View, anchorView: View): Boolean {
        val parent = rootView as? ViewGroup ?: return false
        // A root or anchor with zero width has not been laid out, so positions taken now would be
        // wrong.
        if (!parent.isAttachedToWindow || parent.width <= 0 || anchorView.width <= 0) return false
        // Any earlier card, timer or animation from a previous show is torn down first.
        cleanup()
        // The card spans the window width minus 20dp on each side. popupLeft is a screen x, so the
        // root's screen offset is subtracted below.
        val popupWidth = SystemUtils.getWindowWidth(context) - dpToPx(40)
        val popupLeft = dpToPx(20)
        val content = createContentView(
            rootView = parent,
            width = popupWidth,
            arrowCenterX = computeArrowX(anchorView, popupLeft, popupWidth)
        ).apply {
            // The empty click listener makes the card consume taps, so a tap on its padding does
            // not reach views beneath the overlay.
            isClickable = true
            setOnClickListener { }
            // The card starts hidden at 90% scale, which is the state animateIn grows it from.
            alpha = 0f
            scaleX = 0.9f
            scaleY = 0.9f
        }
        contentView = content
        anchor = anchorView

        val rootLocation = IntArray(2)
        val anchorLocation = IntArray(2)
        parent.getLocationOnScreen(rootLocation)
        anchorView.getLocationOnScreen(anchorLocation)

        val contentLeft = popupLeft - rootLocation[0]
        // The card's top is 2dp below the anchor's bottom edge, converted from screen y to the
        // root's coordinates.
        val contentTop = anchorLocation[1] + anchorView.height + dpToPx(2) - rootLocation[1]

        // If adding the views fails, for example because this view already has a parent, cleanup
        // undoes the partial state and show returns false.
        return runCatching {
            parent.addView(this, ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            addView(content, LayoutParams(popupWidth, LayoutParams.WRAP_CONTENT).apply {
                leftMargin = contentLeft
                topMargin = contentTop
            })
            animateIn(content)
            scheduleAutoDismiss()
            // showing is set only after the views were added successfully.
            showing = true
            true
        }.getOrElse {
            cleanup()
            false
        }
    }

    /**
     * Places the card under its anchor again, as show does (2dp below it, 20dp from the left), after
     * the anchor or the root moved. Nothing happens while the popup is not shown.
     */
    fun updatePosition() {
        val content = contentView ?: return
        val anchorView = anchor ?: return
        val root = parent as? ViewGroup ?: return
        // Returns during the exit animation, so a dismissing card is not moved.
        if (!canShow()) return
        val rootLocation = IntArray(2)
        val anchorLocation = IntArray(2)
        root.getLocationOnScreen(rootLocation)
        anchorView.getLocationOnScreen(anchorLocation)
        val lp = content.layoutParams as? LayoutParams ?: return
        lp.leftMargin = dpToPx(20) - rootLocation[0]
        lp.topMargin = anchorLocation[1] + anchorView.height + dpToPx(2) - rootLocation[1]
        // Assigning layoutParams again requests a new layout with the changed margins.
        content.layoutParams = lp
    }

    fun dismiss() {
        handler.removeCallbacks(dismissRunnable)
        val popupView = contentView
        // Without a parent or a card there is nothing to animate, so the state is cleared at once.
        if (parent == null || popupView == null) {
            cleanup()
            return
        }
        if (dismissing) return
        dismissing = true
        animateOut(popupView) { finishDismiss() }
    }

    private fun createContentView(rootView: ViewGroup, width: Int, arrowCenterX: Float): View {
        // The arrow is 8.5dp tall and 17dp wide at its base. The clip path, the color layer and
        // the scrim all use these values, so the three shapes match.
        val arrowHeight = dpToPx(8.5f)
        val arrowHalfWidth = dpToPx(17f) / 2f
        val cornerRadius = dpToPx(10).toFloat()
        val arrowDrawable = ArrowBackgroundDrawable(
            backgroundColor,
            cornerRadius,
            arrowHeight.toFloat(),
            arrowHalfWidth,
            arrowCenterX
        )
        arrow = arrowDrawable

        // The clip path is rebuilt from the arrow drawable for the current size, so every child is
        // cut to the rounded card with its arrow.
        val backdrop = ClipPathFrameLayout(context) { viewWidth, viewHeight ->
            arrowDrawable.buildPath(viewWidth, viewHeight)
        }.apply {
            layoutParams = ViewGroup.LayoutParams(width, LayoutParams.WRAP_CONTENT)
            // The blur layer is created only while blur is enabled. Otherwise backdropView stays
            // null and updateBackdropListener does nothing.
            if (ListenModeBlurSwitch.isBlurEnabled()) {
                DynamicBackdropBlurView(context).apply {
                    blurRadius = dpToPx(20)
                    setSource(rootView, this@ListenModeStartupPopup) {
                        arrowDrawable.buildPath(width, this.height)
                    }
                    backdropView = this
                    updateBackdropListener(resolveBackgroundFromBackdrop)
                    addOverlayView(this)
                }
            }
            // Children are stacked in the order they are added: blur, then the color layer, then
            // the default scrim on top.
            addOverlayView(View(context).apply {
                background = arrowDrawable
            })
            addOverlayView(View(context).apply {
                background = ArrowBackgroundDrawable(
                    ThemeScrimHelper.getDefaultScrimColor(),
                    cornerRadius,
                    arrowHeight.toFloat(),
                    arrowHalfWidth,
                    arrowCenterX
                )
            })
        }

        val body = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(18), dpToPx(13), dpToPx(18), dpToPx(10))
            backdrop.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                // The top margin equal to the arrow height keeps the text below the arrow's
                // triangle.
                topMargin = arrowHeight
            })
        }

        val header = FrameLayout(context)
        header.addView(TextView(context).apply {
            text = buildTitle(guide.guideText)
            setTextColor(Color.parseColor("#CCFFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            includeFontPadding = false
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            // The right margin keeps the title from running under the close icon.
            rightMargin = dpToPx(36)
            gravity = Gravity.CENTER_VERTICAL
        })

        val closeButton = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.drawable.icon_listen_mode_popup_close)
            setOnClickListener {
                onCloseClick()
                onManualClose()
                dismiss()
            }
        }
        // The icon is only 10dp square. ensureTouchTarget widens its hit area to 34dp once the
        // card has been laid out.
        header.addView(closeButton, LayoutParams(dpToPx(10), dpToPx(10)).apply {
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        })
        backdrop.ensureTouchTarget(closeButton, dpToPx(34))
        body.addView(header, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val itemLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        body.addView(itemLayout, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dpToPx(8)
        })

        // At most four modes are shown. Each gets an equal weighted share of the row width and a
        // height of 70dp.
        guide.items.take(4).forEach { item ->
            itemLayout.addView(
                createModeItem(item),
                LinearLayout.LayoutParams(0, dpToPx(70), 1f)
            )
        }
        return backdrop
    }

    private fun createModeItem(item: ListenModeItem): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            isClickable = true
            setOnClickListener {
                ListenModeTracker.reportPopupClick(item.name)
                // The popup is dismissed before onModeClick runs. Tapping the mode that is already
                // selected only reports the click and closes the popup.
                dismiss()
                if (!ListenModeStateManager.isSelected(item)) {
                    onModeClick(item)
                }
            }
            addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                // Only values starting with "http" (so also https) are loaded with Glide. A null
                // or other value shows the default icon tinted white.
                val iconUrl = item.iconUrl?.takeIf { it.startsWith("http") }
                if (iconUrl != null) {
                    Glide.with(context)
                        .load(iconUrl)
                        .placeholder(R.drawable.ic_listen_mode_err_def)
                        .into(this)
                } else {
                    setImageResource(R.drawable.ic_listen_mode_err_def)
                    setColorFilter(Color.WHITE)
                }
            }, LinearLayout.LayoutParams(dpToPx(25), dpToPx(25)))
            addView(TextView(context).apply {
                text = item.name
                gravity = Gravity.CENTER
                includeFontPadding = false
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
                typeface = Typeface.DEFAULT
                setTextColor(Color.parseColor("#D9FFFFFF"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            }, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = dpToPx(8)
            })
        }
    }

    private fun updateBackdropListener(resolveFromBackdrop: Boolean) {
        val view = backdropView ?: return
        // The listener is cleared when resolving from the backdrop is off or blur is disabled, so
        // a stale callback cannot recolor the card.
        if (!resolveFromBackdrop || !ListenModeBlurSwitch.isBlurEnabled()) {
            view.setBottomLuminanceListener(null)
            return
        }
        view.setBottomLuminanceListener { luminance ->
            val scrimColor = ThemeScrimHelper.scrimColorForLuminance(luminance)
            arrow?.animateColor(
                scrimColor,
                200,
                AnimationUtils.loadInterpolator(context, R.interpolator.listen_mode_ease_out)
            )
            // The listener removes itself, so only the first luminance reading recolors the card.
            view.setBottomLuminanceListener(null)
        }
    }

    private fun animateIn(target: View) {
        target.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(350)
            .setInterpolator(AnimationUtils.loadInterpolator(context, R.interpolator.listen_mode_ease_out))
            .start()
    }

    private fun animateOut(target: View, endAction: () -> Unit) {
        // Cancelling first stops a running fade-in, so the fade-out starts from the card's current
        // alpha and scale.
        target.animate().cancel()
        target.animate()
            .alpha(0f)
            .scaleX(0.9f)
            .scaleY(0.9f)
            .setDuration(250)
            .setInterpolator(AnimationUtils.loadInterpolator(context, R.interpolator.listen_mode_ease_in))
            .withEndAction { endAction() }
            .start()
    }

    private fun finishDismiss() = cleanup()

    private fun cleanup() {
        handler.removeCallbacks(dismissRunnable)
        // Animations, the blur and the arrow color animation are stopped before detaching, so none
        // of them keeps running on a removed view.
        contentView?.animate()?.cancel()
        backdropView?.reset()
        arrow?.cancelAnimation()
        // The overlay's alpha is reset here because setTransitionProgress may have lowered it.
        alpha = 1f
        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()
        contentView = null
        anchor = null
        arrow = null
        backdropView = null
        dismissing = false
        showing = false
    }

    private fun computeArrowX(anchorView: View, popupLeft: Int, popupWidth: Int): Float {
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val anchorCenterX = if (anchorView is TextTabView) {
            location[0] + anchorView.getTabContentCenterX(0)
        } else {
            location[0] + anchorView.width / 2f
        }
        val edgeInset = dpToPx(18).toFloat()
        // For example, if dpToPx(20) gives 60, then popupLeft is 60, a 1080px window gives a
        // popupWidth of 960, and the inset is 54. An anchor centered at x=100 yields 40, which is
        // clamped to 54, and one at x=1000 yields 940, clamped to 906.
        return (anchorCenterX - popupLeft).coerceIn(edgeInset, popupWidth - edgeInset)
    }

    private fun getAutoDismissDelayMs(): Long {
        // The config value is in seconds, so 15 becomes 15000ms. A value of zero or less falls
        // back to 60 seconds.
        return ConfigManager2.getInstance().getInt(KGConfigKeys.CYLEVEL_LM_POPUP_STAY_SECONDS, 60).takeIf { it > 0 }
            ?.times(1000L) ?: 60_000L
    }

    private fun buildTitle(guideText: String): String {
        val calendar = Calendar.getInstance()
        // Any value other than Monday through Saturday falls to the Sunday string.
        val dayOfWeek = when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> context.getString(R.string.listen_mode_startup_week_monday)
            Calendar.TUESDAY -> context.getString(R.string.listen_mode_startup_week_tuesday)
            Calendar.WEDNESDAY -> context.getString(R.string.listen_mode_startup_week_wednesday)
            Calendar.THURSDAY -> context.getString(R.string.listen_mode_startup_week_thursday)
            Calendar.FRIDAY -> context.getString(R.string.listen_mode_startup_week_friday)
            Calendar.SATURDAY -> context.getString(R.string.listen_mode_startup_week_saturday)
            else -> context.getString(R.string.listen_mode_startup_week_sunday)
        }
        return context.getString(
            R.string.listen_mode_startup_title_format,
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH),
            dayOfWeek,
            guideText
        )
    }

    private fun dpToPx(value: Float): Int = SystemUtils.dipToPx(value)

    private fun dpToPx(value: Int): Int = SystemUtils.dipToPx(value.toFloat())

    private fun ViewGroup.ensureTouchTarget(target: View, minTouchSize: Int) {
        // The post defers the measurement until after layout, when the close icon has a real size.
        post { expandTouchArea(target, minTouchSize) }
    }

    // Grows the hit area of the target to at least minTouchSize in both directions.
    private fun ViewGroup.expandTouchArea(target: View, minTouchSize: Int) {
        // A target that has not been laid out or is detached is left unchanged.
        if (target.width <= 0 || target.height <= 0 || target.parent == null) return
        val hitRect = Rect(0, 0, target.width, target.height)
        offsetDescendantRectToMyCoords(target, hitRect)
        // Half the shortfall is added on each side. For example, a 30px icon with a 102px minimum
        // grows by 36px per side to 102px. An odd shortfall loses one pixel to integer division.
        val expandX = (minTouchSize - hitRect.width()).coerceAtLeast(0) / 2
        val expandY = (minTouchSize - hitRect.height()).coerceAtLeast(0) / 2
        hitRect.inset(-expandX, -expandY)
        touchDelegate = TouchDelegate(hitRect, target)
    }

    companion object {
        /**
         * showing is a single flag shared by all instances and readable from any thread. It is set
         * after a successful show and cleared in cleanup.
         */
        @Volatile
        var showing: Boolean = false
            private set
    }
}
