/*
 * Sets up a Kuikly-based rendering runtime for the app. The one-time init first puts host adapters
 * on CallbackRegistry, then service objects and named bridge plugins on BridgeRegistry, and then
 * configures the Shiply native runtime. The runtime is skipped when the switch-config mode is 1.
 * Separately, setPropHandler, registerModules and registerViews hand a render export a prop
 * handler, named module factories and named view factories. The prop handler halves the touch slop
 * of KRRecyclerView lists through reflection. State shared across calls is the initialized flag
 * and the fields written on BridgeRegistry.
 */
package app.jalderel

import android.app.Application
import android.content.Context
import android.util.Log
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import app.bridge2.AppInfoPlugin
import app.bridge2.ClosePagePlugin
import app.bridge2.DialogPlugin
import app.bridge2.MmkvPlugin
import app.bridge2.OpenHalfPlugin
import app.bridge2.OpenJalderelPlugin
import app.bridge2.OpenPagePlugin
import app.bridge2.OpenUrlPlugin
import app.bridge2.OrientationPlugin
import app.bridge2.PlayerPlugin
import app.bridge2.SongActionPlugin
import app.bridge2.StatusBarPlugin
import app.bridge2.ToastPlugin
import app.config.DynamicConfig
import app.context2.AppState
import app.jalderel.adapter.JalderelAppServiceImpl
import app.jalderel.adapter.JalderelFileServiceImpl
import app.jalderel.adapter.JalderelStatisticServiceImpl
import app.jalderel.module.JalderelLogModule
import app.jalderel.module.JalderelPageModule
import app.jalderel.module.JalderelReportModule
import app.jalderel.module.JalderelTraceModule
import app.jalderel.module.UserInfoModule
import app.jalderel.module.CylevelModule
import app.jalderel.render2.CallbackRegistry
import app.jalderel.res.ShiplyParams
import app.resources6.BridgeRegistry
import app.runtime.RaftTaskStarter
import app.runtime.ShiplyConfigReader
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.preferences.SharedPreferencesForeProcess
import com.zaltatro.common.widget.jalderel.KGJalderelWidgetCreator
import com.zaltatro.jalderel.android.service.KKNetworkService
import com.zaltatro.jalderel.android.widget.KGImageBlurView
import com.zaltatro.jalderel.android.widget.KKLottieAnimationView
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerView
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewPropExternalHandler
import com.lordaren.jalderel.common.knative.IJalderelInit
import com.lordaren.jalderel.common.knative.jalderel.module.KKLocalFileModule
import com.lordaren.jalderel.common.knative.jalderel.plugin.LocalAssetPlugin
import java.util.concurrent.atomic.AtomicBoolean
import jalderel.runtime.ShiplyNativeMgr
import evvenex.JalderelImageAdapter
import evvenex.JalderelLogAdapter
import evvenex.JalderelRouterAdapter
import evvenex.JalderelThreadAdapter
import evvenex.JalderelUncaughtHandler
import evvenex.PagViewAdapter
import galderel.ResourceHub

/**
 * JalderelInitializer：Jalderel/Shiply 初始化核心
 *
 * 职责：
 *  - 注册 Jalderel 模块和自定义 View
 *  - 配置 TouchSlop handler（设置 scaledTouchSlop）
 *  - 初始化 Shiply NativeMgr（IJalderelInit 实现）
 *  - 注册宿主功能处理器（图片、日志、路由、线程等）
 *  - 注册 Jalderel 框架服务和桥接方法
 */
object JalderelInitializer : IJalderelInit {

    /**
     * Flips to true on the first init call and is never reset, so the registrations below happen
     * once per process.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * TouchSlop PropHandler — 将 RecyclerView 的 mTouchSlop 设为系统 scaledTouchSlop 的一半。
     * 仅处理 prop "enableSmallSlop" 且 view 实例为 KRRecyclerView。
     */
    class TouchSlopPropHandler : IKuiklyRenderViewPropExternalHandler {
        // Returns true for every view and every key.
        override fun c(view: IKuiklyRenderViewExport, key: String): Boolean {
            return true
        }

