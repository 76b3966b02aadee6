/*
 * Wraps an optional outer KuiklyRenderViewDelegatorDelegate and forwards most render callbacks to
 * it, using the superclass defaults when the outer delegate is null or returns null. Startup runs
 * through resolveRouterInfo, which reads routing from the launch Bundle, stores it in routerInfo
 * and calls loadPage. The loader callback then posts a JVM or DEX PageConfig to pageConfig. The
 * execute mode, page params and status bar handling all read that stored routing and config. Back
 * presses reach the page only after the content view callback has set contentCreated.
 */
package app.jalderel.render

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.util2.GsonHolder
import app.util2.WindowUtil

import app.bridge.CallStage

import app.jalderel.builtin.BatchValidator
import app.jalderel.builtin.CacheRecommendReceiver
import app.jalderel.context.JalderelClassLoader
import app.jalderel.launch.LaunchData
import app.jalderel.mode.modeName
import app.jalderel.module.HRBridgeModule
import app.jalderel.module.KKNativeEventModule
import app.jalderel.module.KKNetworkModule
import app.jalderel.performance.PerformanceData
import app.jalderel.performance.PerformanceMonitorType
import app.jalderel.renderer.JalderelRenderTarget
import app.jalderel.res.ResLoadResult
import app.resources6.BridgeRegistry

import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.context.c_2
import com.tencent.kuikly.core.render.android.context.d_2
import com.tencent.kuikly.core.render.android.context.f_2
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewDelegatorDelegate
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import com.lordaren.jalderel.common.knative.data.getStatusStyle
import com.lordaren.jalderel.common.knative.data.isHideStatus
import com.lordaren.jalderel.common.knative.jalderel.config.PageConfig
import com.lordaren.jalderel.common.knative.jalderel.data.ShiplyResLoadConfig
import com.lordaren.jalderel.common.knative.jalderel.module.KKLocalFileModule

import device.screen.ScreenInfoReporter
import jalderel.log.JalderelLogger
import jalderel.runtime.LoaderFactory

/**
 * A null delegate is allowed; every forwarding call then falls back to the superclass default or
 * does nothing.
 */
class JalderelRenderViewDelegate(private val delegate: KuiklyRenderViewDelegatorDelegate?) : KuiklyRenderViewDelegatorDelegate {

    /**
     * Set only by resolveRouterInfo; while null, loadPage posts a default JVM config and
     * getPageName returns its fallback.
     */
    private var routerInfo: JalderelRouterInfo? = null

    /**
     * Filled only when routing came from a URL; buildPageParams writes "p" and "p_ext" into this
     * same map in place.
     */
    private var dataMap: MutableMap<String, String>? = null

    /** 页面是否初始化完成 */
    private var contentCreated = false

    /**
     * Set directly by loadPage when there is no routing, which LiveData allows only on the main
     * thread; the loader callback uses postValue instead.
     */
    private val pageConfigData = MutableLiveData<PageConfig>()
    val pageConfig: LiveData<PageConfig> = pageConfigData

    /**
     * Fed by the loader's onProgress through postProgress.
     */
    private val progressData = MutableLiveData<Float>()
    private val progress: LiveData<Float> = progressData

    /**
     * 和客户端通信的通道
     */
    val bridge: JalderelRenderTarget = JalderelRenderTarget(this)

    override fun useHostDisplayMetrics(): Boolean = super.useHostDisplayMetrics()

    /**
     * 执行模式
     */
    override fun coreExecuteMode(): c_2 {
        // Logs the resolved mode on every call, so each query leaves a log line.
        return resolveExecuteMode().also {
            JalderelLogger.info(TAG, "ExecuteCode: $it")
        }
    }

    override fun coreExecuteModeX(): d_2 = super.coreExecuteModeX()

    override fun getJalderelClassLoader(classLoaderName: String): JalderelClassLoader? {
        return super.getJalderelClassLoader(classLoaderName)
    }

    /**
     * Jalderel Class HotReplace
     */
    override fun enableContextReplace(): Boolean = super.enableContextReplace()

    /**
     * 开启预加载 Jalderel 类
     */
    override fun enablePreloadCoreClassInDexMode(): Boolean {
        // The outer delegate's answer wins; the superclass default is used only when the delegate
        // is null.
        return delegate?.enablePreloadCoreClassInDexMode() ?: super.enablePreloadCoreClassInDexMode()
    }

