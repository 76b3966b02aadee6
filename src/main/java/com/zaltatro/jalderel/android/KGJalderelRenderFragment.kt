/*
 * Shows a Jalderel page inside a dialog fragment. The companion factories reject an unusable
 * activity and pack the page URL or the serialized router info into the arguments. They then size
 * and style a DialogConfig from the router container and the screen, and show the fragment at
 * once. onCreateDialog builds the window from that config, and onCreateView sets up the loading
 * and error overlays, which follow the delegate's loadState, before handing the render container
 * to JalderelRenderFragmentDelegate. The lifecycle and render callbacks pass to the interface
 * defaults and the delegate, and the registration hooks add JalderelInitializer's modules and
 * views plus two custom views.
 */
package com.zaltatro.jalderel.android

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.zaltatro.common.R
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.widget.KGLoadingViewHelper
import com.zaltatro.common.widget.jalderel.KGJalderelWidgetCreator
import com.zaltatro.jalderel.android.widget.KKLottieAnimationView
import com.zaltatro.jalderel.android.widget.KKStarLevelView
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.context.c_2
import com.tencent.kuikly.core.render.android.context.d_2
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewDelegatorDelegate
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import com.lordaren.jalderel.common.knative.data.dialogGravity
import com.lordaren.jalderel.common.knative.data.heightRatio
import com.lordaren.jalderel.common.knative.data.isDimBehind
import com.lordaren.jalderel.common.knative.data.widthRatio
import com.lordaren.jalderel.common.knative.data.windowAnimStyle
import com.lordaren.jalderel.common.knative.jalderel.delegate.JalderelRenderFragmentDelegate

import app.jalderel.render.LoadState
import app.jalderel.JalderelInitializer
import app.jalderel.BottomSheetStyles
import app.jalderel.context.JalderelClassLoader
import app.bridge.CallStage
import app.resources6.BridgeRegistry
import app.util2.isPortrait
import jalderel.log.JalderelLogger
import screen.ScreenHelper
import app.jalderel.launch.LaunchData
import app.jalderel.performance.PerformanceData
import app.jalderel.performance.PerformanceMonitorType

/**
 * Most KuiklyRenderViewDelegatorDelegate overrides only call the interface default through
 * super<KuiklyRenderViewDelegatorDelegate>, and some also notify fragmentDelegate or
 * JalderelInitializer.
 */
class KGJalderelRenderFragment : DialogFragment(), KuiklyRenderViewDelegatorDelegate {
    /**
     * Picks the final size from the container's four animation fields, where -1 means unset, and
     * falls back to the computed width and height. The container is written back, so a later call
     * with the same router info reuses these values, and a null routerInfo uses a fresh Container.
     * Example in portrait: width ratio 1f gives -1 (MATCH_PARENT), and height ratio 0.6 on 2000 px
     * gives 1200. enterAnimation then becomes -1 and exitAnimation 1200, so the dialog is
     * MATCH_PARENT by 1200.
     */
    fun configDialog(context: Context, dialogConfig: DialogConfig, routerInfo: JalderelRouterInfo?) {
        val containerConfig = routerInfo?.container ?: JalderelRouterInfo.Container()
        var width = calcDialogWidth(context, containerConfig)
        var height = calcDialogHeight(context, containerConfig)
        val isPortrait = context.isPortrait()
        // Fill unset container values from the computed width and height
        if (containerConfig.enterAnimation == -1) {
            containerConfig.enterAnimation = if (isPortrait) width else height
        }
        if (containerConfig.exitAnimation == -1) {
            // exitAnimation is read only in portrait, so in landscape it stays at -1.
            containerConfig.exitAnimation = if (isPortrait) height else -1
        }
        if (containerConfig.popEnterAnimation == -1) {
            containerConfig.popEnterAnimation = if (isPortrait) height else width
        }
        if (containerConfig.popExitAnimation == -1) {
            containerConfig.popExitAnimation = if (isPortrait) -1 else height
        }
        // Portrait takes its size from enterAnimation and exitAnimation, and landscape takes it
        // from popEnterAnimation and popExitAnimation.
        height = if (isPortrait) {
            containerConfig.exitAnimation
        } else {
            containerConfig.popExitAnimation
        }
        width = if (isPortrait) {
            containerConfig.enterAnimation
        } else {
            containerConfig.popEnterAnimation
        }
        dialogConfig.setHeight(height)
        dialogConfig.setWidth(width)
        JalderelLogger.debug("RenderFragment", "[configDialog] portrait:$isPortrait [$width:$height] ")
        // A null or unmatched theme falls back to JalderelBottomSheetStyle.
        val style = BottomSheetStyles.getStyleRes(containerConfig.theme ?: "")
        dialogConfig.setTheme(style ?: R.style.JalderelBottomSheetStyle)
        dialogConfig.setDimEnabled(containerConfig.isDimBehind())
        dialogConfig.setAnimStyle(containerConfig.windowAnimStyle())
        dialogConfig.setGravity(containerConfig.dialogGravity())
        // Stored so getDialogConfig returns this config, not a default, when onCreateDialog runs.
        this.dialogConfig = dialogConfig
    }