        // Handles only the prop enableSmallSlop on a KRRecyclerView. Every other view, or any
        // other key, returns false.
        override fun e(view: IKuiklyRenderViewExport, propKey: String, propValue: Any): Boolean {
            val instance = view.k()
            if (instance !is KRRecyclerView) {
                return false
            }
            if (propKey == "enableSmallSlop") {
                // A non-Boolean value fails this cast with ClassCastException. The cast sits
                // before the try block, so that exception is not caught here.
                propValue as Boolean
                try {
                    // If the view has no activity, the !! throws NullPointerException. The catch
                    // below takes it and logs the failure.
                    val currentActivity = view.getActivity()!!
                    // Integer division rounds down, so a scaledTouchSlop of 16 gives 8 and 15
                    // gives 7.
                    val rawSlop = ViewConfiguration.get(currentActivity).scaledTouchSlop / 2
                    // getDeclaredField finds only fields declared by that exact class, so
                    // mTouchSlop is looked up on RecyclerView rather than on the subclass.
                    val mTouchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
                    mTouchSlopField.setAccessible(true)
                    mTouchSlopField.set(instance, rawSlop)
                    // The field named F on KRRecyclerView is also set to true by reflection, right
                    // after the slop is written.
                    val Ffield = KRRecyclerView::class.java.getDeclaredField("F")
                    Ffield.setAccessible(true)
                    Ffield.set(instance, true)
                    Log.d("jdoe", "set scaledTouchSlop")
                } catch (e: Exception) {
                    // Any reflection failure, such as a missing field or a denied access, ends
                    // here. The list keeps its earlier slop.
                    Log.e("jdoe", "set scaledTouchSlop fail")
                }
                // True is returned whether or not the reflection succeeded, so the prop counts as
                // handled either way.
                return true
            }
            return false
        }
    }

    // ========== IJalderelInit 接口实现 ==========

    /**
     * Jalderel/Shiply 初始化入口，仅首次调用生效。
     *
     * 执行注册宿主处理器、服务、桥接方法等必要初始化操作。
     */
    override fun init() {
        // compareAndSet lets only one caller run the body, even when threads race. The flag is set
        // before any work, so if a later step throws, the next call will not retry.
        if (initialized.compareAndSet(false, true)) {
            BridgeRegistry.noOp()
            // 注册 Shiply 框架的功能扩展处理
            registerHostHandlers()
            // 注册基础服务组件
            registerServices()
            // 注册 Jalderel 与前端交互的桥接方法
            registerBridgeMethods()
            // 初始化 Shiply 运行时
            initRuntime(
                /* testEnv */
                SharedPreferencesForeProcess.isSwitchShiplyTest(),
                AppState.getApplication()
            )
        }
    }

    /**
     * 注册各种功能扩展处理器
     */
    private fun registerHostHandlers() {
        // Six adapters go onto CallbackRegistry before any service or plugin is registered.
        CallbackRegistry.setImageAdapter(JalderelImageAdapter)
        CallbackRegistry.setLogAdapter(JalderelLogAdapter)
        CallbackRegistry.setPagViewAdapter(PagViewAdapter)
        CallbackRegistry.setUncaughtExceptionHandlerAdapter(JalderelUncaughtHandler)
        CallbackRegistry.setRouterAdapter(JalderelRouterAdapter)
        CallbackRegistry.setThreadAdapter(JalderelThreadAdapter)
    }

    /**
     * 注册基础服务
     */
    private fun registerServices() {
        // Each service is a fresh instance assigned to a BridgeRegistry field. init runs once, so
        // each field is written once from here.
        BridgeRegistry.fileService = JalderelFileServiceImpl()
        BridgeRegistry.networkService = KKNetworkService()
        BridgeRegistry.statisticService = JalderelStatisticServiceImpl()
        BridgeRegistry.appService = JalderelAppServiceImpl()
    }