    override fun enablePreloadClass(): Boolean = super.enablePreloadClass()

    // 同步/异步 发送事件 true 同步 false 异步
    override fun syncSendEvent(event: String): Boolean = super.syncSendEvent(event)

    override fun syncRenderingWhenPageAppear(): Boolean {
        return delegate?.syncRenderingWhenPageAppear() ?: super.syncRenderingWhenPageAppear()
    }

    /**
     * 底层页面加载完成状态通知
     */
    override fun onPageLoadComplete(
        loadSucceed: Boolean,
        errorReason: CallStage?,
        executeMode: d_2
    ) {
        // Only the c_2 overload below reaches the outer delegate; this d_2 overload goes to the
        // superclass alone.
        super.onPageLoadComplete(loadSucceed, errorReason, executeMode)
    }

    override fun onPageLoadComplete(
        isSucceed: Boolean,
        errorReason: CallStage?,
        executeMode: c_2
    ) {
        // Forwarded only, with no superclass call, so nothing happens when delegate is null.
        delegate?.onPageLoadComplete(isSucceed, errorReason, executeMode)
    }

    /**
     * 底层未Hook且未处理的崩溃回调
     */
    override fun onUnhandledException(
        throwable: Throwable,
        callStage: CallStage,
        executeMode: d_2
    ) {
        super.onUnhandledException(throwable, callStage, executeMode)
    }

    override fun onUnhandledException(
        throwable: Throwable,
        errorReason: CallStage,
        executeMode: c_2
    ) {
        // As with page load, only the c_2 overload of this callback is passed to the outer
        // delegate.
        delegate?.onUnhandledException(throwable, errorReason, executeMode)
    }


    override fun onGetLaunchData(launchData: LaunchData) {
        delegate?.onGetLaunchData(launchData)
    }

    override fun onGetPerformanceData(performanceData: PerformanceData) {
        delegate?.onGetPerformanceData(performanceData)
    }

    override fun performanceMonitorTypes(): List<PerformanceMonitorType> {
        return delegate?.performanceMonitorTypes() ?: super.performanceMonitorTypes()
    }

    override fun onJalderelRenderViewCreated() {
        super.onJalderelRenderViewCreated()
        JalderelLogger.info(TAG, "[onJalderelRenderViewCreated]")
        // The superclass runs first, then logging, then the outer delegate.
        delegate?.onJalderelRenderViewCreated()
    }

    override fun onJalderelRenderContentViewCreated() {
        super.onJalderelRenderContentViewCreated()
        JalderelLogger.info(TAG, "[onJalderelRenderContentViewCreated]")
        // Once true, handleBackPressed starts sending back presses to the page.
        contentCreated = true
        // BridgeRegistry is reset before the outer delegate hears of the content view.
        reportContentCreated()
        delegate?.onJalderelRenderContentViewCreated()
    }

    override fun registerExternalModule(jalderelRenderExport: IKuiklyRenderExport) {
        JalderelLogger.info(TAG, "[registerExternalModule]")
        super.registerExternalModule(jalderelRenderExport)
        // Registers six modules under fixed names; "KRNotifyModule" maps to CacheRecommendReceiver
        // and "KRNetworkModule" to BatchValidator. The outer delegate registers its own modules
        // after these.
        jalderelRenderExport.h("HRBridgeModule") {
            HRBridgeModule()
        }
        jalderelRenderExport.h("KKNetworkModule") {
            KKNetworkModule()
        }
        jalderelRenderExport.h("KRNotifyModule") {
            CacheRecommendReceiver()
        }
        jalderelRenderExport.h("KRNetworkModule") {
            BatchValidator()
        }
        jalderelRenderExport.h("KKLocalFileModule") {
            KKLocalFileModule()
        }
        jalderelRenderExport.h("KKNativeEventModule"){
            KKNativeEventModule()
        }
        delegate?.registerExternalModule(jalderelRenderExport)
    }

    override fun registerExternalRenderView(jalderelRenderExport: IKuiklyRenderExport) {
        JalderelLogger.info(TAG, "[registerExternalRenderView]")
        super.registerExternalRenderView(jalderelRenderExport)
        delegate?.registerExternalRenderView(jalderelRenderExport)
    }

    /**
     * No superclass call here; with a null delegate nothing is registered.
     */
    override fun registerTDFModule(tdfModuleExport: IKuiklyRenderExport) {
        delegate?.registerTDFModule(tdfModuleExport)
    }

