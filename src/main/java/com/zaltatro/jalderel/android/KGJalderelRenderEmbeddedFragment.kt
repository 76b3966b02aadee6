package com.zaltatro.jalderel.android

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.bridge.CallStage
import app.jalderel.JalderelInitializer
import app.jalderel.module.CylevelModule
import app.jalderel.render.LoadState
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.KGLoadingViewHelper
import com.zaltatro.common.widget.jalderel.KGJalderelWidgetCreator
import com.zaltatro.fanxing.pro.base.JsonUtils2
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.context.c_2
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewDelegatorDelegate
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import com.lordaren.jalderel.common.knative.jalderel.delegate.JalderelRenderEmbeddedFragmentDelegate
import jalderel.log.JalderelLogger

@PageInfoAnnotation(id = 931041716)
open class KGJalderelRenderEmbeddedFragment : DelegateFragment(), KuiklyRenderViewDelegatorDelegate {
    /**
     * Stays 0 unless the statusBarKey argument read in onViewCreated is "light" (becomes 2) or
     * "dark" (becomes 1); getStatusBarActionType returns it as is.
     */
    private var statusBarType = 0
    /**
     * Lateinit views are assigned in onViewCreated from the inflated layout, so reading any of
     * them before that throws.
     */
    protected lateinit var rootContainer: ViewGroup
    private lateinit var loadingView: ViewGroup
    private lateinit var errorView: ViewGroup
    private var hidePlayerBar = false
    private var hasFakeNavBar = false
    /**
     * Set only by initErrorView; showErrorState writes to it, so a FAILED state must not reach
     * showErrorState before initErrorView has run.
     */
    private lateinit var errorViewExport: IKuiklyRenderViewExport
    /**
     * The delegate receives the fragment's lifecycle, key and configuration events and owns
     * loadState, which drives the loading and error overlays here.
     */
    private val delegate: JalderelRenderEmbeddedFragmentDelegate = JalderelRenderEmbeddedFragmentDelegate(this)

    override fun onPageLoadComplete(
        isSucceed: Boolean,
        errorReason: CallStage?,
        executeMode: c_2
    ) {
        super.onPageLoadComplete(isSucceed, errorReason, executeMode)
        // Called whether or not loading succeeded; isSucceed, errorReason and executeMode are
        // passed through unchanged for the delegate to act on.
        delegate.reportLoadFail(isSucceed, errorReason, executeMode)
    }

    private fun initErrorView() {
        // The error container starts hidden and stays so until onLoadStateChanged receives FAILED.
        errorView.isGone = true
        errorView.setBackgroundColor(Color.WHITE)

        val creatorInstance = KGJalderelWidgetCreator
        val type = KGJalderelWidgetCreator.WidgetType.STATUS
        val errorView = creatorInstance.createWidget(type, context as Context)
        errorView.setProp("type", "error")

        val message = if (!SystemUtils.isNetworkConnected(context)) {
            "网络未连接，请点击重试"
        } else {
            "加载失败，请点击重试"
        }
        errorView.setProp("content", message)
        // Retry hides the error container, posts LOADING so the loading overlay appears, then asks
        // the delegate to attach the context again to restart the load.
        val retryHandler = { _: Any? ->
            this@KGJalderelRenderEmbeddedFragment.errorView.isGone = true
            delegate.loadState.postValue(LoadState.LOADING)
            delegate.onAttachContext(context as Context)
        }
        errorView.setProp("retryLoadData", retryHandler)
        val errorViewView = errorView as View
        this.errorView.addView(errorViewView)

        // Tapping anywhere on the widget also retries, in addition to the retryLoadData prop.
        errorViewView.setOnClickListener {
            retryHandler(null)
        }

        // Kept so showErrorState can refresh the message later without creating a new widget.
        this.errorViewExport = errorView
    }

    private fun initLoadingView(view: View) {
        loadingView.setBackgroundColor(Color.WHITE)
        val jalderelLoadingView = KGLoadingViewHelper.createLoadingView(context)
        loadingView.addView(jalderelLoadingView)
        // The observer is bound to the fragment's lifecycle, so state posted by the retry handler
        // or the delegate updates the overlays only while the fragment is active.
        delegate.loadState.observe(this, this::onLoadStateChanged)
    }

    private fun onLoadStateChanged(state: LoadState?) {
        Log.d(TAG, "onLoadStateChange: $state")
        // A null state, or any state other than LOADING and FAILED, falls to the else branch and
        // hides both overlays.
        when (state) {
            LoadState.LOADING -> {
                loadingView.isVisible = true
                errorView.isGone = true
            }

            LoadState.FAILED -> {
                loadingView.isGone = true
                showErrorState()
            }

            else -> {
                loadingView.isGone = true
                errorView.isGone = true
            }
        }
    }

    private fun showErrorState() {
        // The connectivity check runs again at each failure, so the message matches the network
        // state at that moment rather than when the widget was built.
        val message = if (!SystemUtils.isNetworkConnected(context)) {
            "网络未连接，请点击重试"
        } else {
            "加载失败，请点击重试"
        }

        errorViewExport.setProp("content", message)
        errorView.isVisible = true
    }

    override fun canSlide(): Boolean {
        return true
    }

    override fun getStatusBarActionType(): Int {
        Log.d(TAG, "getStatusBarActionType: $statusBarType")

        return statusBarType
    }

    override fun hasFakeNavigationBar(): Boolean {
        return hasFakeNavBar
    }