    /**
     * 注册桥接方法
     */
    private fun registerBridgeMethods() {
        // App Info
        BridgeRegistry.registerPlugin("getAppInfo", AppInfoPlugin)
        // AppInfoPlugin is referenced as an object, so getAppInfo and getKGConfig share the same
        // instance.
        BridgeRegistry.registerPlugin("getKGConfig", AppInfoPlugin)

        // Page
        BridgeRegistry.registerPlugin("changeOrientation", OrientationPlugin())
        // Each page-related name gets its own newly built plugin instance.
        BridgeRegistry.registerPlugin("closePage", ClosePagePlugin())
        BridgeRegistry.registerPlugin("openHalf", OpenHalfPlugin())
        BridgeRegistry.registerPlugin("openJalderel", OpenJalderelPlugin())
        BridgeRegistry.registerPlugin("openPage", OpenPagePlugin())

        // Toast
        BridgeRegistry.registerPlugin("toast", ToastPlugin())

        // Assets
        BridgeRegistry.registerPlugin("readAssetFile", LocalAssetPlugin())

        // Music
        BridgeRegistry.registerPlugin("playMusic", PlayerPlugin())
        // playMusic and addToPlayList each get a separate PlayerPlugin. Unlike the song actions
        // below, any state kept in one is not seen by the other.
        BridgeRegistry.registerPlugin("addToPlayList", PlayerPlugin())

        // Song actions
        val songActionPlugin = SongActionPlugin()
        // All four song-action names share the single instance created above.
        BridgeRegistry.registerPlugin("addToMyFav", songActionPlugin)
        BridgeRegistry.registerPlugin("removeFromMyFav", songActionPlugin)
        BridgeRegistry.registerPlugin("getMusicLibFavStatusBatch", songActionPlugin)
        BridgeRegistry.registerPlugin("openSongMore", songActionPlugin)

        // Open URL
        BridgeRegistry.registerPlugin("openWebPage", OpenUrlPlugin())

        // MMKV
        BridgeRegistry.registerPlugin("mmkvPutString", MmkvPlugin())
        // mmkvGetString gets a different MmkvPlugin instance from mmkvPutString.
        BridgeRegistry.registerPlugin("mmkvGetString", MmkvPlugin())

        // Dialog
        BridgeRegistry.registerPlugin("showCommonDialog", DialogPlugin())

        BridgeRegistry.registerPlugin("setStatusBarStyle", StatusBarPlugin())
    }

    /**
     * 初始化 Shiply 运行时
     */
    private fun initRuntime(testEnv: Boolean, context: Application?) {
        // With no Application, moduleService is never set and the runtime never starts. The
        // initialized flag is already true, so a later init will not try again.
        if (context == null) return
        // The loadAotFirst switch is read as an int. Only the value 1 stops the runtime setup
        // below.
        val mode = SwitchConfig.getInstance().getInt(CommonConfigKeys.Shiply.loadAotFirst)
        val dynamicConfig = DynamicConfig()
        val dConfig = DynamicConfig.AotConfig()
        dConfig.isAotFirst = mode
        dynamicConfig.dynamicConfig = dConfig
        // moduleService is assigned before the mode check, so it is set for every mode, including
        // 1.
        BridgeRegistry.moduleService = dynamicConfig
        // For example, mode 1 leaves moduleService holding isAotFirst = 1 and returns. Mode 0 goes
        // on to configure and start ShiplyNativeMgr.
        if (1 == mode) {
            // 模式为 1 时不初始化 Shiply 运行时
            return
        }

        // appId and bizKey are read and passed into ShiplyParams. setConfig runs before init, so
        // the runtime starts with them in place.
        val appId = ShiplyConfigReader.readPrimaryConfig()
        val bizKey = ShiplyConfigReader.readSecondaryConfig()
        ShiplyNativeMgr.setConfig(ShiplyParams(appId, bizKey))
        // ShiplyNativeMgr.init fetches no config, so no fetchConfig flag is passed.
        ShiplyNativeMgr.init(
            /* context = */ context,
        )
        // The RaftTaskStarter is registered with ResourceHub.main only after ShiplyNativeMgr.init
        // has run.
        val raftTaskStarter = RaftTaskStarter()
        ResourceHub.main.register(raftTaskStarter)
        // The test-environment flag comes from the earlier SharedPreferencesForeProcess check and
        // is applied last.
        ShiplyNativeMgr.setTestEnv(testEnv)
    }