    override fun registerViewExternalPropHandler(jalderelRenderExport: IKuiklyRenderExport) {
        delegate?.registerViewExternalPropHandler(jalderelRenderExport)
    }

    override fun softInputMode(): Int? {
        return delegate?.softInputMode() ?: super.softInputMode()
    }

    /*********************************************************************************************/

    /**
     * 处理启动时处理动态链接
     */
    fun resolveRouterInfo(context: Context, arguments: Bundle?): JalderelRouterInfo? {
        BridgeRegistry.noOp()
        // The Bundle string takes precedence; the URL key is read only when that string yields no
        // routing.
        var rs = routerInfoFromBundle(arguments)
        if (rs == null) {
            rs = routerInfoFromUrl(arguments)
        }
        // Replaces any earlier routing even when both sources gave null, and loadPage then posts
        // the default JVM config.
        routerInfo = rs
        JalderelLogger.info(TAG, "JalderelRouterInfo: $rs")
        loadPage(context)
        return rs
    }

    fun handleBackPressed(): Boolean {
        JalderelLogger.info(TAG, "onBackPressed")
        // Returning false before the content exists lets the caller handle the back press itself.
        if (!contentCreated) {
            JalderelLogger.info(TAG, "onBackPressed but content did load")
            return false
        }
        // The event goes out first; the result then comes from the bridge's own onBackPressed.
        bridge.sendEvent("onBackPressed", emptyMap())
        return bridge.onBackPressed()
    }

    /**
     * 当前页面名，没有路由信息时返回默认值
     */
    fun getPageName(default: String = ""): String {
        // With no routing, getPageName("home") returns "home"; with routing but a null pageName it
        // also returns the default.
        return routerInfo?.pageName ?: default
    }

    /*********************************************************************************************/

    private fun resolveExecuteMode(): c_2 {
        // The order is the posted config's mode, then the outer delegate, then JVM, so a delegate
        // returning DEX applies only until a config is posted.
        val executeMode = pageConfigData.value?.mode
        if (executeMode != null) return executeMode
        val delegateExecuteMode = delegate?.coreExecuteMode()
        if (delegateExecuteMode != null) return delegateExecuteMode
        // 默认走JVM
        return c_2.JVM
    }

    /**
     * 从启动参数中的路由信息解析
     */
    private fun routerInfoFromBundle(arguments: Bundle?): JalderelRouterInfo? {
        if (arguments == null) return null
        // A missing key becomes "", which parseWithString still receives, but takeIf then discards
        // the result, so an empty string always gives null.
        val routerInfo = arguments.getString("Key.JalderelRouterInfo") ?: ""
        JalderelLogger.info(TAG, "KeyRouterInfo: $routerInfo")
        return JalderelRouterInfo.parseWithString(routerInfo)?.takeIf { routerInfo.isNotEmpty() }?.apply {
            // The raw string is kept so buildPageParams can send it as "p", and the page name
            // doubles as the resource id.
            original = routerInfo
            shiplyResLoadConfig = ShiplyResLoadConfig(
                shiplyResId = pageName
            )
        }
    }

    /**
     * 从启动参数中的路由URL解析
     */
    private fun routerInfoFromUrl(arguments: Bundle?): JalderelRouterInfo? {
        if (arguments == null) return null
        // Without a URL key the method returns null and dataMap keeps its earlier value.
        val uri = arguments.getString("Key.JalderelRouterUrl") ?: return null
        val info = BridgeRegistry.parseRouterInfo(uri)
        // dataMap is replaced by the parsed map, or becomes null when parsing gives no info.
        dataMap = info?.dataMap as MutableMap<String, String>?
        return info
    }

    fun buildPageParams(activity: Activity): Map<String, String> {
        // When dataMap exists it is mutated here, so repeated calls overwrite the same "p" and
        // "p_ext" entries.
        val hashMap = dataMap ?: LinkedHashMap()
        hashMap["p"] = routerInfo?.original ?: ""
        val extra = routerInfo?.extra
        if (extra != null) {
            // exeMode follows the currently posted config and is null before any config arrives.
            extra.exeMode = pageConfigData.value?.modeName()
        }
        // A serialization failure is logged, and "p_ext" is then sent as an empty string.
        val extraToJson = try {
            GsonHolder.plainGson.toJson(extra)
        } catch (e: Exception) {
            JalderelLogger.errorWithThrowable("JSON", "toJson failed!", e)
            null
        }

        hashMap["p_ext"] = extraToJson.orEmpty()
        // Map plus builds a new map in which commonParams values replace page entries that share a
        // key.
        return hashMap + BridgeRegistry.commonParams
    }

