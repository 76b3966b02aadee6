/*
 * Connects a ComponentActivity to a JalderelRenderViewDelegate that does the loading and
 * rendering. The activity calls initView with its root view. That call resolves routing info from
 * the intent extras, reports a page-created event, and then mounts the page config: at once if the
 * delegate already holds one, otherwise when its pageConfig LiveData emits. The load outcome is
 * published through stateLiveData, and LOADING is shown only if nothing has arrived within 400 ms.
 * Lifecycle events, the back key, configuration changes and state restore are forwarded to the
 * render delegate, while the timing fields feed the statistic service.
 */
package com.lordaren.jalderel.common.knative.jalderel.delegate

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.ViewGroup

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import com.tencent.kuikly.core.render.android.context.c_2
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewDelegatorDelegate
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import com.lordaren.jalderel.common.knative.jalderel.config.PageConfig
import com.lordaren.jalderel.common.knative.jalderel.lifecycle.JalderelLifecycleObserver

import app.bridge.CallStage
import app.jalderel.render.JalderelRenderViewDelegate
import app.jalderel.render.LoadState
import app.jalderel.router.PageRouteManager
import app.resources6.BridgeRegistry
import jalderel.log.JalderelLogger

/**
 * [JalderelRenderActivityDelegate] 是 JalderelRender 与 Activity 的桥接层。
 *
 * 主要负责：
 * - Activity 生命周期事件映射到 JalderelRender
 * - 监听配置变化（如竖屏切横屏）
 * - 解析路由参数
 * - 统计APM报表
 */
class JalderelRenderActivityDelegate : LifecycleObserver {

    private val activity: ComponentActivity
    /**
     * Stays null unless the activity implements KuiklyRenderViewDelegatorDelegate or one is passed
     * in, and it is read once, when renderDelegate is first created.
     */
    private var renderViewDelegate: KuiklyRenderViewDelegatorDelegate? = null

    constructor(activity: ComponentActivity) {
        this.activity = activity
        if (activity is KuiklyRenderViewDelegatorDelegate) {
            renderViewDelegate = activity
        }
    }

    /**
     * Uses the given delegate even if the activity itself implements the interface, and null is
     * allowed.
     */
    constructor(activity: ComponentActivity, renderViewDelegate: KuiklyRenderViewDelegatorDelegate?) {
        this.activity = activity
        this.renderViewDelegate = renderViewDelegate
    }

    private var routerInfo: JalderelRouterInfo? = null
    private var lifecycleObserver: JalderelLifecycleObserver? = null
    /**
     * Created lazily on first use, after a constructor has already fixed renderViewDelegate.
     */
    private val renderDelegate: JalderelRenderViewDelegate by lazy {
        JalderelRenderViewDelegate(renderViewDelegate)
    }
    /**
     * The value stays null until a result or LOADING is posted, and showLoadingState relies on
     * that null.
     */
    val stateLiveData: MutableLiveData<LoadState> by lazy { MutableLiveData() }
    private lateinit var rootView: ViewGroup
    /**
     * Set in initView and consumed once by attachJalderel, so restore runs only after b0 has
     * received rootView.
     */
    private var pendingRestore: Boolean = false
    private var createdTime = 0L
    private var renderStartTime: Long = 0L

    /**
     * 将页面配置挂载到根视图并开始渲染
     */
    private fun attachJalderel(config: PageConfig) {
        JalderelLogger.info("JalderelRenderActivityDelegate", "[attachJalderel] config: $config")
        renderDelegate.attachPage(activity, rootView, config, lifecycleObserver)
        if (pendingRestore) {
            pendingRestore = false
            renderDelegate.onRestoreState()
        }
    }

    private fun toModeName(executeMode: c_2? = null): String {
        return renderDelegate.modeName(executeMode)
    }

