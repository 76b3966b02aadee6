/*
 * Shows one transient notice popup at the top of the current fragment's window, and routes every
 * show, dismiss and text update as a message to a main-looper Handler that is created on first
 * use. The public entry points pick an icon (a default drawable, a resource chosen by type,
 * decoded Base64 bytes, or a URL loaded through Glide) and end in showPopup, which builds a
 * CommNoticeView and posts it. The handler closes any showing popup, places the new one below the
 * status bar, attaches a swipe-up-to-dismiss listener and can auto-dismiss it after 5 seconds.
 * currentPopup and currentView hold the visible notice. Text refreshes write into currentView, and
 * a running NoticeSequencer is stopped before each new popup and on dismissAll.
 */
package com.zaltatro.common.notice

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.PopupWindow

import app.account3.Base64Codec
import app.context2.AppState

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2

import kotlin.jvm.internal.Ref
import kotlin.math.abs

import notice.NoticeSequencer
import notice.NoticeTextItem

object CommNoticeManager {

    /** The manager itself, for the callers that reach it as CommNoticeManager.instance (Java and Kotlin). */
    @JvmField
    val instance: CommNoticeManager = this

    /**
     * The notice on screen, or null. Only main-thread code changes it (the handler, the touch
     * listener and the delayed dismiss), and it is cleared whenever that popup is dismissed
     * through this object.
     */
    private var currentPopup: PopupWindow? = null
    /**
     * Target of NOTICE_REFLESH text updates, so it must stay paired with currentPopup.
     */
    private var currentView: CommNoticeView? = null
    private var handler: NoticeHandler? = null


    // 上滑或快速上划时关闭弹窗，未滑动时视为点击
    private fun attachSwipeListener(
	    noticeView: View,
	    popupWindow: PopupWindow,
	    baseY: Int
    ) {
	// touchSlop decides when a move counts as a drag. minVelocity is in pixels per second because
	// the tracker is computed over 1000 ms. minSwipeDistance is 20dp, for example 40 px at density
	// 2.
	val vc = ViewConfiguration.get(noticeView.context)
	val touchSlop = vc.scaledTouchSlop
	val minVelocity = 1200f
	val minSwipeDistance = SystemUtils.dipToPx(20f).toFloat()

	// Each call creates fresh Ref holders, so gesture state is shared across events for this view
	// only, between the lambda and onSwipeTouch.
	val startX = Ref.FloatRef()
	val startY = Ref.FloatRef()
	val isSwiping = Ref.BooleanRef()
	val velocityTracker = Ref.ObjectRef<VelocityTracker?>()

	noticeView.setOnTouchListener { v, event ->
	    onSwipeTouch(
		    popupWindow,
		    startX,
		    startY,
		    isSwiping,
		    velocityTracker,
		    touchSlop,
		    minVelocity,
		    minSwipeDistance,
		    v,
		    event
	    )
	}
    }

    /**
     * Recycles and clears the tracker so it is never touched after recycle. Every path that ends a
     * gesture calls it.
     */
    private fun resetVelocityTracker(tracker: Ref.ObjectRef<VelocityTracker?>) {
	tracker.element?.recycle()
	tracker.element = null
    }