    /**
     * 加载页面
     */
    fun loadPage(context: Context) {
        // Without routing, a JVM config with an empty path is set at once and no loader runs.
        val routerInfo = routerInfo ?: run {
            // 默认走JVM
            pageConfigData.value = PageConfig(c_2.JVM, "")
            return
        }
        // The loader is chosen from the routing, and a null path from its callback becomes ""
        // before onPrepareLoaded.
        LoaderFactory.getLoaderCase(routerInfo).load(
            context = context,
            params = routerInfo,
            onProgress = ::postProgress,
            callback = { success, path, message, resLoadResult ->
                onPrepareLoaded(routerInfo, this, success, path.orEmpty(), message, resLoadResult)
            }
        )
    }

    /**
     * ref is always this instance; the config is posted because the loader callback may arrive off
     * the main thread.
     */
    private fun onPrepareLoaded(
        routerInfo: JalderelRouterInfo,
        ref: JalderelRenderViewDelegate,
        loadPageSuccess: Boolean,
        filePath: String,
        message: String?,
        resLoadResult: ResLoadResult?
    ) {
        JalderelLogger.info(TAG, "Jalderel load success:$loadPageSuccess path:$filePath, ctx:$resLoadResult")
        // With path "" and a page name that f_2.a_2.a accepts, the result is PageConfig(JVM, "",
        // null, result); any non-empty path gives DEX with that path and the loader's message.
        if (filePath.isEmpty()) {
            // JVM模式
            if (!f_2.a_2.a(routerInfo.pageName.orEmpty())) {
                JalderelLogger.info(TAG, "Jalderel prepareLoad fail pageName:${routerInfo.pageName}")
                ref.pageConfigData.postValue(null)
            } else {
                JalderelLogger.info(TAG, "Jalderel prepareLoad JVM")
                ref.pageConfigData.postValue(PageConfig(c_2.JVM, filePath, null, resLoadResult))
            }
        } else {
            // DEX模式
            JalderelLogger.info(TAG, "Jalderel prepareLoad DEX")
            ref.pageConfigData.postValue(PageConfig(c_2.DEX, filePath, message, resLoadResult))
        }
    }

    /**
     * postValue lets the loader report from any thread; values posted before the main thread runs
     * collapse to the last one.
     */
    private fun postProgress(progress: Float) {
        progressData.postValue(progress)
    }

    /**
     * Called from onJalderelRenderContentViewCreated once the content view exists.
     */
    fun reportContentCreated() {
        BridgeRegistry.reset()
    }

    fun onRestoreState() {
        JalderelLogger.info(TAG, "onRestoreInstanceState")
        bridge.sendEvent("restoreInstanceState", emptyMap())
    }

    fun onConfigChanged(context: Context, newConfig: Configuration) {
        val arguments = LinkedHashMap<String, String>()
        // The reporter fills the map with display metrics and orientation, and the map is then
        // sent to the page as the onConfigChanged event.
        ScreenInfoReporter.putDisplayMetric(context, arguments)
        ScreenInfoReporter.putScreenOrientation(newConfig, arguments)
        bridge.sendEvent("onConfigChanged", arguments)
    }

    /**
     * 处理全屏异化的状态栏样式
     */
    fun applyStatusBarStyle(window: Window?, light: Boolean) {
        // getStatusStyle is called on the nullable routerInfo; styles other than the two below
        // leave the window unchanged.
        when (routerInfo.getStatusStyle()) {
            "transparent" -> WindowUtil.setStatusBarTransparent(window, light)
            "translucent" -> WindowUtil.setStatusBarTranslucent(window)
        }
    }

    /**
     * 处理全屏异化
     */
    fun applyHideStatusBar(window: Window?) {
        // The fullscreen flag is only ever added here, and a null window is skipped.
        if (routerInfo?.container?.isHideStatus() == true) {
            JalderelLogger.info(TAG, "[setFullScreenHideStatus] set hide status")
            window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    companion object {
        const val TAG = "JalderelRenderViewDelegate"
    }
}
