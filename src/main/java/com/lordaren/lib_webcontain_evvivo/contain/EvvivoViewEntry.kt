/*
 * Answers the container's requests for one page. The picture-path, cookie, background and destroy
 * calls return without acting, and a back press is never claimed. sendEvent is the only method
 * here that sends anything to the page, and it does so through the given bridge center.
 */
package com.lordaren.lib_webcontain_evvivo.contain

import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.lib_webcontain_core.bridge.IWebBridgeCenter
import com.lordaren.lib_webcontain_core.contain.IWebContainBridgeWrapper
import com.lordaren.lib_webcontain_core.contain.IWebContainEntry
import com.lordaren.lib_webcontain_core.engine.WebContainContext
import com.lordaren.lib_webcontain_core.engine.action.IWebContainAction

/**
 * Entry handed to the container for a Evvivo page. It keeps the bridge center, wrapper, context and
 * extra object as given and exposes them publicly.
 */
open class EvvivoViewEntry(
    val webBridgeCenter: IWebBridgeCenter,
    val webContainBridgeWrapper: IWebContainBridgeWrapper,
    val webContainContext: WebContainContext,
    val extraObject: Any?,
) : IWebContainEntry {

    companion object {
        private const val TAG = "WebViewEntry"
    }

    override fun requestSetPicChoosePath(
        path: String?,
        type: String?,
        cmdApi: IWebContainAction,
    ) {
    }

    override fun requestUpdateCookie(cookieDataList: List<WebCookieData>, cmdApi: IWebContainAction) {

    }

    override fun requestSetWebViewBackGround(color: Int, cmdApi: IWebContainAction) {

    }

    override fun onDestroy() {

    }

    /**
     * Returning false tells the caller the back press was not handled, and uiCallback is never
     * invoked.
     */
    override fun dealOnBackPressedReal(uiCallback: () -> Unit): Boolean {
        return false
    }

    /**
     * Passes cmd and msg to callbackToWeb exactly as received, including nulls.
     */
    fun sendEvent(cmd: String?, msg: String?) {
        webBridgeCenter.callbackToWeb(cmd, msg)
    }
}