    private fun onSwipeTouch(
	    popupWindow: PopupWindow,
	    startX: Ref.FloatRef,
	    startY: Ref.FloatRef,
	    isSwiping: Ref.BooleanRef,
	    velocityTracker: Ref.ObjectRef<VelocityTracker?>,
	    touchSlop: Int,
	    minVelocity: Float,
	    minSwipeDistance: Float,
	    v: View,
	    event: MotionEvent
    ): Boolean {
	// A popup that is already gone, through the timer or a replacement, ignores the gesture.
	if (!popupWindow.isShowing) {
	    resetVelocityTracker(velocityTracker)
	    return false
	}

	when (event.actionMasked) {
	    // Raw screen coordinates are used, so deltas are not affected by the view's own position.
	    // Returning true is what delivers the later MOVE and UP events here.
	    MotionEvent.ACTION_DOWN -> {
		startX.element = event.rawX
		startY.element = event.rawY
		isSwiping.element = false
		resetVelocityTracker(velocityTracker)
		val tracker = VelocityTracker.obtain()
		velocityTracker.element = tracker
		tracker?.addMovement(event)
		return true
	    }

	    MotionEvent.ACTION_MOVE -> {
		velocityTracker.element?.addMovement(event)
		val dx = event.rawX - startX.element
		val dy = event.rawY - startY.element

		if (!isSwiping.element) {
		    // The gesture becomes a swipe only when vertical movement passes the slop and
		    // outweighs horizontal movement. With a slop of 8, dx=3 and dy=-12 starts a swipe,
		    // while dx=15 and dy=4 returns false.
		    if (abs(dy) > touchSlop && abs(dy) > abs(dx)) {
			isSwiping.element = true
		    } else if (abs(dx) > touchSlop) {
			return false
		    }
		}

		return isSwiping.element
	    }

	    MotionEvent.ACTION_CANCEL -> {
		isSwiping.element = false
		resetVelocityTracker(velocityTracker)
		return false
	    }

	    MotionEvent.ACTION_UP -> {
		// A gesture that never became vertical counts as a tap. performClick fires the listener
		// set in showPopup, which passes the view to the callback.
		if (!isSwiping.element) {
		    resetVelocityTracker(velocityTracker)
		    v.performClick()
		    return true
		}
		velocityTracker.element?.addMovement(event)
		velocityTracker.element?.computeCurrentVelocity(1000)
		val yVelocity = (velocityTracker.element?.yVelocity ?: 0f)

		resetVelocityTracker(velocityTracker)

		// Positive when the finger moved up. A start at rawY 400 and a release at 360 gives 40,
		// which dismisses at density 2. Otherwise an upward velocity such as -1500 beats -1200 and
		// also dismisses. A downward swipe never dismisses.
		val deltaRelease = -(event.rawY - startY.element)
		val velocityUp = yVelocity < -minVelocity

		if ((deltaRelease >= minSwipeDistance || velocityUp) && popupWindow.isShowing) {
		    dismissPopup(popupWindow)
		}
		return true
	    }

	    else -> {
		// Other actions, such as extra pointers, drop the tracker but leave isSwiping as it was
		// until the next DOWN.
		resetVelocityTracker(velocityTracker)
		return false
	    }
	}
    }


    private fun dismissPopup(
	    popupWindow: PopupWindow,
    ) {
	if (popupWindow.isShowing) popupWindow.dismiss()
	// Shared state is cleared only if this popup is still current, so a late gesture on a replaced
	// popup cannot wipe the newer one.
	if (currentPopup === popupWindow) {
	    currentPopup = null
	    currentView = null
	}
    }

    /**
     * Bound to the main looper, so message handling runs on the UI thread whatever thread the
     * caller is on.
     */
    private fun getHandler(): NoticeHandler? {
	if (handler == null) {
	    val mainLooper = Looper.getMainLooper()

	    handler = NoticeHandler(mainLooper)
	}
	return handler
    }


    private class NoticeHandler(looper: Looper) : Handler(looper) {

	override fun handleMessage(msg: Message) {
	    super.handleMessage(msg)
	    when (msg.what) {
		// NOTICE_SHOW. The width leaves 50dp on each side, for example 1080 - 2*150 = 780 px at
		// density 3. If no top fragment exists it returns after setting currentView, and nothing
		// is shown.
		100 -> {
		    currentPopup?.let {
			if (it.isShowing) {
			    it.dismiss()
			}
			currentPopup = null
		    }
		    val any = msg.obj
		    if (any != null && any is CommNoticeView) {
			currentView = any
			val margin = SystemUtils.dipToPx(50f)
			val width = SystemUtils.getScreenWidth() - margin * 2
			val popupWindow = PopupWindow(any, width, LinearLayout.LayoutParams.WRAP_CONTENT, false)
			popupWindow.setAnimationStyle(R.style.NoticePopupWindowTopAnimation)
			popupWindow.isOutsideTouchable = false
			popupWindow.isClippingEnabled = false
			val top: AbsFrameworkFragment? = TopFragmentProvider.getCurrentFragment()
			top ?: return
			try {
			    val window = top.activity?.window
			    val parent = window?.decorView
			    // Status bar height plus 10dp, so the popup sits just below the status bar.
			    val yOffset = SystemUtils.getStatusBarHeightReflect(AppState.getContext())
				    .plus(SystemUtils.dipToPx(10f))
			    popupWindow.showAtLocation(top.view, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, yOffset)
			    attachSwipeListener(any, popupWindow, yOffset)
			    // arg1 is 1 when autoDismiss was requested. The delayed check on isShowing makes
			    // the timer a no-op for a popup that was already swiped away or replaced.
			    if (msg.arg1 == 1) {
				popupWindow.contentView.postDelayed({
				    dismissAfterDelay(popupWindow)
				}, 5000)
			    }
			    // Set only after showAtLocation succeeds. On an exception the error is reported
			    // and currentPopup stays null.
			    currentPopup = popupWindow
			} catch (ex: Exception) {
			    DebugLog.reportException(ex)
			}
		    }
		}

		101 -> {
		    currentPopup?.let {
			if (it.isShowing) it.dismiss()
			currentPopup = null
			currentView = null
		    }
		}

		// Any obj that is not a String is ignored. With no current view nothing changes.
		102 -> {
		    val text = (msg.obj as? String) ?: return
		    currentView?.setMessage(text)
		}
	    }
	}

