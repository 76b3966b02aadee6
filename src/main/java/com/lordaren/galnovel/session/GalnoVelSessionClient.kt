package com.lordaren.galnovel.session

import android.os.Bundle

/**
 * The page side of a GalnoVel session (WebSessionClient over a WebView): what the session loads
 * into the page and the scripts it runs there.
 */
abstract class GalnoVelSessionClient {
    /** The session that bound this client (GalnoVelSession.bindClient). */
    var session: GalnoVelSession? = null

    private val jsApiEngine by lazy { GalnoVelSessionJsApiEngine(this) }

    fun clientReady() {
        session?.onClientReady()
    }

    /** The session's answer for this url (a WebResourceResponse), or null to let the page fetch it. */
    fun requestResource(url: String?): Any? = session?.onClientRequestResource(url)

    fun handleJsApi(url: String?): Boolean = jsApiEngine.handleJsApi(url)

    /** The page has loaded: the sonic js bridge goes in when the session's config asks for it. */
    fun pageFinish(url: String) {
        if (session?.config?.AUTO_INJECT_SONIC_JS == true) {
            jsApiEngine.injectSonicBridge()
        }
    }

    fun getDiffData(callback: GalnoVelDataCallback) {
        session?.getDiffData(callback)
    }

    /** Data for a business key: no business is bound to a plain client, so none answers. */
    open fun transmitData(businessKey: String, params: String?, callback: GalnoVelDataCallback) {}

    abstract fun loadUrl(url: String, extraData: Bundle?)

    abstract fun loadDataWithBaseUrl(
        baseUrl: String?,
        data: String?,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    )

    abstract fun loadDataWithBaseUrlAndHeader(
        baseUrl: String?,
        data: String?,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?,
        headers: HashMap<String, String>?
    )

    abstract fun evaluateJavascript(js: String)
}
