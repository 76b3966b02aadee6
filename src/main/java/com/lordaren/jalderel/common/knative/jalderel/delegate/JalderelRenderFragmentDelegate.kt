package com.lordaren.jalderel.common.knative.jalderel.delegate

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.util.Size
import android.view.KeyEvent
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
import screen.ScreenHelper
import jalderel.log.JalderelLogger

/**
 * [JalderelRenderFragmentDelegate] 是 JalderelRender 与 (弹窗) Fragment 的桥接层: as
 * [JalderelRenderActivityDelegate] does for an activity, it resolves the route in onCreate, takes the
 * container in onCreateView, attaches the page once its config is ready (from onActivityCreated),
 * maps the fragment's pause/resume/destroy and the dialog's back key onto the page and reports the
 * page APM.
 */
class JalderelRenderFragmentDelegate(private val fragment: Fragment) : LifecycleObserver {

    /** The fragment itself when it is the render view's delegator. */
    private val renderDelegate: JalderelRenderViewDelegate by lazy {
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

    fun onCreate(savedInstanceState: Bundle?) {
        JalderelLogger.info(TAG, "[onCreate] Bundle: ${savedInstanceState != null}, hasResume: ${PageRouteManager.isPushed()}")
        createdTime = SystemClock.elapsedRealtime()
        routerInfo = renderDelegate.resolveRouterInfo(fragment.requireContext(), fragment.arguments)
        // Restore waits until the page is attached.
        if (savedInstanceState != null && !PageRouteManager.isPushed()) {
            pendingRestore = true
        }
        routerInfo?.also { info ->
            val observer = JalderelLifecycleObserver(info)
            fragment.lifecycle.addObserver(observer)
            lifecycleObserver = observer
        }
        fragment.lifecycle.addObserver(this)
    }

    fun onCreateView(container: ViewGroup?) {
        this.container = container
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {
        BridgeRegistry.statisticService?.reportPageCreatedApm(
            createdTime,
            renderDelegate.getPageName(""),
            toModeName(),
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

    /** The dialog's back key goes to the page first; the dialog handles it when the page does not. */
    fun attachDialog(dialog: Dialog) {
        dialog.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && renderDelegate.handleBackPressed()
        }
    }

    /** A null config is a load failure; with forceLatest only a DEX config is accepted. */
    private fun onPageConfig(config: PageConfig?) {
        if (config == null) {
            JalderelLogger.info(TAG, "[onPageConfig] 加载失败, PageConfig is null")
            loadState.value = LoadState.FAILED
            BridgeRegistry.statisticService?.reportPageLoadFailApm(CallStage.UNKNOWN, toModeName(c_2.DEX))
            return
        }
        if (routerInfo?.forceLatest == true && config.mode != c_2.DEX) {
            JalderelLogger.info(TAG, "[onPageConfig] 加载失败, forceLatest")
            loadState.value = LoadState.FAILED
        } else {
            attachJalderel(config)
            loadState.value = LoadState.SUCCESS
        }
    }

    private fun attachJalderel(config: PageConfig) {
        val rootView = container ?: return
        val activity = fragment.requireActivity()
        lifecycleObserver?.bindConfig(config)
        val size = ScreenHelper.screenSize(activity)
        renderDelegate.bridge.b0(
            rootView,
            config.codePath,
            renderDelegate.getPageName(),
            renderDelegate.buildPageParams(activity),
            Size(size.width, size.height),
            config.assetPath,
        )
        if (pendingRestore) {
            pendingRestore = false
            renderDelegate.onRestoreState()
        }
    }

    private fun toModeName(executeMode: c_2? = null): String {
        return when (executeMode ?: renderDelegate.coreExecuteMode()) {
            c_2.JVM -> PageConfig.EXE_MODE_AOT
            c_2.DEX -> PageConfig.EXE_MODE_DYNAMIC_DEX
            c_2.JS -> PageConfig.EXE_MODE_DYNAMIC_JS
            c_2.SO -> PageConfig.EXE_MODE_DYNAMIC_SO
            else -> ""
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        renderDelegate.onConfigChanged(fragment.requireContext(), newConfig)
    }

    /** Tells the page whether the host is now in picture-in-picture mode. */
    fun onPictureInPictureChanged(isInPictureInPictureMode: Boolean) {
        renderDelegate.bridge.sendEvent(
            "onPictureInPictureModeChanged",
            mapOf("isInPictureInPictureMode" to isInPictureInPictureMode.toString())
        )
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        renderDelegate.bridge.g0()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume() {
        renderDelegate.bridge.i0()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        renderDelegate.bridge.e0()
    }

    fun markRenderStart() {
        renderStartTime = SystemClock.elapsedRealtime()
    }

    fun reportPageRendered() {
        BridgeRegistry.statisticService?.reportPageRenderedApm(renderStartTime, SystemClock.elapsedRealtime())
    }

    /** Only failures are reported. */
    fun reportLoadResult(isSucceed: Boolean, errorReason: CallStage?, executeMode: c_2) {
        if (!isSucceed) {
            BridgeRegistry.statisticService?.reportPageLoadFailApm(errorReason, toModeName(executeMode))
        }
    }

    companion object {
        private const val TAG = "JalderelRenderFragmentDelegate"
    }
}