	private fun dismissAfterDelay(window: PopupWindow) {
	    if (window.isShowing) {
		window.dismiss()
		currentPopup = null
		currentView = null
	    }
	}
    }

    /**
     * These codes match the literal cases in NoticeHandler.handleMessage.
     */
    private const val NOTICE_SHOW = 100
    private const val NOTICE_DISMISS = 101
    private const val NOTICE_REFLESH = 102


    interface Callback {
	fun onShown()
	fun onClick(view: View)
    }

    /**
     * Gives onShown an empty body, so implementers only need onClick.
     */
    abstract class CallbackAdapter : Callback {
	override fun onShown() {}
    }


    /**
     * The active text sequence, replaced by showTextSequence and stopped by showPopup and
     * dismissAll.
     */
    @Volatile
    private var noticeQueue: NoticeSequencer? = null

    private fun dispatchClick(callback: Callback?, view: View) {
	callback?.onClick(view)
    }

    /**
     * onShown runs right away, before the handler actually shows the popup. Removing pending
     * NOTICE_SHOW messages means rapid calls display only the latest view. A null context returns
     * after the sequencer is stopped.
     */
    fun showPopup(
	    context: Context?,
	    iconLeft: Bitmap?,
	    msg: String,
	    callback: Callback? = null,
	    autoDismiss: Boolean = true,
	    withForward: Boolean = true
    ) {
	noticeQueue?.stop()
	context ?: return
	val iMgLeft = iconLeft ?: BitmapFactory
		.decodeResource(context.resources, R.drawable.tt_icon_comm_notice_popup_def)
	val noticeView = CommNoticeView(context)
	noticeView.setMessage(msg)
	noticeView.setIconBitmap(iMgLeft)
	noticeView.setForwardImageVisible(withForward)

	noticeView.setOnClickListener { view: View -> dispatchClick(callback, view) }

	callback?.onShown()

	getHandler()?.removeMessages(NOTICE_SHOW)

	getHandler()?.sendMessage(
		Message.obtain().apply {
		    what = NOTICE_SHOW
		    obj = noticeView
		    arg1 = if (autoDismiss) 1 else 0
		}
	)
    }


    fun showWithIconType(
	    context: Context?,
	    iconType: Int = 0,
	    msg: String,
	    callback: Callback? = null,
	    autoDismiss: Boolean = true,
	    withForward: Boolean = true
    ) {
	context ?: return
	var head: Bitmap? = null
	// Types 0, 1, 2 and 4 pick a drawable. Any other value, 3 included, leaves head null, and
	// showPopup then uses the default icon.
	when (iconType) {
	    0 -> head = BitmapFactory
		    .decodeResource(context.resources, R.drawable.tt_icon_comm_notice_popup_def)

	    1 -> head = BitmapFactory
		    .decodeResource(context.resources, R.drawable.tt_icon_notice_positive)

	    2 -> head = BitmapFactory
		    .decodeResource(context.resources, R.drawable.tt_icon_notice_negative)

	    4 -> head = BitmapFactory
		    .decodeResource(context.resources, R.drawable.tt_ic_player_page_coin)
	}
	showPopup(context, head, msg, callback, autoDismiss, withForward)
    }

