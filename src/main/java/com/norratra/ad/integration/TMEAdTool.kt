/*
 * Static helpers for the ad integration, callable from Java through @JvmStatic. They read the url
 * value out of an ad report blob, map resource URLs to local cache paths, and match
 * Build.MANUFACTURER against vendor names. They judge view visibility by delegating to the
 * visibility checkers or by comparing screen positions inside a RecyclerView. supportNewPlayOnline
 * caches a runtime probe in TMEAdMediaHttpURLStreamHandler.isConnectionSupported, then places a
 * wrapping handler into java.net.URL's static handler map. isViewStrictVisible may find the
 * Application by reflection and store it in SdkEnv.application.
 */
package com.norratra.ad.integration

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.logging.DebugLog
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.media.TMEAdMediaHttpURLStreamHandler
import com.norratra.ad.proto.AdReportData
import com.norratra.ad.protobuf.ExtensionRegistryLite
import com.norratra.ad.storage2.FileUtils
import com.norratra.ad.viewability.StrictVisibilityChecker
import com.norratra.ad.viewability.ViewVisibilityChecker
import com.norratra.ad.viewability.VisibilityUtil
import java.io.ByteArrayInputStream
import java.io.File
import java.lang.reflect.Field
import java.net.MalformedURLException
import java.net.URL
import java.net.URLStreamHandler
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

@Keep2
object TMEAdTool {
    private const val TAG = "TMEAdTool"

    /**
     * 通过 广告的report字段解析拿到广告唯一序列号
     */
    @JvmStatic
    fun getAdDataSeq(byteArray: ByteArray): String? {
        // Stays null on failure; the value returned is the report's url field, parsed with no
        // protobuf extensions registered.
        var result: String? = null

        // Catching Throwable turns malformed bytes or any parse error into a logged null result
        // instead of an exception.
        try {
            val stream = ByteArrayInputStream(byteArray)
            val adReportData =
                AdReportData.parseFrom(stream, ExtensionRegistryLite.getEmptyRegistry())

            result = adReportData.url
        } catch (e: Throwable) {
            CoreLog.e(TAG, "getAdDataSeq error", e)
        }
        return result
    }

    /**
     * 获取图片本地缓存地址
     */
    @JvmStatic
    fun getLocalImageResourcePath(url: String) = FileUtils.getImageCachePath(url)

    /**
     * 获取视频本地缓存地址
     */
    @JvmStatic
    fun getLocalVideoResourcePath(url: String) =
            FileUtils.getVideoCacheDir() + File.separator + EncryptManager.encrypt(url)

    /**
     * 获取运营信息的本地缓存地址
     * @param url 运营信息的 url
     */
    @JvmStatic
    fun getOperationLocalResourcePath(url: String?): String? {
        // A null or empty url returns null without consulting FileUtils.
        return if (url.isNullOrEmpty()) null else FileUtils.getOperationCachePath(url)
    }

    @JvmStatic
    fun getPercentageOfGlobalVisibleRect(
            view: View,
            compareToScreen: Boolean? = false,
            exposeContainerRect: Rect? = null
    ): Double {
        return VisibilityUtil.getVisiblePercent(view, compareToScreen ?: false, exposeContainerRect)

    }

    /**
     * 是否是华为设备, 通过 build.MANUFACTURER 来判断
     * @return true 是 华为设备
     */
    @JvmStatic
    fun isHuaweiDevice() = "huawei".equals(Build.MANUFACTURER, true)

    /**
     * 是否是小米设备
     * @return true 是 小米设备
     */
    @JvmStatic
    fun isXiaomiDevice() = "xiaomi".equals(Build.MANUFACTURER, true)

    /**
     * 是否是 OPPO 集团
     * @return true 是 OPPO 集团
     */
    @JvmStatic
    fun isOPPODevice(): Boolean {
        // The match ignores case and counts OPPO, OnePlus and realme as one group, so "REALME"
        // also returns true.
        val deviceId = Build.MANUFACTURER
        return "oppo".equals(deviceId, true) || "oneplus".equals(
                deviceId,
                true
        ) || "realme".equals(deviceId, true)
    }

    /**
     * 是否是 vivo 设备
     * @return true 是 vivo 设备
     */
    @JvmStatic
    fun isVivoDevice() = "vivo".equals(Build.MANUFACTURER, true)

