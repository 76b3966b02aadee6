/*
 * Declares app-level replacements for activity lifecycle events; each method has an empty default
 * body, so an implementation overrides only the events it needs and every other event is ignored.
 */
package com.lordaren.jalderel.common.knative.api

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle

/**
 * 在应用级进行生命周期事件替代
 */
interface JalderelLifeCycleService {
    fun onConfigurationChanged(newConfig: Configuration) {}
    fun doOnPause(activity: Activity) {}
    fun doOnDestroy(activity: Activity) {}
    fun doOnStop(activity: Activity) {}
    fun doOnCreate(activity: Activity, savedInstanceState: Bundle?) {}
    fun doOnStart(activity: Activity) {}
    fun doOnResume(activity: Activity) {}
}