    fun showWithIconTypeOrUrl(
	    context: Context?,
	    iconType: Int = 0,
	    iconURL: String?,
	    msg: String,
	    callback: Callback? = null,
	    autoDismiss: Boolean = true
    ) {
	// Type 3 means the icon comes from a URL or Base64 string. withForward is not passed here, so
	// it keeps its default of true.
	if (iconType == 3) {
	    showNoticeFromIcon(context, iconURL, msg, callback, autoDismiss)
	} else {
	    showWithIconType(context, iconType, msg, callback, autoDismiss)
	}
    }

    fun showTextSequence(
	    context: Context?,
	    iconType: Int,
	    iconURL: String?,
	    textSequence: List<NoticeTextItem>?,
	    callback: Callback?
    ) {
	if (textSequence.isNullOrEmpty()) return
	noticeQueue?.stop()
	// Only a single-item sequence auto-dismisses. Longer sequences keep the popup open with
	// autoDismiss false.
	showWithIconTypeOrUrl(context, iconType, iconURL, textSequence[0].getText(), callback, textSequence.size <= 1)
	noticeQueue = NoticeSequencer(textSequence)
	noticeQueue?.start()
    }

    fun showText(msg: String) {
	// Drops a refresh that has not yet run, so only the newest text is applied.
	getHandler()?.removeMessages(NOTICE_REFLESH)
	getHandler()?.sendMessage(
		Message.obtain().apply {
		    what = NOTICE_REFLESH
		    obj = msg
		}
	)
    }

    /**
     * iconBase64 可为 http 图片地址，或 Base64 编码的图片数据
     */
    fun showNoticeFromIcon(
	    context: Context?,
	    iconBase64: String?,
	    msg: String,
	    callback: Callback?,
	    autoDismiss: Boolean
    ) {
	context ?: return
	// A null icon string returns without showing anything. Base64 that fails to decode, or decodes
	// to empty or undecodable bytes, gives a null bitmap, and showPopup then uses the default
	// icon.
	val icon = iconBase64 ?: return
	// Any value starting with "http" (https too) is loaded with Glide from a main-thread post.
	if (icon.startsWith("http")) {
	    ThreadUtils2.runOnIoThread {
		loadImageAndShow(context, icon, context, msg, callback, autoDismiss)
	    }
	} else {
	    val bytes = Base64Codec.decode(icon)
	    val icon = if (bytes == null || bytes.isEmpty()) {
		null
	    } else {
		try {
		    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
		} catch (ex: Throwable) {
		    null
		}
	    }
	    showPopup(context, icon, msg, callback, autoDismiss)
	}
    }

    private fun loadImageAndShow(
	    context: Context,
	    imagePath: String,
	    targetContext: Context,
	    msg: String,
	    callback: Callback?,
	    autoDismiss: Boolean
    ) {
	Glide.with(context)
		.load(imagePath)
		.asBitmap()
		.into(CommNoticeImageTarget(targetContext, msg, callback, autoDismiss))
    }

    /**
     * Shows the popup only when a bitmap arrives. On a failed load nothing is shown.
     */
    private class CommNoticeImageTarget(
	    private val context: Context,
	    private val msg: String,
	    private val callback: Callback?,
	    private val autoDismiss: Boolean
    ) : SimpleTarget<Bitmap>() {

	override fun onResourceReady(
		bm: Bitmap?,
		bmAnim: GlideAnimation<in Bitmap?>?
	) {
	    bm?.let {
		showPopup(context, it, msg, callback, autoDismiss)
	    }
	}

	override fun onLoadFailed(
		e: Exception?,
		errorDrawable: Drawable?
	) {
	    super.onLoadFailed(e, errorDrawable)
	}
    }

    fun dismissAll() {
	// A show queued earlier is still handled first, and this message then closes it.
	getHandler()?.removeMessages(NOTICE_DISMISS)
	getHandler()?.sendMessage(
		Message.obtain().apply {
		    what = NOTICE_DISMISS
		}
	)
	noticeQueue?.stop()
    }
}
