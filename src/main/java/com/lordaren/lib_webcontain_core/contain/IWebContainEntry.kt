package com.lordaren.lib_webcontain_core.contain

import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.lib_webcontain_core.engine.action.IWebContainAction

/**
 * The engine-side entry of a container (chosen by engine type in LibWebContainEnv, built by
 * WebContainWrapper; EvvivoViewEntry for Evvivo pages): what the container and its UI ask of the
 * page. Each request carries the action the answer goes back through.
 */
interface IWebContainEntry {

    /** The picture chosen for the page (path and source type), or nulls when none was chosen. */
    fun requestSetPicChoosePath(path: String?, type: String?, cmdApi: IWebContainAction)

    fun requestUpdateCookie(cookieDataList: List<WebCookieData>, cmdApi: IWebContainAction)

    fun requestSetWebViewBackGround(color: Int, cmdApi: IWebContainAction)

    fun onDestroy()

    /** True when the page keeps the back press; uiCallback runs when the container's UI must react to it. */
    fun dealOnBackPressedReal(uiCallback: () -> Unit): Boolean
}
