/*
 * Adapts a GalnoVel session to the IKGXSonicSessionWrapper interface, optionally serving the JS
 * bundle from a local file. initSession must run first: it builds the config, creates the session,
 * and binds a WebSessionClient that is given the WebView. requestResource, handleJsApi and
 * pageFinish forward to that client, and each returns null, returns false or does nothing while no
 * client exists.
 */
package app.jaldafen

import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.galnovel.impl.WebSessionClient
import com.zaltatro.galnovel.web.IKGXSonicSessionWrapper
import com.lordaren.galnovel.GalnoVelEngine
import com.lordaren.galnovel.cache.GalnoVelBundleHelper
import com.lordaren.galnovel.cache.GalnoVelJsBundleInterceptor
import com.lordaren.galnovel.session.GalnoVelSession
import com.lordaren.galnovel.session.GalnoVelSessionConfig

class CsrSonicSessionWrapper : IKGXSonicSessionWrapper {
    private val tag = "KGXSonic.KGXSonicSessionCSRWrapper"
    private var session: GalnoVelSession? = null
    private var client: WebSessionClient? = null
    override fun initSession(url: String, reqHeader: Map<String, String>?, localBundlePath:String,webView: WebView): Boolean {
        val config = GalnoVelSessionConfig.Builder()
            .setCustomRequestHeaders(reqHeader)
            .setSupportLocalServer(true)
            .setSessionMode(1)
        // With an empty localBundlePath neither auto bundle checking nor the interceptor is set
        // here.
        if (localBundlePath.isNotEmpty()){
            // Serve the JS bundle from the given local path instead of checking for updates.
            config.setAutoCheckBundle(false).setJsBundleInterceptor(object : GalnoVelJsBundleInterceptor(null) {
                // Ignores bundleId and verify and returns a bundle with the same path for every
                // request.
                override fun getJsBundleFile(bundleId: String, verify: Boolean, session: GalnoVelSession?): GalnoVelBundleHelper.SessionBundle? {
                    return GalnoVelBundleHelper.SessionBundle().apply { bundlePath=localBundlePath }
                }
            })
        }
        val sessionConfig = config.build()
        val newSession = GalnoVelEngine.getInstance().createSession(url, sessionConfig)
        // When creation fails, only an error is logged and session and client keep any values from
        // an earlier call.
        if (null != newSession) {
            session = newSession
            client = WebSessionClient()
            newSession.bindClient(client as WebSessionClient)
        } else DebugLog.logErrorPair(tag, "create sonic session fail!")
        if (null != client) {
            client!!.setWebView(webView)
            client!!.clientReady()
        }
        // True only when a session is held after this call.
        return session != null
    }

    override fun requestResource(url: String?): WebResourceResponse? {
        var response: Any? = null
        if (null != client) response = client!!.requestResource(url)
        // Anything the client returns that is not a WebResourceResponse, including null, becomes
        // null.
        return if (response is WebResourceResponse) response else null
    }

    override fun handleJsApi(url: String): Boolean {
        return if (null != client) {
            client!!.handleJsApi(url)
        } else false
    }

    override fun pageFinish(url: String) {
        if (null != client) client!!.pageFinish(url)
    }

    override fun destroy() {
        // Only the session is destroyed; the client reference is kept.
        if (session != null) session!!.destroy()
    }
}
