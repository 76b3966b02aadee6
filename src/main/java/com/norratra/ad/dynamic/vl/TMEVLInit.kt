/*
 * Sets up the vector layout engine once. It uses the app context, card protocol version 2, the
 * injector, rpx units and three custom widget tags. Success is recorded in a shared atomic flag
 * that the core class checks before showing, preparing and forwarding most events.
 */
package com.norratra.ad.dynamic.vl

import com.tencent.tdf.css.value.TDFLengthUnitType
import com.tencent.vectorlayout.VectorLayout
import com.norratra.ad.dynamic.vl.base.TMEVLInjector
import com.norratra.ad.dynamic.vl.widget.TMEPaintOverlayView
import com.norratra.ad.dynamic.vl.widget.TMESurfaceWidget
import com.norratra.ad.dynamic.vl.widget.TMEVideoView
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.log3.CoreLog
import java.util.concurrent.atomic.AtomicBoolean

object TMEVLInit {

    private const val TAG = "TMEVLInit"
    /**
     * Set to true only after every setup call has returned; a throw sets it false, so the next
     * call retries the full setup.
     */
    var isVLInit = AtomicBoolean(false)

    /**
     * 初始化VL动态卡片
     */
    fun initVectorLayout(): Boolean {
        try {
            if (isVLInit.get().not()) {
                //使用VL 2.0协议解析
                VectorLayout.setVLCardVersion(2)
                VectorLayout.initWithContext(SdkEnv.getContext().applicationContext)
                VectorLayout.getInstance()
                    .setDebug(false)
                    .setInjector(TMEVLInjector())
                    .setJsUnit(TDFLengthUnitType.RPX)
                    //注册自定义组件
                    .registerWidget("video", TMEVideoView::class.java)
                    .registerWidget("panpath", TMEPaintOverlayView::class.java)
                    .registerWidget("surface", TMESurfaceWidget::class.java)
                CoreLog.i(TAG, "initialize success")
                isVLInit.set(true)
            }
        } catch (e: Throwable) {
            // 初始化失败时降级：上报并返回false
            isVLInit.set(false)
            // The failure is reported and swallowed; callers learn of it only from the false
            // return.
            ErrorReporter.report(e, StringBuilder("initVectorLayout "), TAG)
        }
        return isVLInit.get()
    }
}
