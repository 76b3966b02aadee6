package com.lordaren.jalderel.common.knative.jalderel.delegate

import android.app.Activity
import android.util.Size
import android.view.ViewGroup

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.tencent.kuikly.core.render.android.context.c_2
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import com.lordaren.jalderel.common.knative.jalderel.config.PageConfig
import com.lordaren.jalderel.common.knative.jalderel.lifecycle.JalderelLifecycleObserver

import app.jalderel.render.JalderelRenderViewDelegate
import screen.ScreenHelper

/**
 * What the Jalderel render delegates (activity, fragment, embedded fragment) share: the page's
 * execute mode as the APM mode name, observing the route and attaching a page config to a root view.
 */

/**
 * A null argument falls back to the delegate's current mode. Unmapped modes give an empty
 * string.
 */
internal fun JalderelRenderViewDelegate.modeName(executeMode: c_2? = null): String {
    return when (executeMode ?: coreExecuteMode()) {
        c_2.JVM -> PageConfig.EXE_MODE_AOT
        c_2.DEX -> PageConfig.EXE_MODE_DYNAMIC_DEX
        c_2.JS -> PageConfig.EXE_MODE_DYNAMIC_JS
        c_2.SO -> PageConfig.EXE_MODE_DYNAMIC_SO
        else -> ""
    }
}

/** Binds [config] to the route's lifecycle observer and renders its page into [rootView], sized to the screen. */
internal fun JalderelRenderViewDelegate.attachPage(
    activity: Activity,
    rootView: ViewGroup,
    config: PageConfig,
    lifecycleObserver: JalderelLifecycleObserver?
) {
    lifecycleObserver?.bindConfig(config)
    val size = ScreenHelper.screenSize(activity)
    bridge.b0(
        rootView,
        config.codePath,
        getPageName(),
        buildPageParams(activity),
        Size(size.width, size.height),
        config.assetPath,
    )
}

/**
 * Observes this lifecycle with the route's [JalderelLifecycleObserver] (when there is a route) and
 * then with [delegate]; gives the route's observer, for binding the page config later.
 */
internal fun LifecycleOwner.observeRoute(routerInfo: JalderelRouterInfo?, delegate: LifecycleObserver): JalderelLifecycleObserver? {
    val observer = routerInfo?.let { JalderelLifecycleObserver(it) }
    observer?.also { lifecycle.addObserver(it) }
    lifecycle.addObserver(delegate)
    return observer
}