    /**
     * Null until configDialog runs; getDialogConfig then creates and caches a default.
     */
    private var dialogConfig: DialogConfig? = null

    /**
     * Receives the lifecycle, configuration, dialog and render callbacks, and owns the loadState
     * LiveData that drives the overlays.
     */
    private val fragmentDelegate = JalderelRenderFragmentDelegate(this)

    /**
     * Set in initView from kk_frame_container and handed to the delegate in onCreateView; reading
     * it earlier throws.
     */
    private lateinit var hrContainerView: ViewGroup

    // 加载视图
    private lateinit var loadingView: ViewGroup

    private lateinit var errorView: ViewGroup

    /**
     * Kept from initErrorView so showErrorMessage can replace the message without rebuilding the
     * widget.
     */
    private lateinit var errorViewExport: IKuiklyRenderViewExport

    /**
     * LOADING shows only the loading overlay, and FAILED hides it and shows the error overlay.
     * SUCCESS, null and any other state hide both.
     */
    private fun updateLoadState(loadState: LoadState?) {
        when (loadState) {
            LoadState.LOADING -> {
                loadingView.visibility = View.VISIBLE
                errorView.visibility = View.GONE
            }
            LoadState.SUCCESS -> {
                loadingView.visibility = View.GONE
                errorView.visibility = View.GONE
            }
            LoadState.FAILED -> {
                loadingView.visibility = View.GONE
                showErrorMessage()
            }
            else -> {
                loadingView.visibility = View.GONE
                errorView.visibility = View.GONE
            }
        }
    }

    companion object FragmentFactory {
        /**
         * Runs once, when the class is first used, so JalderelInitializer is ready before any
         * factory builds a fragment.
         */
        init {
            JalderelInitializer.init()
        }

        @JvmStatic
        @RequiresApi(17)
        fun newInstanceWithUrl(context: Activity, pageUrl: String): KGJalderelRenderFragment? {
            // Returns null when the activity is finishing or destroyed; isDestroyed needs API 17,
            // which the annotation requires.
            if ((!context.isFinishing && !context.isDestroyed).not()) {
                JalderelLogger.debug("RenderFragment", "invalid activity status.")
                return null
            }
            // A FragmentActivity is required for its supportFragmentManager in showFragment.
            if (context !is FragmentActivity) {
                return null
            }
            val delegate = KGJalderelRenderFragment()
            val args = Bundle()
            // The URL goes into the arguments, and dismissTurnLand is always false here.
            args.putString("Key.JalderelRouterUrl", pageUrl)
            args.putBoolean("Params.dismissTurnLand", false)
            delegate.arguments = args

            // A null result from parseRouterInfo still shows the dialog, with a default Container
            // and the tag "Jalderel-null".
            var info: JalderelRouterInfo? = BridgeRegistry.parseRouterInfo(pageUrl)
            return showFragment(context, delegate, info)
        }

        @JvmStatic
        @RequiresApi(17)
        fun newInstanceWithInfo(context: Activity, info: JalderelRouterInfo): KGJalderelRenderFragment? {
            if ((!context.isFinishing && !context.isDestroyed).not()) {
                JalderelLogger.debug("RenderFragment", "invalid activity status.")
                return null
            }
            if (context !is FragmentActivity) {
                return null
            }
            val delegate = KGJalderelRenderFragment()
            val args = Bundle()
            // The router info is stored as JSON under its own key, so it survives fragment
            // recreation through the Bundle.
            args.putString("Key.JalderelRouterInfo", Gson().toJson(info) ?: "")
            args.putBoolean("Params.dismissTurnLand", false)
            delegate.arguments = args
            return showFragment(context, delegate, info)
        }

        /**
         * Each call builds a new instance, so callers never share or change a common default;
         * height and gravity stay 0 until configDialog sets them.
         */
        private fun createDefaultConfig() = DialogConfig()
            .setTheme(R.style.JalderelBottomSheetStyle)
            .setBackgroundColor(0)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setDimEnabled(true)
            .setAlpha(1f)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)

