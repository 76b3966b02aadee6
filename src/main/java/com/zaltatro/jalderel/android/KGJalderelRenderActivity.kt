/*
 * Hosts a page drawn by the render delegate, picking immersive system-bar styling from a launch
 * extra and then inflating a layout with a root render container, a loading overlay and an error
 * overlay. JalderelRenderActivityDelegate owns the rendering. Lifecycle and render callbacks
 * (config change, back key, state restore, view creation, load result) are forwarded to it, and
 * its stateLiveData decides which overlay is visible. The error overlay is a status widget whose
 * retry action resets the state to LOADING and rebinds the delegate. Companion starters build the
 * launch Intent from a router info object, its JSON or a page URL, after the companion's static
 * init has run JalderelInitializer.init().
 */
package com.zaltatro.jalderel.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import com.google.gson.Gson
import com.zaltatro.android.common.activity.AbsBaseActivity
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.widget.KGLoadingViewHelper
import com.zaltatro.common.widget.jalderel.KGJalderelWidgetCreator
import com.zaltatro.jalderel.android.widget.ContainerLayout
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.context.c_2
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewDelegatorDelegate
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import com.lordaren.jalderel.common.knative.jalderel.delegate.JalderelRenderActivityDelegate
import app.jalderel.render.LoadState
import app.jalderel.JalderelInitializer
import app.bridge.CallStage
import util.toJsonObject
import org.json.JSONObject

@PageInfoAnnotation(id = 931041716)
class KGJalderelRenderActivity : AbsBaseActivity(), KuiklyRenderViewDelegatorDelegate {
    private lateinit var container: ViewGroup
    private lateinit var loadingView: ViewGroup
    private lateinit var errorView: ViewGroup
    /**
     * Holds the status widget built in setupErrorView so that showErrorView can give it a fresh
     * message later. It is assigned only at the end of setupErrorView.
     */
    private lateinit var errorViewExport: IKuiklyRenderViewExport
    // 渲染控制托管类
    private val renderDelegate = JalderelRenderActivityDelegate(this)

