/*
 * Links a page's route entry to an Android lifecycle owner. Constructing the observer pushes
 * routerInfo onto PageRouteManager. Each annotated callback logs, updates the route stack where
 * needed, then forwards the event with routerInfo to BridgeRegistry. Pause deactivates the top
 * route first and destroy removes this route first, so the stack is already changed when those
 * dispatches run.
 */
package com.lordaren.jalderel.common.knative.jalderel.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.resources6.BridgeRegistry
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import com.lordaren.jalderel.common.knative.jalderel.config.PageConfig
import jalderel.log.JalderelLogger
import app.jalderel.router.PageRouteManager

/**
 * Jalderel 页面生命周期观察者。
 *
 * - 构造时：推入路由栈
 * - ON_CREATE / ON_RESUME：由 BridgeRegistry 分发
 * - ON_PAUSE：通知路由栈顶失活，再分发
 * - ON_DESTROY：移除路由，再分发
 * - bindConfig：登记 PageConfig
 */
class JalderelLifecycleObserver(private val routerInfo: JalderelRouterInfo) : LifecycleObserver {
    companion object {}

    /**
     * The push happens at construction, not on ON_CREATE. An observer that is built but never
     * added to a lifecycle gets no ON_DESTROY, so its route is never removed.
     */
    init {
        PageRouteManager.pushRoute(routerInfo)
    }

    /**
     * 绑定页面配置。
     */
    fun bindConfig(config: PageConfig) {
        // The config is registered against the same routerInfo that was pushed in init.
        PageRouteManager.registerPageConfig(routerInfo, config)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        JalderelLogger.debug("JalderelLifecycle", "[${routerInfo.pageName}] onCreate")
        BridgeRegistry.dispatchLifecycle(Lifecycle.Event.ON_CREATE, routerInfo)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        JalderelLogger.debug("JalderelLifecycle", "[${routerInfo.pageName}] onDestroy")
        PageRouteManager.removeRoute(routerInfo)
        BridgeRegistry.dispatchLifecycle(Lifecycle.Event.ON_DESTROY, routerInfo)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        JalderelLogger.debug("JalderelLifecycle", "[${routerInfo.pageName}] onPause")
        PageRouteManager.deactivateTop()
        BridgeRegistry.dispatchLifecycle(Lifecycle.Event.ON_PAUSE, routerInfo)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        JalderelLogger.debug("JalderelLifecycle", "[${routerInfo.pageName}] onResume")
        BridgeRegistry.dispatchLifecycle(Lifecycle.Event.ON_RESUME, routerInfo)
    }
}
