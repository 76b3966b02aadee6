/*
 * Turns touch gestures on a clickable RelativeLayout into listener callbacks, and splits them by
 * whether they land within 15dp of an optional toggleView. dispatchTouchEvent runs first on each
 * ACTION_DOWN: it decides touchValid and switches the background between none and a ripple that is
 * built on first use. onTouchEvent then feeds every event to a GestureDetector, created on the
 * first touch. The detector's listener sends single taps, double taps, long presses and the
 * touch-down state to OnTapEventListener, and checks the forbiDoubleClick and forbiLongClick
 * flags. It also shares lastTapTime with isInDoubleTapWindowNow.
 */
package com.zaltatro.android.common.uikit.mini.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.zaltatro.common.R
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.ViewUtils

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * updateSkin is empty, so skin changes do not rebuild the ripple; it is built once from the skin
 * color the first time it is needed.
 */
open class ClickEventLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), ISkinViewUpdate {

    /**
     * Target area for toggle callbacks; when null every tap is a plain single tap and isTouchValid
     * returns true.
     */
    var toggleView: View? = null
    /**
     * Receives every gesture callback; all calls go through safe calls, so a null listener just
     * drops them.
     */
    var onDragSetListener: OnTapEventListener? = null
    private var gestureListener: GestureDetector.SimpleOnGestureListener? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Result of isTouchValid for the current gesture, set on each ACTION_DOWN in
     * dispatchTouchEvent or from outside through setTouchValid.
     */
    private var touchValid: Boolean = false
    /**
     * 是否已触发toggle区域的长按
     */
    private var longPressActive = false
    /**
     * Raw X of the latest ACTION_DOWN, saved by dispatchTouchEvent.
     */
    private var lastRawX = 0f
    /**
     * 是否禁止双击
     */
    var forbiDoubleClick: Boolean = false

    /**
     * 是否禁止长按
     */
    var forbiLongClick: Boolean = false

    init {
        init(context, attrs, defStyleAttr)
    }

    // 懒加载高亮背景 Drawable，统一使用 ripple 效果
    private val rippleDrawableHolder: Lazy<Drawable?> = lazy { buildRipple(context) }

    private fun getRippleDrawable(): Drawable? {
        return rippleDrawableHolder.value
    }

    /**
     * Uses the same margin on all four sides. Example: a toggleView at left 100 with width 40 and
     * a margin of 45px (15dp at density 3) accepts x from 55 to 185.
     */
    private fun isTouchInView(toggleView: View?, ev: MotionEvent, expandTouch: Int): Boolean {
        return isTouchInExpandedBounds(toggleView, ev, expandTouch, expandTouch, expandTouch, expandTouch)
    }

    private fun isTouchInExpandedBounds(
        toggleView: View?,
        ev: MotionEvent,
        expandLeft: Int,
        expandTop: Int,
        expandRight: Int,
        expandBottom: Int
    ): Boolean {
        if (toggleView == null) {
            return false
        }
        var useRawCoords = false
        val location: IntArray
        // Bounds come from the view's left/top in its parent and are compared below with
        // ev.x/ev.y, which are relative to this layout.
        val locationInWindow = getViewLocation(toggleView)
        if (locationInWindow != null) {
            location = locationInWindow
            useRawCoords = false
        } else {
            // 取不到相对位置时改用屏幕坐标，与 raw 坐标比较
            location = IntArray(2)
            toggleView.getLocationOnScreen(location)
            useRawCoords = true
        }
        val left = location[0] - expandLeft
        val top = location[1] - expandTop
        // The measured size, not the laid-out size, sets the right and bottom edges; points on an
        // edge count as inside because the checks below are inclusive.
        val right = (location[0] + toggleView.getMeasuredWidth()
                + expandRight)
        val bottom = (location[1] + toggleView.getMeasuredHeight()
                + expandBottom)
        val x: Float
        val y: Float
        if (useRawCoords) {
            x = ev.rawX
            y = ev.rawY
        } else {
            x = ev.getX()
            y = ev.getY()
        }
        if (x >= left && x <= right && y >= top && y <= bottom) {
            return true
        } else {
            return false
        }
    }

    // toggleView 相对其父布局的 left 和 top
    private fun getViewLocation(toggleView: View): IntArray? {
        val location = IntArray(2)
        location[0] += toggleView.getLeft()
        location[1] += toggleView.getTop()
        return location
    }

    /**
     * Being clickable makes RelativeLayout's onTouchEvent return true on ACTION_DOWN, so the rest
     * of the gesture keeps arriving here for the detector.
     */
    private fun init(ctx: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        isClickable = true
    }

