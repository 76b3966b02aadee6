/*
 * Wraps a GalnoVel session for one WebView and adapts it to the IKGXSonicSessionWrapper calls.
 * initSession must run first: it builds the session config, creates the session and binds a
 * WebSessionClient and the JsCallbackBridge, then attaches the WebView. Until it succeeds, the
 * other methods do nothing or return null or false. The bridge pairs a failed connection with the
 * page's getDiffData jsapi URL, whichever arrives first, and sends the page a JavaScript error
 * callback unless the retry config key is enabled.
 */
package app.jaldafen

import android.net.Uri
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.galnovel.impl.WebSessionClient
import com.zaltatro.galnovel.web.IKGXSonicSessionWrapper
import com.lordaren.galnovel.GalnoVelEngine
import com.lordaren.galnovel.session.GalnoVelSession
import com.lordaren.galnovel.session.GalnoVelSessionCallback
import com.lordaren.galnovel.session.GalnoVelSessionClient
import com.lordaren.galnovel.session.GalnoVelSessionConfig
import com.lordaren.galnovel.utils.GalnoVelUtils
import devops.env.DevOpsEnvironment
import devops.env.SonicConnectionInterceptors
import org.json.JSONObject

class SsrSonicSessionWrapper : IKGXSonicSessionWrapper {

    companion object {}

    private val tag = "KGXSonic.KGXSonicSessionSSRWrapper"
    private var session: GalnoVelSession? = null
    private var client: WebSessionClient? = null
    private val callbackBridge = JsCallbackBridge()

    override fun initSession(url: String, reqHeader: Map<String, String>?, localBundlePath: String, webView: WebView): Boolean {
        val config = GalnoVelSessionConfig.Builder()
            .setCustomRequestHeaders(reqHeader)
            .setUIMessageFaster(true)
            .setSupportLocalServer(true)
            .setAutoInjectSonicJs(true)
            .setReloadInBadNetwork(true)
        // The connection interceptor is added only when the DevOps environment is enabled, before
        // build() freezes the config.
        if (DevOpsEnvironment.isEnabled()) config.setConnectionInterceptor(SonicConnectionInterceptors.INSTANCE)
        val newSession = GalnoVelEngine.getInstance().createSession(url, config.build())
        if (null != newSession) {
            session = newSession
            client = WebSessionClient()
            newSession.bindClient(client as WebSessionClient)
            newSession.addSessionCallback(callbackBridge)
        } else DebugLog.logErrorPair(tag, "create sonic session fail!")
        // client is non-null only after a session was created, so the WebView is attached only to
        // a client that is bound to a session.
        if (null != client) {
            client!!.setWebView(webView)
            client!!.clientReady()
        }
        return session != null
    }

    override fun requestResource(url: String?): WebResourceResponse? {
        var response: Any? = null
        if (null != client) response = client!!.requestResource(url)
        // Any response that is not a WebResourceResponse, including null, becomes null.
        return if (response is WebResourceResponse) response else null
    }

    override fun handleJsApi(url: String): Boolean {
        DebugLog.logInfoWithStack("testsonic", "handleJsApi url $url")
        // Only getDiffData URLs are kept, so any error callback replies to that call's callbackid.
        if (url.contains("getDiffData")) callbackBridge.setJsapi(url)
        // Returns false when no client exists.
        return if (null != client) client!!.handleJsApi(url) else false
    }

    override fun pageFinish(url: String) {
        if (null != client) client!!.pageFinish(url)
    }

    override fun destroy() {
        if (session != null) session!!.destroy()
    }

    /**
     * Holds either a pending connection error (session plus responseCode) or the jsapi URL, and
     * reports the error once both are known.
     */
    class JsCallbackBridge : GalnoVelSessionCallback.SimpleCallbackImpl() {

        private var session: GalnoVelSession? = null
        private var responseCode: Int? = null
        private var jsapi: String? = null

