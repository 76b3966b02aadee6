/*
 * Wraps a swipe card widget as splash content. getView builds the widget once and caches it, and
 * start and resume both begin the slide. pause stops the slide info view and disables the widget.
 * destroy does the same on the UI thread and then drops the cached widget, without detaching it
 * from its parent.
 */
package com.norratra.ad.splash6

import android.content.Context
import android.view.View
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.operation.internal.splash.bean.SplashAdBean
import com.norratra.ad.splash5.AndroidLogger
import com.norratra.ad.splash5.SplashContent
import com.norratra.ad.splash5.SplashSwipeListener
import com.norratra.ad.splash5.SwipeSlideCallback
import com.norratra.ad.util.SwipeLogger
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.widget.swipe.SwipeCardConfig
import com.norratra.ad.widget.swipe.SwipeCardWidget

/**
 * 开屏 滑一滑
 *
 * @param context
 * @property splashAdBean SplashAdBean
 */
class SplashSwipeCardWidget(
    private val context: Context,
    private val splashAdBean: SplashAdBean,
    private val listener: SplashSwipeListener
) :
    SplashContent {

    // 视图
    private var swipeWidget: SwipeCardWidget? = null
    private var swipeConfig: SwipeCardConfig? = null

    override fun start() {
        swipeWidget?.startSlide()
    }

    override fun pause() {
        swipeWidget?.let {
            SwipeLogger.logger.info("SwipeCardWidget", "stop")
            it.slideInfoView?.stop()
            //关闭点击
            it.isEnabled = false
        }
    }

    override fun resume() {
        swipeWidget?.startSlide()
    }

    override fun destroy() {
        TaskExecutor2.runOnUiOrPost {
            try {
                swipeWidget?.let {
                    SwipeLogger.logger.info("SwipeCardWidget", "stop")
                    it.slideInfoView?.stop()
                    //关闭点击
                    it.isEnabled = false
                }
                // Clearing the field makes a later getView build a fresh widget.
                swipeWidget = null
            } catch (e: Throwable) {
                CoreLog.logException("SplashSwipeCardWidget", "destroy error", e)
            }
        }
    }

    override fun getView(): View {
        swipeWidget?.let {
            return it
        }
        // The config is filled only when it is non-null, before it goes to the widget. The
        // qualified this@SplashSwipeCardWidget is needed because inside apply a bare listener
        // would resolve to the config's own property.
        swipeConfig?.apply {
            this.logger = AndroidLogger()
            this.slideCallback = SwipeSlideCallback()
            this.listener = this@SplashSwipeCardWidget.listener
        }
        return SwipeCardWidget(context, swipeConfig).apply {
            swipeWidget = this
        }
    }
}