    override fun hasPlayingBar(): Boolean {
        // Inverted: the hidePlayerBar argument set to true makes this return false.
        return !hidePlayerBar
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.onConfigurationChanged(newConfig)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_jalderel_render_embedded_hr,
            container,
            false
        )
        // The frame container, not the returned root, is the view the delegate renders into.
        val frameContainer = view.findViewById<ViewGroup?>(R.id.kk_frame_container)
        delegate.onCreateView(frameContainer)
        return view
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        delegate.onPause()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        delegate.onResume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The delegate gets the key first; only an unhandled back key closes the fragment, and
        // that press is then reported as consumed.
        var ret = delegate.onKeyDown(keyCode, event)
        if (!ret && keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            ret = true
        }
        return ret
    }

    override fun onJalderelRenderContentViewCreated() {
        super.onJalderelRenderContentViewCreated()
        delegate.reportRenderedApm()
    }

    override fun onJalderelRenderViewCreated() {
        super.onJalderelRenderViewCreated()
        delegate.markRenderStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the lateinit views are looked up; the views must be assigned before
        // initLoadingView and initErrorView, which use them.
        enableTitleDelegate()
        initDelegates()
        val rootContainer =
            findViewById(R.id.kk_frame_root_container) as ViewGroup
        this.rootContainer = rootContainer
        loadingView =
            findViewById(R.id.kk_view_loading) as ViewGroup
        errorView =
            findViewById(R.id.kk_view_error) as ViewGroup
        initLoadingView(view)
        initErrorView()
        // The delegate is created only after the overlays and the state observer exist, so states
        // it posts have views to update.
        delegate.onCreate(savedInstanceState)

        // The == true comparison turns missing arguments into false.
        hidePlayerBar = arguments?.getBoolean("hidePlayerBar", false) == true
        hasFakeNavBar = arguments?.getBoolean("hasFakeNavBar", false) == true
        val statusBarTypeParam = arguments?.getString(CylevelModule.statusBarKey()) ?: ""
        // Any value other than "light" or "dark" leaves statusBarType at 0.
        if (statusBarTypeParam.isNotEmpty()) {
            if (statusBarTypeParam == "light") {
                statusBarType = 2
            } else if (statusBarTypeParam == "dark") {
                statusBarType = 1
            }
        }
    }

    override fun registerExternalModule(jalderelRenderExport: IKuiklyRenderExport) {
        super.registerExternalModule(jalderelRenderExport)
        // Each registration hook calls super first and then adds the JalderelInitializer modules,
        // views or prop handler to the same export.
        JalderelInitializer.registerModules(jalderelRenderExport)
    }

    override fun registerExternalRenderView(jalderelRenderExport: IKuiklyRenderExport) {
        super.registerExternalRenderView(jalderelRenderExport)
        JalderelInitializer.registerViews(jalderelRenderExport)
    }

    override fun registerViewExternalPropHandler(jalderelRenderExport: IKuiklyRenderExport) {
        super.registerViewExternalPropHandler(jalderelRenderExport)
        JalderelInitializer.setPropHandler(jalderelRenderExport)
    }

    companion object {
        private const val TAG = "JalderelEmbeddedFragment"

        @JvmStatic
        fun buildFragmentArgs(routerInfo: JalderelRouterInfo, fragmentArgs: Bundle? = null): Bundle {
            // A given Bundle is reused rather than copied, so the caller's Bundle gains these
            // keys; routerInfo is also changed in place by setting its pageType.
            val bundle = fragmentArgs ?: Bundle()
            routerInfo.pageType = "embedded"

            // The tag comes from the page name, so two launches of the same page share a tag;
            // flag_new_instance is set to true on every launch.
            bundle.putString("Params.FragmentTag", this.buildFragmentTag(routerInfo.pageName))
            // The router info travels as a JSON string under Key.JalderelRouterInfo.
            bundle.putString("Key.JalderelRouterInfo", JsonUtils2.toJson(routerInfo))
            bundle.putBoolean("flag_new_instance", true)

            return bundle
        }

        @JvmStatic
        fun buildFragmentTag(page: String?): String {
            // A null page gives "JalderelEmbedded-null"; "home" gives "JalderelEmbedded-home".
            val tag = "JalderelEmbedded-$page"
            return tag
        }

        private fun launchFragment(bundle: Bundle) {
            // Opening goes through TopFragmentProvider, not through any Activity passed in; the
            // Activity only gates the call.
            TopFragmentProvider.openFragment(KGJalderelRenderEmbeddedFragment::class.java, bundle)
        }

        /**
         * 启动 Fragment，支持完整路由信息
         *
         * @param context 上下文
         * @param routerInfo 路由信息，包含页面名称、参数等
         * @param fragmentArgs 可选的额外参数
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        fun startWithRouterInfo(
            context: Activity,
            routerInfo: JalderelRouterInfo,
            fragmentArgs: Bundle? = null,
        ) {
            // A finishing or destroyed Activity gets only a log line and no fragment; isDestroyed
            // needs API 17, hence the RequiresApi.
            if (context.isFinishing || context.isDestroyed) {
                JalderelLogger.info(TAG, "startWithRouterInfo invalid activity status.")
                return
            }

            // An Activity that is not a FragmentActivity is skipped without a log line.
            if (context is FragmentActivity) {
                val bundle = buildFragmentArgs(routerInfo, fragmentArgs)
                Log.d(TAG, "startWithRouterInfo: bundle $bundle")
                launchFragment(bundle)
            }
        }

        init {
            // Runs once, when the class is first initialized, so JalderelInitializer.init precedes
            // any use of the companion methods.
            JalderelInitializer.init()
        }
    }
}
