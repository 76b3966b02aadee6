package com.lordaren.jalderel.common.knative.jalderel.delegate

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.view.ViewGroup

import androidx.fragment.app.Fragment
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
 * What [JalderelRenderFragmentDelegate] (dialog fragment) and [JalderelRenderEmbeddedFragmentDelegate]
 * (embedded fragment) share, as [JalderelRenderActivityDelegate] does for an activity: the route from
 * the fragment's arguments, the container, attaching the page once its config is ready, loadState,
 * pause/resume/destroy to the render target and the page APM reports.
 */
abstract class JalderelRenderFragmentDelegateBase(protected val fragment: Fragment, private val tag: String) : LifecycleObserver {

    /** The fragment itself when it is the render view's delegator. */
    protected val renderDelegate: JalderelRenderViewDelegate by lazy {
        JalderelRenderViewDelegate(fragment as? KuiklyRenderViewDelegatorDelegate)
    }
    val loadState: MutableLiveData<LoadState> by lazy { MutableLiveData() }
    private var container: ViewGroup? = null
    private var routerInfo: JalderelRouterInfo? = null
    private var lifecycleObserver: JalderelLifecycleObserver? = null
    private var pendingRestore: Boolean = false
    private var createdTime = 0L
    private var renderStartTime = 0L

    /** Loads the page for [context] again (used by retry). */
    fun onAttachContext(context: Context) {
        renderDelegate.loadPage(context)
    }

    fun onCreateView(container: ViewGroup?) {
        this.container = container
    }

    /** Resolves the route and registers the observers; the page loads from [startLoading]. */
    open fun onCreate(savedInstanceState: Bundle?) {
        JalderelLogger.info(tag, "[onCreate] Bundle: ${savedInstanceState != null}, hasResume: ${PageRouteManager.isPushed()}")
        createdTime = SystemClock.elapsedRealtime()
        routerInfo = renderDelegate.resolveRouterInfo(fragment.requireContext(), fragment.arguments)
        // Restore waits until the page is attached.
        if (savedInstanceState != null && !PageRouteManager.isPushed()) {
            pendingRestore = true
        }
        lifecycleObserver = fragment.observeRoute(routerInfo, this)
    }

    /** Reports the page created, arms the loading state and waits for the page config. */
    protected fun startLoading() {
        BridgeRegistry.statisticService?.reportPageCreatedApm(
            createdTime,
            renderDelegate.getPageName(""),
            renderDelegate.modeName(),
            "",
            "0"
        )
        // Loading shows only if no result arrives within 400 ms.
        container?.postDelayed({
            if (loadState.value == null) {
                loadState.value = LoadState.LOADING
            }
        }, 400)
        renderDelegate.pageConfig.observe(fragment, Observer<PageConfig?> { config -> onPageConfig(config) })
    }

    /** A null config is a load failure; with forceLatest only a DEX config is accepted. */
    private fun onPageConfig(config: PageConfig?) {
        if (config == null) {
            JalderelLogger.info(tag, "[onPageConfig] 加载失败, PageConfig is null")
            loadState.value = LoadState.FAILED
            BridgeRegistry.statisticService?.reportPageLoadFailApm(CallStage.UNKNOWN, renderDelegate.modeName(c_2.DEX))
            return
        }
        if (routerInfo?.forceLatest == true && config.mode != c_2.DEX) {
            JalderelLogger.info(tag, "[onPageConfig] 加载失败, forceLatest")
            loadState.value = LoadState.FAILED
        } else {
            attachJalderel(config)
            loadState.value = LoadState.SUCCESS
        }
    }

    private fun attachJalderel(config: PageConfig) {
        val rootView = container ?: return
        renderDelegate.attachPage(fragment.requireActivity(), rootView, config, lifecycleObserver)
        if (pendingRestore) {
            pendingRestore = false
            renderDelegate.onRestoreState()
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        renderDelegate.onConfigChanged(fragment.requireContext(), newConfig)
    }

    /** Not bound to the lifecycle here: the subclass decides who calls it. */
    open fun onPause() {
        renderDelegate.bridge.g0()
    }

    /** Not bound to the lifecycle here: the subclass decides who calls it. */
    open fun onResume() {
        renderDelegate.bridge.i0()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        renderDelegate.bridge.e0()
    }

    fun markRenderStart() {
        renderStartTime = SystemClock.elapsedRealtime()
    }

    protected fun reportRendered() {
        BridgeRegistry.statisticService?.reportPageRenderedApm(renderStartTime, SystemClock.elapsedRealtime())
    }

    /** Only failures are reported. */
    protected fun reportFailure(isSucceed: Boolean, errorReason: CallStage?, executeMode: c_2) {
        if (!isSucceed) {
            BridgeRegistry.statisticService?.reportPageLoadFailApm(errorReason, renderDelegate.modeName(executeMode))
        }
    }
}
