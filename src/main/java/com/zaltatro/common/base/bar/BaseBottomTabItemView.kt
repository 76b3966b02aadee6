/*
 * Turns the tab item's clicks into gesture handling that can send a tap to one of two listeners.
 * setOnClickListener registers the given listener on the base view, builds a GestureDetector
 * around it and installs a touch listener that feeds each event to that detector through
 * dispatchTouch. setClickTarget stores a sub-view and its own listener, which onSingleTapUp reads
 * later. Until setOnClickListener has run, gestureDetector stays null and touches are not
 * consumed. Each method first asks SwordProxy when SwordSwitches.switches2 is set, and skips or
 * replaces its own body if the proxy reports the call as supported.
 */
package com.zaltatro.common.base.bar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.context2.AppState
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.NavigationBarUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.precision.PrecisionTool
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.test.TTTestFragment

abstract class BaseBottomTabItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    /**
     * Sub-view whose bounds are checked against raw screen coordinates to decide which listener a
     * single tap reaches; it is set only through setClickTarget.
     */
    private var targetView: View? = null
    private var targetListener: OnClickListener? = null
    private var gestureDetector: GestureDetector? = null

    /**
     * 设置点击区域
     */
    fun setClickTarget(target: View?, targetListener: OnClickListener?) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(target, targetListener, this, 181982060474386L).isSupported
        ) {
            return
        }
        // Only stored here; the new target and listener take effect on the next single tap, so
        // setOnClickListener does not need to be called again.
        this.targetView = target
        this.targetListener = targetListener
    }

    /**
     * Each call replaces the detector, so the tap handler uses the most recent clickListener. The
     * touch listener is set on super because this class's own setOnTouchListener drops its
     * argument.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun setOnClickListener(clickListener: OnClickListener?) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(clickListener, this, 181986355441683L).isSupported
        ) {
            return
        }
        // The listener on the base view serves clicks that do not come through the detector, such
        // as performClick calls, because the touch listener below takes over the touch stream.
        super.setOnClickListener { dispatchClick(clickListener, this@BaseBottomTabItemView, it) }
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true makes dispatchTouch report the down event as consumed, so the view's
            // own onTouchEvent does not start its press tracking for this gesture.
            override fun onDown(event: MotionEvent): Boolean {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy1Arg(event, this, 182007830278672L)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                }
                return true
            }

            @Suppress("UNCHECKED_CAST")
            override fun onLongPress(event: MotionEvent) {
                if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(event, this, 182016420213266L).isSupported
                ) {
                    return
                }
                super.onLongPress(event)
                // A long press opens the test fragment, with an empty Bundle, only in debug or
                // precision builds; otherwise only the base handler runs.
                if (AppState.debugBuild || PrecisionTool.isPrecisionApk()) {
                    TopFragmentProvider.openFragment(TTTestFragment::class.java as Class<Fragment>, Bundle())
                }
            }

            override fun onSingleTapUp(event: MotionEvent): Boolean {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy1Arg(event, this, 182012125245969L)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                }
                // If the keyboard is shown or the tap falls outside targetView, the outer
                // clickListener gets this view. A tap inside targetView goes to targetListener,
                // with targetView as the clicked view.
                if (isViewKeyboardVisible() || !ViewUtils.isPointInView(
                        this@BaseBottomTabItemView.targetView, event.rawX, event.rawY
                    )
                ) {
                    clickListener?.onClick(this@BaseBottomTabItemView)
                } else {
                    this@BaseBottomTabItemView.targetListener?.onClick(this@BaseBottomTabItemView.targetView)
                }
                return true
            }
        })
        super.setOnTouchListener { v: View, event: MotionEvent -> dispatchTouch(this@BaseBottomTabItemView, v, event) }
    }

    // 触摸事件由 setOnClickListener 中的手势识别接管，外部设置的监听不生效
    override fun setOnTouchListener(touchListener: OnTouchListener?) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(touchListener, this, 181994945376277L).isSupported
        ) {
            return
        }
    }

    /**
     * Guesses whether the soft keyboard is up by comparing the visible window frame with the real
     * screen height minus the navigation bar. An unknown device model or no current activity
     * yields false.
     */
    private fun isViewKeyboardVisible(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 181990650408980L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (!SystemUtils.isDeviceModelKnown()) {
            return false
        }
        val activity = TopFragmentProvider.getCurrentFragment()?.activity ?: return false
        val decorView = activity.window.decorView
        val screenRect = Rect()
        //获取屏幕的可用空间，真实的尺寸是不一样的，比如有圆角，底部虚拟导航栏等的强势存在
        decorView.getWindowVisibleDisplayFrame(screenRect)
        val wid = screenRect.width()
        val hei = screenRect.height()
        //可用空间高度
        val usableHierarchy = hei
        //整个屏幕的高度
        val usableAllHierarchy =
            NavigationBarUtils.getRealScreenHeight(AppState.getContext()) - NavigationBarUtils.getNavigationBarHeight(
                AppState.getContext()
            )
        // Example at density 3: a real height of 2400px minus a 120px bar gives 2280. A visible
        // frame of 1400px is above 60px and is 880px short, which is more than 480px, so the
        // result is true.
        return usableHierarchy > SystemUtils.dipToPx(20f) && usableAllHierarchy - usableHierarchy > SystemUtils.dipToPx(
            160f
        )
    }

    companion object {
        private fun dispatchTouch(
            tabItemView: BaseBottomTabItemView,
            view: View,
            event: MotionEvent
        ): Boolean {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy3Arg(tabItemView, view, event, null, 182003535310871L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // If the detector is null because setOnClickListener was never called, this returns
            // false and leaves the event to the view's default handling.
            return tabItemView.gestureDetector?.onTouchEvent(event) ?: false
        }

        private fun dispatchClick(
            clickListener: OnClickListener?,
            v: BaseBottomTabItemView,
            view: View
        ) {
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(clickListener, v, view, null, 181999240343574L).isSupported
            ) {
                return
            }
            // The tab item is always passed as the clicked view; the view argument is only handed
            // to the proxy.
            clickListener?.onClick(v)
        }
    }
}