    /**
     * Called from onTouchEvent on the first touch; the listener reads toggleView, the flags and
     * the listener when each event arrives, so changes made after creation still apply.
     */
    private fun initGestureDetector() {
        gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(ev: MotionEvent): Boolean {
                // A tap confirmed within a second of the last double tap is dropped, so a quick
                // follow-up tap after a double tap fires nothing.
                if (!isInDoubleTapWindowNow()) {
                    if (toggleView != null && isTouchInView(toggleView, ev, SystemUtils.dipToPx(15f))) {
                        onDragSetListener?.onToggleTap()
                    } else {
                        onDragSetListener?.onSingleTap(this@ClickEventLayout)
                    }
                }
                return super.onSingleTapConfirmed(ev)
            }

            override fun onDoubleTap(ev: MotionEvent): Boolean {
                // With double tap forbidden, the second tap is replayed as a single tap, since
                // GestureDetector does not confirm a single tap once it has seen a double tap.
                if (forbiDoubleClick) {
                    onSingleTapConfirmed(ev)
                    return false
                }
                // Stamps the time that isInDoubleTapWindowNow measures from.
                lastTapTime = System.currentTimeMillis()
                onDragSetListener?.onDoubleTap2()
                flashBackground()
                return super.onDoubleTap(ev)
            }

            override fun onDown(ev: MotionEvent): Boolean {
                if (toggleView != null) {
                    // Only a down near the toggle reports true; the matching false comes from
                    // onTouchEvent on every up or cancel, wherever the touch was.
                    if (isTouchInView(toggleView, ev, SystemUtils.dipToPx(15f))) {
                        onDragSetListener?.onTouchStateChanged(true)
                    }
                }
                return super.onDown(ev)
            }

            override fun onLongPress(ev: MotionEvent) {
                if (forbiLongClick) {
                    return
                }
                super.onLongPress(ev)
                // A press on a showing toggleView stops the parent from intercepting the rest of
                // the gesture, notifies the listener and vibrates for 100 ms; any other press
                // falls through to performLongClick.
                toggleView?.takeIf { ViewUtils.isShowing(it) && ViewUtils.isPointInView(it, ev.rawX, ev.rawY) }?.let {
                    requestDisallowIntercept(true)
                    onDragSetListener?.onToggleLongPress()
                    longPressActive = true
                    vibrate(context, 100)
                } ?: try {
                    performLongClick()
                } catch (e: Exception) {
                    DebugLog.reportException(e)
                }
            }
        }
        gestureDetector = GestureDetector(getContext(), gestureListener!!)
    }

    /**
     * 距上次双击是否不足1秒
     */
    private fun isInDoubleTapWindowNow(): Boolean {
        // Example: a double tap at 5000 ms and a check at 5600 give 600 < 1000, so true; while
        // lastTapTime is still 0 the gap is huge and the result is false, and a clock set back
        // before lastTapTime also gives false.
        val now = System.currentTimeMillis()
        return now > lastTapTime && now - lastTapTime < 1000
    }

    private fun setViewBlueAWhile(v: View) {
        try {
            val originalBackground = v.background
            // Shows the tint for 200 ms, then restores the drawable captured just before it.
            v.setBackgroundColor(Color.parseColor("#0F00BAFF"))
            v.postDelayed(Runnable {
                try {
                    v.setBackgroundDrawable(originalBackground)
                } catch (ignore: Exception) {
                }
            }, 200)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Background and touchValid are decided here, before any child or onTouchEvent sees the
        // down event.
        if (ev?.run { action == MotionEvent.ACTION_DOWN } == true) {
            lastRawX = ev.rawX
            touchValid = isTouchValid(ev)
            setEasySwipeBackground(touchValid)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setTouchValid(touchValid: Boolean) {
        this.touchValid = touchValid
    }

    fun requestDisallowIntercept(disallowIntercept: Boolean) {
        parent.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Open so subclasses can redefine a valid touch; the default counts a down within 15dp of
     * toggleView, or any down when there is no toggleView.
     */
    open fun isTouchValid(ev: MotionEvent): Boolean {
        return toggleView?.run { isTouchInView(this, ev, SystemUtils.dipToPx(15f)) }
            ?: true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (gestureDetector == null) {
            initGestureDetector()
        }
        // The detector's return value is ignored; the result comes from super.onTouchEvent, which
        // keeps normal click handling working.
        gestureDetector?.onTouchEvent(ev)

        val action = ev.action
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            //确认手指离开屏幕
            onDragSetListener?.takeIf { it != null }?.onTouchStateChanged(false)
        }
        return super.onTouchEvent(ev);
    }

    fun flashBackground() {
        setViewBlueAWhile(this)
    }

    override fun updateSkin() {
    }

    interface OnTapEventListener {
        fun onSingleTap(clickView: View)
        fun onDoubleTap2()
        fun onToggleTap()
        fun onToggleLongPress()
        fun onTouchStateChanged(isTouching: Boolean)
    }

    private var lastTapTime = 0L

    // 设置easyswipe背景：触摸有效时清空背景，否则使用RippleDrawable
    fun setEasySwipeBackground(isTouchValid: Boolean) {
        try {
            // A valid touch shows no background and any other touch shows the ripple; an exception
            // leaves the background unchanged.
            if (isTouchValid) {
                setBackgroundDrawable(null)
            } else {
                setBackgroundDrawable(getRippleDrawable())
            }
        } catch (ignore: java.lang.Exception) {
        }
    }

    companion object {
        /**
         * 创建默认高亮背景 Drawable：
         * 使用皮肤颜色资源 `skin_line` 构建 RippleDrawable，
         */
        @JvmStatic
        fun buildRipple(context: Context): Drawable? {
            // The base drawable is the ripple's content, the skin_line color is its ripple color,
            // and the opaque white mask only limits where the ripple draws.
            val base = ContextCompat.getDrawable(
                context,
                R.drawable.kg_easyswipe_songlist_press_line
            )
            val color = ContextCompat.getColor(context, R.color.skin_line)
            val mask = ColorDrawable(Color.WHITE) // 仅用作mask蒙版，确定触摸区域
            val colorList = ColorStateList.valueOf(color)
            return RippleDrawable(colorList, base, mask)
        }

        /**
         * 有震动权限时震动指定毫秒数
         */
        @SuppressLint("MissingPermission")
        fun vibrate(context: Context?, milliseconds: Long) {
            // Nothing happens without a context or the VIBRATE permission; 10 is the amplitude
            // passed to createOneShot, and any error from the service is swallowed.
            if (context != null && SystemUtils.hasPermission(context, "android.permission.VIBRATE")) {
                try {
                    val vibrator = context.getSystemService("vibrator") as Vibrator?
                    vibrator?.vibrate(VibrationEffect.createOneShot(milliseconds, 10))
                } catch (ignore: Exception) {
                }
            }
        }
    }

}