    /**
     *
     * @param view 广告素材的外层 View
     * @param judgeArea 可见面积
     */
    @JvmStatic
    fun isViewStrictVisible(view: View, judgeArea: Float, posId: String?): Boolean {
        // The Context is looked up in order: AdSdkCore.appContext, then SdkEnv.application, then
        // ActivityThread.currentApplication by reflection, whose result is cached into
        // SdkEnv.application. Any throwable on the reflective path, including a null result
        // failing the cast to Application, becomes IllegalStateException.
        val appContext = AdSdkCore.appContext ?: try {
            SdkEnv.application ?: Class.forName("android.app.ActivityThread")
                .getDeclaredMethod("currentApplication")
                .let {
                    it.isAccessible = true
                    it.invoke(null)
                }.apply {
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $this")
                    SdkEnv.application = this as Application
                } as Context

        } catch (throwable: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
        val visibilityChecker = StrictVisibilityChecker(view, appContext, posId)
        // The checker receives the complement of judgeArea, so 0.7f is passed as about 0.3f.
        val result = visibilityChecker.isVisible(1 - judgeArea)
        DebugLog.logBoolean("isViewStrictVisible, visible = ", result, "TMEAdTool")
        return result
    }

    /**
     * 判断 itemView 在 RecyclerView 中是否可见, 且可见面积超过指定值
     */
    @JvmStatic
    fun itemViewIsVisibleOfRecyclerView(itemView: View, recycleView: RecyclerView, judgeAreaPercent: Int): Boolean {
        // 根据 itemView 与 RecyclerView 在屏幕上的位置计算可见面积百分比
        var result = false

        // Only the item's own visibility flag is checked, and INVISIBLE or GONE returns false at
        // once. After that, only vertical positions are compared.
        if (itemView.visibility == View.VISIBLE) {
            val itemViewLoc = IntArray(2) // itemViewLoc[0] = x ; itemViewLoc[1] = y
            val recycleViewLoc = IntArray(2)
            itemView.getLocationOnScreen(itemViewLoc)
            recycleView.getLocationOnScreen(recycleViewLoc)
            // Offset of the item's top from the RecyclerView's top on screen; negative means the
            // item starts above the list.
            val diff = itemViewLoc[1] - recycleViewLoc[1]
            var visibleAreaPercent = 0f

            when {
                // 1. 当 itemView 上部被遮挡
                diff < 0 -> {
                    // Integer division runs before toFloat, so the percent is truncated: height
                    // 300 with diff -100 gives 200*100/300 = 66. An item entirely above the list
                    // goes negative.
                    visibleAreaPercent = ((itemView.height + diff) * 100 / itemView.height).toFloat()
                }
                // 2. 全部可见
                itemView.height + diff < recycleView.height -> {
                    // The bottom must lie strictly inside the list: height 300, diff 100 and list
                    // 500 give 400 < 500, so 100. A bottom exactly on the edge falls to the next
                    // branch, which also yields 100.
                    visibleAreaPercent = 100f
                }
                // 3. 当 itemView 下部面积被遮挡
                else -> {
                    // Only the part above the list's bottom counts: list 500, diff 350 and height
                    // 300 give 150*100/300 = 50. An item starting below the list goes negative.
                    visibleAreaPercent = ((recycleView.height - diff) * 100 / itemView.height).toFloat()
                }
            }
            CoreLog.i(TAG, "itemViewIsVisibleOfRecyclerView, visiblePercent:$visibleAreaPercent, judgeAreaPercent:$judgeAreaPercent")
            // The threshold is exclusive: 50 visible against judgeAreaPercent 50 returns false.
            result = visibleAreaPercent > judgeAreaPercent
        } else {
            CoreLog.i(TAG, "itemViewIsVisibleOfRecyclerView, view not VISIBLE")
        }

        return result
    }

    /**
     * 视频播放链接是否支持新的在线播放，判断依据：
     * 1. 是 http 请求
     * 2. 支持 mediaplayer 的 connection
     *
     * @param url 视频的播放链接
     * @return true 支持从全局代理中拿到指定协议的 handler; false 为从全局代理中寻找默认的 handler
     */
    @JvmStatic
    fun supportNewPlayOnline(url: String): Boolean {

        // Returns true only when the URL's protocol ends up with a handler from java.net.URL's
        // static handler map, and leaves a TMEAdMediaHttpURLStreamHandler in that map as a side
        // effect. Every early exit leaves handler null and returns false: a non-network or
        // malformed URL, "proxy_a" in the text, missing connection classes, or an unreadable map.
        var handler: URLStreamHandler? = null

        // URLUtil.isNetworkUrl accepts only http and https, so other schemes skip all reflection.
        if (URLUtil.isNetworkUrl(url)) {

            var streamUrl: URL? = null
            try {
                streamUrl = URL(url)
            } catch (e: MalformedURLException) {
                CoreLog.e("TMEAdMediaHttpURLStreamHandler", "startHandler error", e)
            }


            if (streamUrl != null && !streamUrl.toString().contains("proxy_a")) {

                // 1. 首先判断 connection 是否可用
                try {
                    // The class probe runs only while the cached flag is null; once it is set to
                    // true or false, later calls here reuse it.
                    if (TMEAdMediaHttpURLStreamHandler.isConnectionSupported == null) {

                        // MediaHTTPConnection, Media2HTTPConnection 是和 mediaplayer 相关的类
                        val connectionClassNames = arrayOf(
                                "MediaHTTPConnection",
                                "Media2HTTPConnection"
                        )
                        var connectionSupported = false

                        loop@ for (className in connectionClassNames) {

                            try {
                                // Passing initialize = false checks that the class is present
                                // without running its static initializers. A missing class throws,
                                // the error is printed, and the loop tries the next name.
                                val clazz = Class.forName(
                                        "android.media.$className",
                                        false,
                                        Thread.currentThread().contextClassLoader
                                )

                                if (clazz != null) {
                                    connectionSupported = true
                                    break@loop
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }

                        TMEAdMediaHttpURLStreamHandler.isConnectionSupported = AtomicBoolean(connectionSupported)
                    }
                } catch (e: Exception) {
                    // Any other exception caches false, so later calls skip the probe and the
                    // replacement.
                    TMEAdMediaHttpURLStreamHandler.isConnectionSupported = AtomicBoolean(false)
                    e.printStackTrace()
                }

                // 2. 然后判断 handler 是否有机会替换
                if (TMEAdMediaHttpURLStreamHandler.isConnectionSupported?.get() == true) {
                    // 拿到 url 全局代理的 handler
                    val handlerFields = arrayOf(
                            "handlers",
                            "streamHandlers"
                    )
                    var streamHandlerField: Field? = null
                    // For each name, the declared field is tried first and then a public one; the
                    // first match ends the loop. If neither name exists, no map is read and the
                    // result is false.
                    loop@ for (fieldName in handlerFields) {
                        try {
                            streamHandlerField = URL::class.java.getDeclaredField(fieldName)
                        } catch (e: NoSuchFieldException) {
                            e.printStackTrace()
                        }
                        if (streamHandlerField != null) break@loop

                        try {
                            streamHandlerField = URL::class.java.getField(fieldName)
                        } catch (e: NoSuchFieldException) {
                            e.printStackTrace()
                        }
                        if (streamHandlerField != null) break@loop
                    }
                    var streamHandlers: MutableMap<String, URLStreamHandler>? = null
                    if (streamHandlerField != null) {
                        if (!streamHandlerField.isAccessible) {
                            streamHandlerField.isAccessible = true
                        }
                        try {
                            // get(null) reads the field as a static; an IllegalAccessException is
                            // printed and leaves the map null.
                            streamHandlers = Map::class.java.cast(streamHandlerField.get(null)) as MutableMap<String, URLStreamHandler>?
                        } catch (e: IllegalAccessException) {
                            e.printStackTrace()
                        }
                    }

                    // An existing TMEAdMediaHttpURLStreamHandler is reused; otherwise the previous
                    // entry, possibly null, is wrapped and written back. The first call for https
                    // with a plain handler H stores a wrapper of H and returns true. A second call
                    // finds that wrapper and changes nothing.
                    streamHandlers?.let { handlers ->
                        handler = handlers.get(streamUrl.protocol)

                        // 已替换过则直接使用，否则包装原 handler 并放回全局代理
                        handler = (handler as? TMEAdMediaHttpURLStreamHandler)
                                ?: TMEAdMediaHttpURLStreamHandler(handler).also {
                                    handlers[streamUrl.protocol] = it
                                }
                    }
                }
            }
        }

        return handler != null
    }

    /**
     * 判断当前 View 可视状态
     *
     * @param view 素材的外层 View
     * @param judgeAreaPercent 可见面积
     * @param judgeLockScreen true 需要判断当前是否解锁; false 不需要判断页面是否解锁
     * @param judgeViewBackground true: 需要判断此 view 是否具有背景; false: 不需要判断 view 是否具有背景
     * @param checkWindowFocus 是否校验 window focus
     */
    @JvmStatic
    fun viewIsVisible(
            view: View,
            judgeAreaPercent: Int,
            judgeLockScreen: Boolean? = false,
            judgeViewBackground: Boolean? = false,
            checkWindowFocus: Boolean? = false
    ): Boolean {
        // A null for any of the three flags is read as false, matching the defaults, before
        // ViewVisibilityChecker.check runs.
        return ViewVisibilityChecker.check(
                view,
                judgeAreaPercent,
                judgeLockScreen ?: false,
                judgeViewBackground ?: false,
                checkWindowFocus ?: false
        )
    }

}
