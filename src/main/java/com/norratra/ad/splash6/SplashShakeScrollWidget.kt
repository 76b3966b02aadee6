/*
 * Wraps a shake-and-scroll widget as splash content. The first getView call builds the widget,
 * wires the shake and jump listeners and caches it, so later calls return the same view. Pause and
 * resume pass through to its scroll view and only log failures. destroy runs on the UI thread,
 * detaches and releases the widget, then clears the cache so a later getView builds a new one.
 */
package com.norratra.ad.splash6

import android.content.Context
import android.view.View
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.operation.internal.splash.bean.SplashAdBean
import com.norratra.ad.splash5.SplashContent
import com.norratra.ad.splash5.SplashShakeListener
import com.norratra.ad.storage2.ViewUtils2.removeSelf
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.widget.ShakeScrollView
import com.norratra.ad.widget.ShakeScrollWidget
import com.norratra.ad.shake.ShakeAdConfig
import com.norratra.ad.shake.ShakeJumpListener

/**
 * 开屏 摇一摇
 *
 * @param context
 * @property splashAdBean SplashAdBean
 */
class SplashShakeScrollWidget(
    private val context: Context,
    private val splashAdBean: SplashAdBean,
    listener: SplashShakeListener,
    private val jumpListener: ShakeJumpListener
) :
    SplashContent {

    /**
     * The listener passed in is kept typed as a ShakeScrollView.ScrollListener, so
     * SplashShakeListener must be such a listener; getView hands it to the widget.
     */
    private val shakeListener: ShakeScrollView.ScrollListener = listener

    // 视图
    private var shakeWidget: ShakeScrollWidget? = null
    private var shakeConfig: ShakeAdConfig? = null

    /**
     * Nothing happens here, since the widget is driven only through getView, pause and resume.
     */
    override fun start() {
    }

    override fun pause() {
        try {
            shakeWidget?.scrollView?.pause()
        } catch (e: Throwable) {
            CoreLog.logException("SplashShakeScrollWidget", "pause error", e)
        }
    }

    override fun resume() {
        try {
            shakeWidget?.scrollView?.resume()
        } catch (e: Throwable) {
            CoreLog.logException("SplashShakeScrollWidget", "resume error", e)
        }
    }

    override fun destroy() {
        TaskExecutor2.runOnUiOrPost {
            try {
                shakeWidget?.let {
                    it.removeSelf()
                }
                shakeWidget?.release()
                shakeWidget = null
            } catch (e: Throwable) {
                CoreLog.logException("SplashShakeScrollWidget", "destroy error", e)
            }
        }
    }

    override fun getView(): View {
        shakeWidget?.let {
            return it
        }
        return ShakeScrollWidget(context, shakeConfig).apply {
            this.setShakeScrollListener(shakeListener)
            this.setOnJumpListener(jumpListener)
        }
        .apply {
            shakeWidget = this
        }
    }
}
