package com.norratra.ad.tmead.core.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

/**
 * The page logic TMECoreActivity hosts (chosen by the intent's "proxyName", see
 * ActivityProxyRegistry). The host forwards its lifecycle here; onBeforeCreate runs before the
 * host's super.onCreate and onAfterCreate right after it.
 */
interface ActivityProxy {
    fun onBeforeCreate()

    fun onAfterCreate()

    fun onAttachedToWindow()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onBackPressed()

    /**
     * true or false is the answer for the key; null leaves the key to the host.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean?

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)

    fun onConfigurationChanged(newConfig: Configuration)

    fun onRestoreInstanceState(savedInstanceState: Bundle)

    fun onWindowFocusChanged(hasFocus: Boolean)

    fun setTheme(theme: Int)

    fun finish()
}
