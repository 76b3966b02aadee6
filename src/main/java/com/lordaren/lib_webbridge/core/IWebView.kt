package com.lordaren.lib_webbridge.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import org.json.JSONObject

/**
 * The page side of a bridge, as its container implements it for LibWebBridge.onWebCreate: answers
 * and events back to the page, and what the page may ask of its container (window size, closing,
 * back handling, keyboard, the current url, the host fragment and context).
 */
interface IWebView {
    /** Sends msg to the page under the callback name cmd. */
    fun callback(cmd: String?, msg: String?)

    /** Sends data to the page under the name it holds in its "callback" field. */
    fun callback(data: JSONObject?)

    fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?)

    fun setWindow(width: String?, height: String?, color: String?)

    fun finish()

    fun setForbidSlip(forbidSlip: Boolean)

    fun setForbidBigFont()

    fun attachKeyboardFragment(fragment: Fragment?)

    fun currentUrl(): String

    fun onExtendModelAdd()

    fun getKeyboardView(): View?

    /** The bridge is ready: proxies may be added from here on. */
    fun onBridgeInit()

    fun dealOnBackPressedReal(): Boolean

    /** Sends an event to the page; false when it was not sent. */
    fun sendEvent(cmd: String?, msg: String?): Boolean

    fun getPlatform(): Int

    fun getContext(): Context?

    fun getBaseFragment(): Fragment
}
