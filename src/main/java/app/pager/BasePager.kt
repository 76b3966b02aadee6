/*
 * Provides a base page that parses its launch parameters, tracks night mode, routes page events
 * and scales design sizes to the screen. In b2 it reads "p" into pageInfo and "p_ext" into
 * extInfo, then resolves night mode and calls readPageParams. Back and restore events close the
 * page through bridgeModule unless a subclass intercepts them.
 */
package app.pager

import com.zaltatro.jalderel.base.module.NetworkModule
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.CalendarModule
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.pager.Pager
import app.bridge.modules.HrBridgeModule
import app.bridge.modules.FxModule
import app.bridge.modules.LocalFileModule
import app.bridge.modules.NavigationModule
import app.bridge.modules.ReportModule
import app.bridge.modules.TeenagerModule
import app.bridge.modules.TraceModule
import app.bridge.modules.UserModule
import app.bridge.modules.CylevelModule
import app.bridge3.PageInfo2
import app.bridge3.RuntimeInfo
import d51.b1_2
import json.JsonObject2
import app.observable.observable
import reactive.ObservableMode
import java.util.HashMap
import kotlin.math.min

abstract class BasePager : Pager() {
    private var pageInfo: PageInfo2? = null
    private var extInfo: RuntimeInfo? = null
    private var pageParam: String = ""
    private var uiDebug = false
    /**
     * Starts at null, and j3 overwrites it on every call, with null when "isNightMode" is missing
     * from the data.
     */
    private var nightModel: Boolean? by observable(ObservableMode.defaultMode(), null)

    override fun b2() {
        super.b2()

        // pageInfo may be null, and later reads go through ?., so uiDebug becomes false and
        // closePage sends empty strings.
        pageParam = n().k().optString("p")
        pageInfo = PageInfo2.parse(pageParam)
        uiDebug = pageInfo?.isUiDebug == true
        KLog.i(TAG, "[created] ${pageInfo?.pageName}")

        val ext = n().k().optString("p_ext")
        extInfo = RuntimeInfo.parse(ext)

        // Night mode is resolved before readPageParams, so subclasses see it already set there.
        resolveNightMode()
        readPageParams()
    }

    override fun Y(): Boolean = false

    /** the page's view tree: subclasses build it here */
    open fun buildPageView(): b1_2<*, *>.() -> Unit = {}

    override fun a2(): b1_2<*, *>.() -> Unit = buildPageView()

    /** reads the page's own parameters; called on create, once pageInfo is parsed and before the view is built */
    open fun readPageParams() {}

    /** the page became visible (the native side's viewDidAppear), with that event's data */
    open fun onPageAppear(pagerId: String, pageData: JsonObject2) {}

    override fun j3(data: JsonObject2) {
        super.j3(data)
        nightModel = data.optBooleanOrNull("isNightMode")
    }

    /**
     * Keeps a value already set by j3 and falls back to "isNightMode" from n().k() only when none
     * is set. The result is nightModel!!, so one of the two sources must supply a value.
     */
    open fun resolveNightMode(): Boolean {
        val current = nightModel
        if (current == null) {
            val inject = n().k().optBooleanOrNull("isNightMode")
            nightModel = inject
        }
        return nightModel!!
    }

    companion object {
        private const val TAG = "BasePager"
    }

    open fun closePage(animated: Boolean = true) {
        val pageName = pageInfo?.pageName ?: ""
        val router = pageInfo?.router ?: ""
        val pageType = pageInfo?.pageType ?: ""
        KLog.i(TAG, "[closePage] page: $pageName, router: $router  pageType: $pageType")
        bridgeModule.closePage(pageName, router, pageType, animated)
    }

    fun fxResourceUrl(path: String): String = "res://fx?$path"
    fun ktvResourceUrl(path: String): String = "res://ktv?$path"

    /**
     * 判断是否禁用等比换算
     */
    fun isScaleDisabled(): Boolean {
        // iPad pages get their sizes back unscaled from kgADWSupportH.
        return pageInfo?.isIPad == true
    }

    /**
     * 根据屏幕尺寸进行等比换算
     * @param value 原始尺寸
     * @param designShortSide 设计稿的短边尺寸
     * @return 换算后的尺寸
     */
    fun kgADWSupportH(value: Float, designShortSide: Float = 375f): Float {
        // 禁用开关
        if (isScaleDisabled()) return value

        // 获取当前尺寸，为 0 时取备用值
        val screenWidth = if (n().e() == 0f) n().j() else n().e()
        val screenHeight = if (n().d() == 0f) n().i() else n().d()
        val currentMinEdge = min(screenWidth, screenHeight)

        // 防御性检查：避免非法值导致返回 NaN/Infinity
        if (currentMinEdge <= 0f || designShortSide <= 0f) {
            return value
        }

        // For a 414x896 screen and a 375 design, the factor is 414/375 = 1.104, so a value of 10
        // becomes 11.04.
        val scaleFactor = currentMinEdge / designShortSide

        // Adding 0.5 and truncating rounds to the nearest whole number for non-negative results,
        // so 11.04 becomes 11.
        return (value * scaleFactor + 0.5f).toInt().toFloat()
    }

    open fun interceptBackPress(): Boolean = false
    open fun interceptRestore(): Boolean = false

    override fun onReceivePagerEvent(pagerEvent: String, eventData: JsonObject2) {
        super.onReceivePagerEvent(pagerEvent, eventData)
        KLog.i(TAG, "onReceivePagerEvent: $pagerEvent with: $eventData")
        // Events not listed here get only the super call and the log.
        when (pagerEvent) {
            // 尺寸与配置变化无需处理
            "onConfigChanged", "rootViewSizeDidChanged" -> {
            }
            "viewDidAppear" -> onPageAppear(pagerId, eventData)
            "onBackPressed" -> {
                // The default interceptBackPress returns false, so the page closes with animation.
                // A subclass returns true to keep it open.
                if (!interceptBackPress()) {
                    closePage()
                }
            }
            "restoreInstanceState" -> {
                // restoreInstanceState follows the same rule: the page closes unless
                // interceptRestore returns true.
                if (!interceptRestore()) {
                    closePage()
                }
            }
        }
    }

    fun getPageInfo(): PageInfo2? = pageInfo

    /**
     * Each call builds a new map with new module instances, keyed by the names they are registered
     * under.
     */
    override fun y2(): Map<String, Module>? = HashMap<String, Module>().apply {
        put("HRBridgeModule", HrBridgeModule())
        put("KKLocalFileModule", LocalFileModule())
        put("KKNetworkModule", NetworkModule())
        put("KKUserModule", UserModule())
        put("KKReportModule", ReportModule())
        put("KKFxModule", FxModule())
        put("KKKgModule", NavigationModule())
        put("KKCylevelModule", CylevelModule())
        put("KKKgTeenagerModule", TeenagerModule())
        put("KRCalendarModule", CalendarModule())
        put("KKTraceModule", TraceModule())
    }

    /**
     * Casts the module that t("KRNotifyModule") returns to NotifyModule. eventData defaults to an
     * empty JsonObject2.
     */
    fun sendNotify(eventName: String, eventData: JsonObject2 = JsonObject2()) {
        (t("KRNotifyModule") as NotifyModule).postNotify(eventName, eventData)
    }
}
