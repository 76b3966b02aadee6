package com.zaltatro.android.app.boot.process

import android.content.Context
import app.context2.AppState
import plugin.feature.FeatureLoader

// Loads the component only on the first lookup, never returns an instance
class OneShotClassLoaderHook : (ClassLoader, String) -> Any? {
    /**
     * Not synchronized. The flag flips before loading, so a failing load is never retried.
     */
    private var firstCall = true
    override fun invoke(cl: ClassLoader, className: String): Any? {
        if (!firstCall) return null
        firstCall = false
        val loader = FeatureLoader()
        val context: Context = AppState.getContext()
        loader.loadComponent(context, className)
        return null
    }
}