    fun handleBackKey(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key always returns true, because either the page consumed it or the activity is
        // finished. Other keys return false so the caller handles them.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (renderDelegate.handleBackPressed()) {
                true
            } else {
                finishActivity()
                true
            }
        } else {
            false
        }
    }

    private fun finishActivity() {
        JalderelLogger.info("JalderelRenderActivityDelegate", "[goFinish]")
        activity.finish()
    }

    /**
     * 反馈页面渲染完成
     */
    fun reportRendered() {
        // renderStartTime stays 0 until markRenderStart runs, and both ends of the interval use
        // elapsedRealtime.
        val timestamp = SystemClock.elapsedRealtime()
        val bridgeManager = BridgeRegistry
        val statisticService = bridgeManager.statisticService
        statisticService?.reportPageRenderedApm(renderStartTime, timestamp)
    }

    /**
     * 记录渲染开始时间
     */
    fun markRenderStart() {
        renderStartTime = SystemClock.elapsedRealtime()
    }

    /**
     * 页面加载结果反馈
     */
    fun reportLoadResult(isSucceed: Boolean, errorReason: CallStage?, executeMode: c_2) {
        // Only failures are reported, so a success produces no event here.
        if (!isSucceed) {
            val bridgeManager = BridgeRegistry
            val statisticService = bridgeManager.statisticService
            statisticService?.reportPageLoadFailApm(errorReason, toModeName(executeMode))
        }
    }

    /**
     * 页面状态恢复
     */
    fun onRestoreState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        JalderelLogger.info("JalderelRenderActivityDelegate", "[onRestoreInstanceState] hasResume: ${PageRouteManager.isPushed()}")
        // When not pushed, state is restored at once and pendingRestore is cleared so
        // attachJalderel does not restore a second time. When pushed, nothing is restored here.
        if (!PageRouteManager.isPushed()) {
            pendingRestore = false
            renderDelegate.onRestoreState()
        }
    }

    /**
     * 初始化
     */
    fun bindContext(context: Context) {
        renderDelegate.loadPage(context)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // These three handlers fire only while this object is registered on a lifecycle, and each
        // forwards straight to the bridge.
        renderDelegate.bridge.e0()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        renderDelegate.bridge.g0()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume() {
        renderDelegate.bridge.i0()
    }

    fun onConfigChanged(newConfig: Configuration) {
        renderDelegate.onConfigChanged(activity, newConfig)
    }

    fun initView(savedInstanceState: Bundle?, rootView: ViewGroup) {
        JalderelLogger.info("JalderelRenderActivityDelegate", "[onCreate] Bundle: ${savedInstanceState != null}, hasResume: ${PageRouteManager.isPushed()}")
        createdTime = SystemClock.elapsedRealtime()
        // routerInfo is kept for the forceLatest check in the pageConfig observer.
        routerInfo = renderDelegate.resolveRouterInfo(activity, activity.intent.extras)
        this.rootView = rootView
        val bridgeManager = BridgeRegistry
        val statisticService = bridgeManager.statisticService
        statisticService?.reportPageCreatedApm(
            createdTime,
            renderDelegate.getPageName(""),
            toModeName(),
            "",
            "0"
        )
        // A restore is only planned when a saved bundle exists and PageRouteManager reports not
        // pushed.
        if (savedInstanceState != null && !PageRouteManager.isPushed()) {
            pendingRestore = true
        }
        // 如果有路由参数解析，则创建对应的 LifecycleObserver
        lifecycleObserver = activity.observeRoute(routerInfo, this)
        // The return inside also leaves initView. So with a ready config, no loading timer or
        // observer is set up and stateLiveData is not updated.
        renderDelegate.pageConfig.value?.also {
            attachJalderel(it)
            return
        }
        // After 400 ms, LOADING is posted only if no SUCCESS or FAILED has arrived first.
        rootView.postDelayed(
            {
                showLoadingState()
            },
            400
        )
        // The observer is bound to the activity lifecycle, and each non-null emission that passes
        // the check calls attachJalderel again.
        renderDelegate.pageConfig.observe(activity, object : Observer<PageConfig?> {
            override fun onChanged(config: PageConfig?) {
                // A null config counts as a load failure and is reported with stage UNKNOWN under
                // the DEX mode name.
                if (config == null) {
                    JalderelLogger.info("JalderelRenderActivityDelegate", "[onCreateView] 加载失败, PageConfig is null, postValue(FAILED)")
                    stateLiveData.value = LoadState.FAILED
                    val bridgeManager = BridgeRegistry
                    val statisticService = bridgeManager.statisticService
                    statisticService?.reportPageLoadFailApm(CallStage.UNKNOWN, toModeName(c_2.DEX))
                    return
                }
                // With forceLatest set, only a DEX-mode config is mounted. Any other mode fails
                // without attaching the page or sending a failure report.
                if (routerInfo?.forceLatest == true && config.mode != c_2.DEX) {
                    JalderelLogger.info("JalderelRenderActivityDelegate", "[onCreateView] 加载失败, postValue(FAILED)")
                    stateLiveData.value = LoadState.FAILED
                } else {
                    attachJalderel(config)
                    JalderelLogger.info("JalderelRenderActivityDelegate", "[onCreateView] 加载成功, postValue(SUCCESS)")
                    stateLiveData.value = LoadState.SUCCESS
                }
            }
        })
    }

    private fun showLoadingState() {
        // This runs on the main thread through the view's postDelayed, so setting value directly
        // is allowed.
        if (stateLiveData.value == null) {
            JalderelLogger.info("JalderelRenderActivityDelegate", "[onCreateView] 未加载, postValue(LOADING)")
            stateLiveData.value = LoadState.LOADING
        } else {
            JalderelLogger.info("JalderelRenderActivityDelegate", "[onCreateView] 已加载，不展示Loading")
        }
    }
}