    // 供子类访问的根容器
    protected lateinit var krRootContainerView: ViewGroup

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        renderDelegate.onConfigChanged(newConfig)
    }
    /**
     * The immersive path sets statusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which need API
     * 21.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra defaults to true, so a launch that never sets it still takes the immersive
        // branch. The theme is set before super.onCreate so it is in place before any view is
        // inflated.
        val immersiveMode = intent.getBooleanExtra(immersiveKey, true)
        if (immersiveMode) {
            setTheme(R.style.fa_AppTheme_Immersive)
            // 开启沉浸式
            ContainerLayout(this).apply {
                attachToActivity(this@KGJalderelRenderActivity)
                fitsSystemWindows = true
            }
            applyImmersiveFlags()

        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jalderel_render_hr)
        // The !! makes a missing id in the layout fail here with a NullPointerException rather
        // than at first use.
        krRootContainerView = findViewById(R.id.kr_root_container)!!
        container = findViewById(R.id.hr_container)!!
        loadingView = findViewById(R.id.hr_loading)!!
        errorView = findViewById(R.id.hr_error)!!
        // setupLoadingView registers its observer before setupErrorView assigns errorViewExport.
        // This works because LiveData dispatches only once the activity is at least started, which
        // is after onCreate returns.
        setupLoadingView()
        setupErrorView()
        // 初始化渲染，传递krRootContainerView
        renderDelegate.initView(savedInstanceState, krRootContainerView)
    }

    /**
     * 为沉浸式布局设置窗口标志
     */
    private fun applyImmersiveFlags(){
        // Clearing the translucent flag and drawing system bar backgrounds lets the transparent
        // statusBarColor take effect. The layout flags are ORed into the current visibility so
        // earlier flags are kept while content extends under the status bar.
        window.apply {
            // 清除半透明状态栏标志
            clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // 添加绘制系统栏背景标志
            addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 设置状态栏颜色为透明
            statusBarColor = android.graphics.Color.TRANSPARENT
            // 布局延伸到状态栏下方
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every key event goes to the delegate, and its answer is returned as is. super.onKeyDown
        // is never called, so keys the delegate does not consume get no default handling here.
        return renderDelegate.handleBackKey(keyCode,event)
    }

    /**
     * jalderel 页面内容视图创建完毕
     * */
    override fun onJalderelRenderContentViewCreated() {
        super.onJalderelRenderContentViewCreated()
        // Pairs with markRenderStart in onJalderelRenderViewCreated: that call marks the start,
        // and creation of the content view is reported as rendered.
        renderDelegate.reportRendered()
    }


    private fun setupLoadingView() {
        loadingView.setBackgroundColor(Color.WHITE)
        val loadingViewEle = KGLoadingViewHelper.createLoadingView(this)
        loadingView.addView(loadingViewEle)

        // 观察加载状态
        renderDelegate.stateLiveData.observe(this) { state ->
            when (state) {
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
                    showErrorView()
                }
                else -> {
                    loadingView.visibility = View.GONE
                    errorView.visibility = View.GONE
                }
            }
        }
    }

    private fun showErrorView() {
        // The message is recomputed on each failure, so it reflects connectivity at that moment
        // rather than the text chosen once in setupErrorView.
        val networkDisconnected = !DeviceInfoUtils.isNetworkConnected(this)
        val msg =
            if (networkDisconnected) "网络未连接，请点击重试" else "加载失败，请点击重试"
        errorViewExport.a("content", msg)

        // 显示错误视图
        errorView.visibility = View.VISIBLE
    }

    private fun setupErrorView() {
        errorView.visibility = View.GONE
        errorView.setBackgroundColor(Color.WHITE)
        val activity=getActivity() as Context
        // 使用KGJalderelWidgetCreator创建错误视图组件
        val errorExport = KGJalderelWidgetCreator.createWidget(KGJalderelWidgetCreator.WidgetType.STATUS, activity)
        errorExport.a("type", "error")
        val networkDisconnected = !DeviceInfoUtils.isNetworkConnected(activity)
        val msg =
            if (networkDisconnected) "网络未连接，请点击重试" else "加载失败，请点击重试"
        errorExport.a("content", msg)
        // Retry hides the error overlay, posts LOADING (delivered later on the main thread, where
        // the observer shows the loading overlay) and then rebinds the delegate. A click on the
        // widget and the widget's own retryLoadData entry both lead here.
        val retryLoadData: (Any?) -> Unit = {
            errorView.visibility = View.GONE
            renderDelegate.stateLiveData.postValue(LoadState.LOADING)
            renderDelegate.bindContext(activity)
        }
        errorExport.a("retryLoadData", retryLoadData)

        // The cast requires the created widget to be a View; any other export type throws a
        // ClassCastException.
        val errorWidget = errorExport as View
        errorView.addView(errorWidget)

        // 点击重试
        errorWidget.setOnClickListener {
            retryLoadData(null)
        }
        //保存export
        errorViewExport=errorExport
    }

    /**
     * jalderel 渲染视图创建完毕
     * */
    override fun onJalderelRenderViewCreated() {
        super.onJalderelRenderViewCreated()
        // Render start is marked only once the render view exists, and the delegate later pairs it
        // with reportRendered.
        renderDelegate.markRenderStart()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        renderDelegate.onRestoreState(savedInstanceState,persistentState)
    }

    /**
     * 注册外部模块
     * */
    override fun registerExternalModule(jalderelRenderExport: IKuiklyRenderExport) {
        super.registerExternalModule(jalderelRenderExport)
        // The base registration runs first, then the app's own modules; the view and prop-handler
        // overrides below keep the same order.
        JalderelInitializer.registerModules(jalderelRenderExport)
    }

    /**
     * 注册外部渲染视图
     * */
    override fun registerExternalRenderView(jalderelRenderExport: IKuiklyRenderExport) {
        super.registerExternalRenderView(jalderelRenderExport)
        JalderelInitializer.registerViews(jalderelRenderExport)
    }

    /**
     * 注册视图外部属性处理器
     * */
    override fun registerViewExternalPropHandler(jalderelRenderExport: IKuiklyRenderExport) {
        super.registerViewExternalPropHandler(jalderelRenderExport)
        JalderelInitializer.setPropHandler(jalderelRenderExport)
    }

    /**
     * 此回调代表收到页面加载结果
     * */
    override fun onPageLoadComplete(isSucceed: Boolean, errorReason: CallStage?, executeMode: c_2) {
        super.onPageLoadComplete(isSucceed, errorReason, executeMode)
        // The delegate receives the same success flag and error stage the base class saw.
        renderDelegate.reportLoadResult(isSucceed, errorReason, executeMode)
    }

    companion object {
        init {
            // Runs once when the activity class is initialized, so JalderelInitializer.init() has
            // run before any starter or instance uses it.
            JalderelInitializer.init()
        }

        private val immersiveKey="key_router_immersive"

        @JvmStatic
        fun startWithRouterInfo(context: Activity, routerInfo: String) {
            val intent = Intent(context, KGJalderelRenderActivity::class.java)
            // The same key also receives the Gson JSON of a JalderelRouterInfo in the overload
            // below.
            intent.putExtra("Key.JalderelRouterInfo", routerInfo)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithScheme(context: Activity, pageUrl: String) {
            val intent = Intent(context, KGJalderelRenderActivity::class.java)
            // URL launches use their own key and add no immersive extra, so onCreate falls back to
            // its default.
            intent.putExtra("Key.JalderelRouterUrl", pageUrl)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithRouterInfo(context: Activity, routerInfo: JalderelRouterInfo) {
            // Passes immersive as false.
            startWithRouterInfo(context,routerInfo,false)
        }

        @JvmStatic
        fun startWithRouterInfo(context: Activity, routerInfo: JalderelRouterInfo,immersive: Boolean) {
            val intent = Intent(context, KGJalderelRenderActivity::class.java)
            intent.putExtra("Key.JalderelRouterInfo", Gson().toJson(routerInfo))
            // The extra is written only when true. A false value writes nothing, and onCreate then
            // reads its default.
            if(immersive)
            intent.putExtra(immersiveKey,immersive)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(
            context: Context,
            pageName: String,
            pageData: JSONObject,
            hotReloadIp: String
        ) {
            val componentRouterInfo = JalderelRouterInfo()
            componentRouterInfo.pageName = pageName
            componentRouterInfo.params = pageData.toJsonObject()
            // The context must be an Activity, since any other Context fails this cast. pageData
            // is converted with toJsonObject into the router params.
            startWithRouterInfo(context as Activity, componentRouterInfo)
        }
    }
}
