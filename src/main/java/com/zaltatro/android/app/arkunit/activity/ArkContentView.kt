/*
 * A FrameLayout used as the IArkActivity root view: it runs a registered callback after each draw
 * pass and, once attached, configures the hosting Activity's window for insets and the navigation
 * bar. Which of two window setups runs depends on isAdjustNavigationGesture, which reads a switch
 * config once and reuses the result. In the non-adjusting setup the translucent-navigation flag is
 * cleared on attach and added back on each focus change. The view's context must be an Activity,
 * since attach and focus handling cast it to one.
 */
package com.zaltatro.android.app.arkunit.activity

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import android.widget.FrameLayout
import com.zaltatro.lantador.IArkActivity
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.widget.base.NavigationBarCompat
import com.zaltatro.common.widget.base.WaterFallCompat
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import app.util.empty.ImmersiveWindowHelper
import app.intent.NavBarInsetHelper

class ArkContentView(context: Context) : FrameLayout(context), IArkActivity.RootView {
    companion object {
        // 整 App 同一结果，只判定一次
        private val navigationGestureFlag: Lazy<Boolean> = lazy(LazyThreadSafetyMode.NONE) {
            isNavigationGestureAdjustEnabled()
        }

        private fun isNavigationGestureAdjustEnabled(): Boolean {
            // When SwordSwitches.switches1 is set and the proxy reports isSupported, the proxy's
            // result is returned instead of the config value; the same check heads most methods
            // here.
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(null, 52282637672972L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // The default 1 makes the feature on when the key is missing; only a stored value of 0
            // or below turns it off, for example getInt returning 0 gives false.
            return SwitchConfig.getInstance().getInt("listen.switchparam.adjust_navigation_gesture", 1) > 0
        }

        val isAdjustNavigationGesture: Boolean
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 52291227607566L)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                }
                return navigationGestureFlag.value
            }
    }

    /**
     * Set through registerDrawListener; passing null stops the notifications.
     */
    private var onDrawCallback: (() -> Unit)? = null

    override fun registerDrawListener(onDrew: (() -> Unit)?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(onDrew, this, 52269752771081L).isSupported) {
            return
        }
        onDrawCallback = onDrew
    }

    override fun dispatchDraw(canvas: android.graphics.Canvas) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(canvas, this, 52278342705675L).isSupported) {
            return
        }
        super.dispatchDraw(canvas)
        // Runs after the children have been drawn, on every draw pass and not only the first.
        onDrawCallback?.invoke()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isAdjustNavigationGesture) {
            (context as Activity).window.let { window ->
                WaterFallCompat.applyWaterfallInsets(window)
                // Gesture-adjust path: waterfall insets, then bottom inset, then immersive mode.
                NavBarInsetHelper.applyBottomInset(window)
                ImmersiveWindowHelper.applyImmersive(window)
            }
        } else {
            (context as Activity).window.let { window ->
                NavBarInsetHelper.applyBottomInset(window)
                NavigationBarCompat.setTranslucentNavigation(window)
                WaterFallCompat.applyWaterfallInsets(window)
                // If NavigationBarCompat reports a translucent navigation bar, the flag is removed
                // at attach time; onWindowFocusChanged puts it back.
                if (NavigationBarCompat.isTranslucentNavigationBar()) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(hasWindowFocus, this, 52274047738378L).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasWindowFocus)
        // Runs on both focus gain and focus loss, and only in the non-adjusting mode.
        if (!isAdjustNavigationGesture && NavigationBarCompat.isTranslucentNavigationBar()) {
            (context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }
}