        /**
         * configDialog runs before show so dialogConfig is set when onCreateDialog reads it.
         * executePendingTransactions makes the show happen before returning. A failure, such as
         * showing after the activity saved its state, is only logged, and the fragment is still
         * returned.
         */
        private fun showFragment(
            context: FragmentActivity,
            fragment: KGJalderelRenderFragment,
            routerInfo: JalderelRouterInfo?,
            config: DialogConfig = createDefaultConfig()
        ): KGJalderelRenderFragment = fragment.apply {
            fragment.configDialog(context, config, routerInfo)
            try {
                val ft = context.supportFragmentManager
                fragment.show(ft, buildFragmentTag(routerInfo?.pageName))
                ft.executePendingTransactions()
            } catch (exc: Exception) {
                JalderelLogger.errorWithThrowable("RenderFragment", "showJalderelFragment failed.", exc)
            }
        }

        /**
         * On large-scale screens foldHWeight is used, and otherwise hWeightLand in landscape.
         * Whenever the chosen value is null, heightRatio() is used, so a large-scale landscape
         * screen skips hWeightLand. A ratio of exactly 1f gives MATCH_PARENT; otherwise the pixels
         * are truncated, e.g. 0.6 × 2340 = 1404.
         */
        @JvmStatic
        fun calcDialogHeight(context: Context, container: JalderelRouterInfo.Container) =
            (ScreenHelper.getDisplayMetrics(context).let { dm ->
                val isLargeScale = ScreenHelper.isLargeScale(context.resources)
                (if (isLargeScale) {
                    container.foldHWeight
                } else {
                    if (context.isPortrait().not()) {
                        container.hWeightLand
                    } else null
                } ?: container.heightRatio()).let {
                    if (it == 1f) {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        (dm.heightPixels * it).toInt()
                    }
                }
            })

        /**
         * A null page name gives the tag "Jalderel-null".
         */
        @JvmStatic
        fun buildFragmentTag(page: String?) = "Jalderel-${page}"

