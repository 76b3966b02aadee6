/*
 * Runs a pluggable page inside one activity: onCreate builds the proxy and calls its
 * onBeforeCreate before super.onCreate, then passes each lifecycle and input callback on. Most
 * callbacks do the framework's work first and then the proxy's; onDestroy, onBackPressed and
 * finish call the proxy before super.
 */
package com.norratra.ad.tmead.core.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.activityproxy.ActivityProxyRegistry
import com.norratra.ad.integration.activity.TMEAdActivity
import com.norratra.ad.log3.CoreLog

/**
 * The SDK's one host activity: the intent's "proxyName" picks the page logic from
 * ActivityProxyRegistry (for example "commonH5" for the H5 page), built through its
 * (FragmentActivity) constructor, and the lifecycle is forwarded to it. Without a proxy the
 * activity finishes at once.
 */
open class TMECoreActivity : TMEAdActivity() {

    var proxy: ActivityProxy? = null
        private set

    private fun createProxy(): ActivityProxy? {
        val proxyName = intent?.getStringExtra("proxyName")
        // A missing extra looks up the empty name; a name with no registry entry returns null
        // without any reflection.
        val className = ActivityProxyRegistry.proxyActivities[proxyName ?: ""] ?: return null
        return try {
            // A class that does not implement ActivityProxy gives null through the safe cast
            // without logging; only thrown failures, such as a missing class or constructor, reach
            // the catch.
            Class.forName(className).getConstructor(FragmentActivity::class.java)
                .newInstance(this) as? ActivityProxy
        } catch (t: Throwable) {
            CoreLog.logException(TAG, "create proxy $proxyName fail", t)
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The null check waits until after super.onCreate, because Android requires every onCreate
        // to call through to super even when the activity finishes at once.
        val proxy = createProxy()
        this.proxy = proxy
        proxy?.onBeforeCreate()
        super.onCreate(savedInstanceState)
        if (proxy == null) {
            CoreLog.logWarn(TAG, "no proxy for ${intent?.getStringExtra("proxyName")}, finish")
            // This reaches the finish override below while proxy is null, so only super.finish
            // runs.
            finish()
            return
        }
        proxy.onAfterCreate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        proxy?.onAttachedToWindow()
    }

    override fun onResume() {
        super.onResume()
        proxy?.onResume()
    }

    override fun onPause() {
        super.onPause()
        proxy?.onPause()
    }

    override fun onStop() {
        super.onStop()
        proxy?.onStop()
    }

    override fun onDestroy() {
        proxy?.onDestroy()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        proxy?.onBackPressed()
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only a null answer falls back to the host; a proxy returning false decides the key, and
        // super.onKeyDown is not called.
        return proxy?.onKeyDown(keyCode, event) ?: super.onKeyDown(keyCode, event)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        proxy?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        proxy?.onConfigurationChanged(newConfig)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        proxy?.onRestoreInstanceState(savedInstanceState)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        proxy?.onWindowFocusChanged(hasFocus)
    }

    /**
     * The framework may set the theme before onCreate has built the proxy; it is then only
     * applied here.
     */
    override fun setTheme(resid: Int) {
        super.setTheme(resid)
        proxy?.setTheme(resid)
    }

    override fun finish() {
        proxy?.finish()
        super.finish()
    }

    companion object {
        private const val TAG = "TMECoreActivity"
    }
}