        // A connection error that arrived before the jsapi call is reported once the jsapi is known.
        fun setJsapi(jsapi: String) {
            this.jsapi = jsapi
            if (this.responseCode != null && this.session != null) scheduleErrorCallback(this.session!!, responseCode!!)
        }

        override fun onSessionBeforeLoad(session: GalnoVelSession, preload: Boolean) {
            val query = !session.htmlCache.isNullOrEmpty()
            // "_sonic" is 2 when an HTML cache exists, otherwise 1.
            session.currentUrl = GalnoVelUtils.addUrlParameter(session.currentUrl, "_sonic", if (query) "2" else "1")
            // Clearing jsapi for each load means an error in the new load is stored until that
            // load's getDiffData call arrives.
            jsapi = ""
        }

        override fun onSessionConnectionError(session: GalnoVelSession, responseCode: Int) {
            super.onSessionConnectionError(session, responseCode)
            DebugLog.logInfoWithStack("testsonic", "responseCode $responseCode")
            // 200 and 304 are treated as success and ignored.
            if (responseCode != 200 && responseCode != 304) {
                if (!jsapi.isNullOrEmpty()) {
                    scheduleErrorCallback(session, responseCode)
                } else {
                    this.responseCode = responseCode
                    this.session = session
                }
            }
        }

        private fun scheduleErrorCallback(session: GalnoVelSession, responseCode: Int) {
            // The flag is read on every report, and its default is false, so errors are reported
            // unless the key is set.
            val enable = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.GalnovelRetryEnable, false)
            DebugLog.logInfoWithStack("testsonic", "excuteCallJs enable $enable url $jsapi")
            // With GalnovelRetryEnable true, nothing is sent and a stored error stays pending.
            if (!enable) {
                val jsonObject = JSONObject()
                jsonObject.put("errorcode", responseCode)
                // jsapi is read when the task runs on the main thread, not when it is scheduled.
                ThreadUtils2.runOnIoThread { this.runDeferredCallback(this, session, jsonObject) }
            }
        }

        private fun runDeferredCallback(bridge: JsCallbackBridge, session: GalnoVelSession, jsonObject: JSONObject) {
            // Code -2 marks the native error; the errorcode object goes in as data, and the
            // pending error is cleared afterwards so it is sent once.
            bridge.dispatchCallback(bridge.jsapi!!, session.sessionClient, jsonObject, -2)
            bridge.session = null
            bridge.responseCode = null
        }

        private fun dispatchCallback(url: String, client: GalnoVelSessionClient?, json: JSONObject?, code: Int) {
            if (url.isEmpty()) return
            val uri = Uri.parse(url)
            if ("sonicjs" != uri.scheme) return
            if ("tmesonic.com" != uri.host) return
            var value = uri.path
            // Every "/" is removed, not just the leading one; the path only has to be non-empty to
            // pass.
            if (null != value && value.startsWith("/")) value = value.replace("/", "")
            if (null == value) return
            if (value.isEmpty()) return
            val callbackid = uri.getQueryParameter("callbackid")
            // value is reused for the callback id, and a missing callbackid becomes an empty id.
            value = callbackid ?: ""
            val jsonObject = JSONObject()
            jsonObject.put("code", code)
            jsonObject.put("data", json ?: JSONObject())
            jsonObject.put("message", "")
            val jsCallback = jsonObject.toString()
            // For example, with callbackid=7 and error 404 this evaluates
            // sonicNativeBridgeCore.execGlobalCallback("7", …), passing code -2, data
            // {"errorcode":404} and an empty message.
            val evaluate = "sonicNativeBridgeCore.execGlobalCallback({cid}, {params})".replace("{cid}", JSONObject.quote(value)).replace("{params}", jsCallback)
            DebugLog.logInfoWithStack("testsonic", "callJs callJs $evaluate")
            if (null != client) {
                client.evaluateJavascript(evaluate)
            }
        }
    }
}