        /**
         * Same order as calcDialogHeight: foldWWeight on large-scale screens, then wWeightLand in
         * landscape, else widthRatio(). Example: landscape, not large-scale, wWeightLand 0.5, 2400
         * px wide, gives 1200.
         */
        @JvmStatic
        fun calcDialogWidth(context: Context, container: JalderelRouterInfo.Container) =
            (ScreenHelper.getDisplayMetrics(context).let { dm ->
                (container.widthRatio().let {
                    when {
                        ScreenHelper.isLargeScale(context.resources) -> container.foldWWeight
                        !context.isPortrait() -> container.wWeightLand
                        else -> null
                    } ?: it
                }).let {
                    if (it == 1f) {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        (dm.widthPixels * it).toInt()
                    }
                }
            })
    }

    /**
     * Mutable settings read once by onCreateDialog. setAnimStyle, setGravity and setHeight return
     * Unit, so only the other setters can be chained.
     */
    class DialogConfig {
        @JvmField
        var themeResId: Int = 0
        @JvmField
        var animStyle: Int = 0
        @JvmField
        var width: Int = 0
        @JvmField
        var height: Int = 0
        @JvmField
        var gravity: Int = 0
        @JvmField
        var animResId: Int = 0
        @JvmField
        var dimEnabled: Boolean = false
        @JvmField
        var alpha: Float = 0f
        @JvmField
        var cancelable: Boolean = false
        @JvmField
        var canceledOnTouchOutside: Boolean = false

        fun setAlpha(alpha: Float): DialogConfig {
            this.alpha = alpha
            return this
        }

        /**
         * Stores into animResId, which onCreateDialog passes to setWindowAnimations only when it
         * is non-zero.
         */
        fun setAnimStyle(animStyle: Int) {
            animResId = animStyle
        }

        fun setBackgroundColor(backgroundColor: Int): DialogConfig {
            this.animStyle = backgroundColor
            return this
        }

        fun setCancelable(cancelable: Boolean): DialogConfig {
            this.cancelable = cancelable
            return this
        }

        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): DialogConfig {
            this.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        fun setDimEnabled(dimEnabled: Boolean): DialogConfig {
            this.dimEnabled = dimEnabled
            return this
        }

        fun setGravity(gravity: Int) {
            this.gravity = gravity
        }

        fun setHeight(height: Int) {
            this.height = height
        }

        fun setTheme(theme: Int): DialogConfig {
            this.themeResId = theme
            return this
        }

        fun setWidth(width: Int): DialogConfig {
            this.width = width
            return this
        }
    }

    /**
     * 错误重试点击处理
     */
    private fun onErrorRetryClick(retryLoad: (Any?) -> Unit, view: View) {
        // The clicked view is ignored, and the retry callback receives null.
        retryLoad(null)
    }

    /**
     * 初始化错误视图逻辑
     */
    private fun initErrorView() {

        // 初始化时隐藏错误视图
        errorView.visibility = View.GONE
        errorView.setBackgroundColor(Color.WHITE)

        val type = KGJalderelWidgetCreator.WidgetType.STATUS
        val export = KGJalderelWidgetCreator.createWidget(type, context as Context)
        export.setProp("type", "error")
        export.setProp("content", if (DeviceInfoUtils.isNetworkAvailable(context)) {
            "加载失败，请点击重试"
        } else {
            "网络未连接，请点击重试"
        })

        // A retry hides the error and posts LOADING, which the observer delivers on the main
        // thread. It then restarts loading through onAttachContext with the current context.
        val retryLoadData: (Any?) -> Unit = {
            errorView.visibility = View.GONE
            fragmentDelegate.loadState.postValue(LoadState.LOADING)
            fragmentDelegate.onAttachContext(context as Context)
        }

        // The same callback goes to the widget as a prop and to its click listener, so both routes
        // retry the same way.
        export.setProp("retryLoadData", retryLoadData)

        errorView.addView(export as View)
        export.setOnClickListener {
            onErrorRetryClick(retryLoadData, it)
        }
        errorViewExport = export
    }

    /**
     * LiveData delivers states only once this owner is started, after onCreateView returns. By
     * then initErrorView has set errorViewExport, which showErrorMessage needs.
     */
    private fun initLoadingView(rootView: View) {
        // 初始化加载视图逻辑
        loadingView = rootView.findViewById(R.id.kk_view_loading)!!
        loadingView.setBackgroundColor(Color.WHITE)
        loadingView.addView(KGLoadingViewHelper.createLoadingView(context))
        fragmentDelegate.loadState.observe(this) {
            updateLoadState(it)
        }
    }

    /**
     * Loading is set up before the error view, and both overlays must exist before loadState can
     * call updateLoadState.
     */
    private fun initView(rootView: View) {
        hrContainerView = rootView.findViewById(R.id.kk_frame_container)!!

        errorView = rootView.findViewById(R.id.kk_view_error)!!

        initLoadingView(rootView)
        initErrorView()
    }

    /**
     * 显示错误信息
     */
    private fun showErrorMessage() {

        errorViewExport.setProp("content", if (DeviceInfoUtils.isNetworkAvailable(context)) {
            "加载失败，请点击重试"
        } else {
            "网络未连接，请点击重试"
        })
        errorView.visibility = View.VISIBLE
    }

    override fun coreExecuteMode(): c_2 = super<KuiklyRenderViewDelegatorDelegate>.coreExecuteMode()

    override fun coreExecuteModeX(): d_2 = super<KuiklyRenderViewDelegatorDelegate>.coreExecuteModeX()

    override fun enableContextReplace(): Boolean = super<KuiklyRenderViewDelegatorDelegate>.enableContextReplace()

    override fun enablePreloadClass(): Boolean = super<KuiklyRenderViewDelegatorDelegate>.enablePreloadClass()

    override fun enablePreloadCoreClassInDexMode(): Boolean = super<KuiklyRenderViewDelegatorDelegate>.enablePreloadCoreClassInDexMode()

    override fun getJalderelClassLoader(context: String): JalderelClassLoader? = super<KuiklyRenderViewDelegatorDelegate>.getJalderelClassLoader(context)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fragmentDelegate.onActivityCreated(savedInstanceState)
    }

    /**
     * Delegate failures are logged and not rethrown, so a configuration change does not crash the
     * host.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            fragmentDelegate.onConfigurationChanged(newConfig)
        } catch (e: Exception) {
            JalderelLogger.errorWithThrowable("RenderFragment", "handleConfigurationChanged failed.", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentDelegate.onCreate(savedInstanceState)
    }

    /**
     * Builds the window from getDialogConfig, which falls back to defaults when configDialog never
     * ran. Dimming is 0.2 or 0, and the decor padding is cleared so content reaches the window
     * edges. Cancelability is set on both the dialog and the fragment to keep them consistent.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val config = getDialogConfig()
        val dialog = Dialog(requireContext(), config.themeResId)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(config.canceledOnTouchOutside)
        dialog.setCancelable(config.cancelable)
        setCancelable(config.cancelable)
        dialog.window!!.setDimAmount(if (config.dimEnabled) 0.2f else 0f)
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog.window!!.setGravity(config.gravity)
        if (config.animResId != 0) {
            dialog.window!!.setWindowAnimations(config.animResId)
        }
        val lp = WindowManager.LayoutParams()
        val navBarHeight = SystemUtils.getNavigationBarHeight(requireContext())

        lp.copyFrom(dialog.window!!.attributes)
        lp.width = config.width
        // A positive height on a bottom-gravity dialog grows by the navigation bar height, e.g.
        // 1200 + 126 = 1326. MATCH_PARENT and WRAP_CONTENT are negative, so they pass unchanged.
        lp.height = config.height.let {
            if (it > 0 && config.gravity == Gravity.BOTTOM) {
                it + navBarHeight
            } else it
        }
        dialog.window!!.attributes = lp
        // Hands the finished dialog to the delegate.
        fragmentDelegate.attachDialog(dialog)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val isLargeScale = ScreenHelper.isLargeScale(resources)
        JalderelLogger.debug("RenderFragment", "[onCreateView] $this large: $isLargeScale")
        // initView must run first, because it assigns hrContainerView, which the delegate then
        // receives.
        return inflater.inflate(R.layout.fragment_jalderel_render_hr, container, false).apply {
            initView(this as ViewGroup)
            fragmentDelegate.onCreateView(hrContainerView)
        }
    }

    /**
     * Caches the default on first use, so later calls return the same instance.
     */
    fun getDialogConfig(): DialogConfig =
        dialogConfig ?: createDefaultConfig().also {
            dialogConfig = it
        }

    override fun onGetLaunchData(renderResultData: LaunchData) {
        super<KuiklyRenderViewDelegatorDelegate>.onGetLaunchData(renderResultData)
    }

    override fun onGetPerformanceData(performanceData: PerformanceData) {
        super<KuiklyRenderViewDelegatorDelegate>.onGetPerformanceData(performanceData)
    }

    /**
     * The page-rendered report follows the interface default, once the content view exists.
     */
    override fun onJalderelRenderContentViewCreated() {
        super<KuiklyRenderViewDelegatorDelegate>.onJalderelRenderContentViewCreated()
        fragmentDelegate.reportPageRendered()
    }

    /**
     * Marks the render start when the render view is created, ahead of the content-view callback.
     */
    override fun onJalderelRenderViewCreated() {
        super.onJalderelRenderViewCreated()
        fragmentDelegate.markRenderStart()
    }

    /**
     * Passes the outcome, failure stage and execute mode to the delegate for reporting.
     */
    override fun onPageLoadComplete(isSucceed: Boolean, errorReason: CallStage?, executeMode: c_2) {
        super<KuiklyRenderViewDelegatorDelegate>.onPageLoadComplete(isSucceed, errorReason, executeMode)
        fragmentDelegate.reportLoadResult(isSucceed, errorReason, executeMode)
    }

    override fun onUnhandledException(e: Throwable, callStage: CallStage, executeMode: c_2) {
        super<KuiklyRenderViewDelegatorDelegate>.onUnhandledException(e, callStage, executeMode)
    }


    /**
     * Forwards picture-in-picture changes so the delegate can adapt the page.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        this.fragmentDelegate.onPictureInPictureChanged(isInPictureInPictureMode)
    }

    override fun performanceMonitorTypes(): List<PerformanceMonitorType> = super<KuiklyRenderViewDelegatorDelegate>.performanceMonitorTypes()

    /**
     * Adds JalderelInitializer's modules after the interface's defaults.
     */
    override fun registerExternalModule(jalderelRenderExport: IKuiklyRenderExport) {
        super<KuiklyRenderViewDelegatorDelegate>.registerExternalModule(jalderelRenderExport)
        JalderelInitializer.registerModules(jalderelRenderExport)
    }

    override fun registerExternalRenderView(jalderelRenderExport: IKuiklyRenderExport) {
        super<KuiklyRenderViewDelegatorDelegate>.registerExternalRenderView(jalderelRenderExport)
        JalderelInitializer.registerViews(jalderelRenderExport)
        // Binds each name to a factory that builds a new view from the given context for each
        // instance.
        jalderelRenderExport.renderViewExport("KKStarLevelView", { context ->
            KKStarLevelView(context)
        })
        jalderelRenderExport.renderViewExport("KKLottieAnimationView", { context ->
            KKLottieAnimationView(context)
        })
    }

    override fun registerTDFModule(export: IKuiklyRenderExport) {
        super<KuiklyRenderViewDelegatorDelegate>.registerTDFModule(export)
    }

    /**
     * Installs JalderelInitializer's prop handler after the default handlers.
     */
    override fun registerViewExternalPropHandler(jalderelRenderExport: IKuiklyRenderExport) {
        super<KuiklyRenderViewDelegatorDelegate>.registerViewExternalPropHandler(jalderelRenderExport)
        JalderelInitializer.setPropHandler(jalderelRenderExport)
    }

    override fun softInputMode(): Int? = super<KuiklyRenderViewDelegatorDelegate>.softInputMode()

    override fun syncRenderingWhenPageAppear(): Boolean = super<KuiklyRenderViewDelegatorDelegate>.syncRenderingWhenPageAppear()

    override fun syncSendEvent(event: String): Boolean = super<KuiklyRenderViewDelegatorDelegate>.syncSendEvent(event)

    override fun useHostDisplayMetrics(): Boolean  = super<KuiklyRenderViewDelegatorDelegate>.useHostDisplayMetrics()
}
