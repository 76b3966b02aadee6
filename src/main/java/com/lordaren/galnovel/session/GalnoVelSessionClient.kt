package com.lordaren.galnovel.session

import android.os.Bundle

/**
 * The page side of a GalnoVel session (WebSessionClient over a WebView): what the session loads
 * into the page and the scripts it runs there.
 */
abstract class GalnoVelSessionClient {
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