    // ========== IKuiklyRenderExport 注册方法 ==========
    fun setPropHandler(ktRenderExport: IKuiklyRenderExport) {
        // A new TouchSlopPropHandler is created on each call and handed to the export through d.
        ktRenderExport.d(TouchSlopPropHandler())
    }

    /**
     * Each module name is paired with a lambda, so a new module object is built every time that
     * lambda is invoked.
     */
    fun registerModules(ktRenderExport: IKuiklyRenderExport) {
        ktRenderExport.h("KKLocalFileModule") { createLocalFileModule() }
        ktRenderExport.h("KKUserModule") { createUserModule() }
        ktRenderExport.h("KKReportModule") { createReportModule() }
        ktRenderExport.h("KKLogModule") { createLogModule() }
        // The name KKKgModule maps to JalderelPageModule, through createKgModule.
        ktRenderExport.h("KKKgModule") { createKgModule() }
        // The name comes from the module class itself, so it stays in step with CylevelModule.
        ktRenderExport.h(CylevelModule.getModuleName()) { createCylevelModule() }
        ktRenderExport.h("KKTraceModule") { createTraceModule() }
    }

    /**
     * Each view name is paired with a lambda that builds a new view from the Context it is given.
     */
    fun registerViews(ktRenderExport: IKuiklyRenderExport) {
        ktRenderExport.renderViewExport("KKKGLoadingMoreView", { context -> createLoadMoreView(context) })
        // The loading, status and load-more names all come from KGJalderelWidgetCreator and differ
        // only in their WidgetType.
        ktRenderExport.renderViewExport("KKKGLoadingView", { context -> createCommonLoadingView(context) })
        ktRenderExport.renderViewExport("KKKGStatusView", { context -> createStatusView(context) })
        ktRenderExport.renderViewExport("KRBlurView", { context -> createBlurView(context) })
        ktRenderExport.renderViewExport("KKLottieAnimationView", { context -> createLottieView(context) })
    }

    // Module factories
    private fun createKgModule() = JalderelPageModule()
    /**
     * These private one-line factories are reached only through the lambdas in registerModules.
     */
    private fun createLogModule() = JalderelLogModule()
    private fun createReportModule() = JalderelReportModule()
    private fun createUserModule() = UserInfoModule()
    private fun createLocalFileModule() = KKLocalFileModule()
    private fun createTraceModule() = JalderelTraceModule()
    private fun createCylevelModule() = CylevelModule()

    // View factories
    private fun createLottieView(context: Context) = KKLottieAnimationView(context)
    /**
     * The blur view is registered under the name KRBlurView in registerViews.
     */
    private fun createBlurView(context: Context) = KGImageBlurView(context)
    private fun createStatusView(context: Context) =
        KGJalderelWidgetCreator.createWidget(KGJalderelWidgetCreator.WidgetType.STATUS, context)

    private fun createCommonLoadingView(context: Context) =
        KGJalderelWidgetCreator.createWidget(KGJalderelWidgetCreator.WidgetType.COMMON_LOADING, context)

    private fun createLoadMoreView(context: Context) =
        KGJalderelWidgetCreator.createWidget(KGJalderelWidgetCreator.WidgetType.LOAD_MORE, context)
}
