/*
 * Runs one session's page load. runSonicFlow reads saved session data and cached HTML, or on a
 * later run takes tags from the previous response, and skips the network while cache-control says
 * the cache is still fresh. Otherwise it builds a request, connects through an IXSonicServer and
 * follows a redirect by recursing. The response code and headers then select one FlowListener
 * callback: not modified, service unavailable, first load, template change, data update or an
 * error. The server and a pending HTML stream stay in fields between calls: webResourceResponse
 * hands the stream out, clear and disconnect release state, and saveSonicCache writes the HTML
 * using that server's headers.
 */
package com.lordaren.galnovel.session

import android.text.TextUtils
import android.util.Log

import com.lordaren.galnovel.GalnoVelEngine
import com.lordaren.galnovel.cache.GalnoVelCacheInterceptor
import com.lordaren.galnovel.cache.GalnoVelDataHelper
import com.lordaren.galnovel.server.IXSonicServer
import com.lordaren.galnovel.utils.GalnoVelFileUtils
import com.lordaren.galnovel.utils.GalnoVelUtils

import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.HashMap

/**
 * Outcomes reach the caller only through the listener. Failures are reported with the ERROR_CODE
 * constants via onError, or with an HTTP code via onConnectionError, and are not thrown.
 */
class GalnoVelSessionDataFlow(private val session: GalnoVelSession, private val listener: FlowListener) {
    companion object {
        const val TAG = "GalnoVel_GalnoVelSessionFlow"
        /**
         * Passed to FlowListener.onError. All four are negative, unlike the HTTP status codes that
         * onConnectionError receives.
         */
        const val ERROR_CODE_NETWORK_UNAVAILABLE = -10000
        const val ERROR_CODE_SESSION_DESTROYED = -10001
        const val ERROR_CODE_RESP_ILLEGAL = -10002
        const val ERROR_CODE_CACHE_OFFLINE_FALSE = -10003
    }

    /**
     * Filled only on a first request. A later non-first run keeps the old value and passes it to
     * onBeforeRequest again; only clear resets it to null.
     */
    var htmlCache: String? = null
        private set
    @Volatile
    private var pendingWebResourceStream: InputStream? = null
    /**
     * Holds the latest connection attempt's server, which after a redirect is the last hop. Its
     * headers feed the headers getters, saveSonicCache and the tags of the next non-first
     * runSonicFlow.
     */
    @Volatile
    var server: IXSonicServer? = null
        private set
    /**
     * Used both for the cache-control expiry comparison and for the cost figure in the connection
     * log.
     */
    private var connectionStartTime: Long = 0
    /**
     * Only its cookie field is used. init fills it once, and createConnectionRequestData copies it
     * into every request when cookies are taken at session creation.
     */
    private val defaultRequestData: GalnoVelSessionRequestData = GalnoVelSessionRequestData()

    interface FlowListener {
        fun onPreloadSubResource(preloadLinks: List<String>?)
        fun onHitCache()
        fun onNotModified(server: IXSonicServer)
        fun onServiceUnavailable(hasCache: Boolean)
        fun onSonicFirstLoad(server: IXSonicServer, htmlString: String?)
        fun onSonicTemplateChange(server: IXSonicServer, htmlString: String?)
        fun onSonicUpdateData(server: IXSonicServer, updateData: String?, htmlString: String?)

        // Returning false makes the handler for that mode stop before any stream or HTML is read,
        // with no other callback.
        fun onBeforeHandleSonic(server: IXSonicServer, sonicMode: String): Boolean
        fun onAfterHandleSonic(server: IXSonicServer, sonicMode: String, htmlString: String?)

        fun onBeforeRequest(preload: Boolean, htmlCache: String?)

        fun onConnectionSucceed(server: IXSonicServer)
        fun onConnectionError(server: IXSonicServer, errorCode: Int)
        fun onError(code: Int)
    }

    /**
     * Must run before runSonicFlow when GET_COOKIE_WHEN_SESSION_CREATE is set. Otherwise requests
     * carry whatever cookie defaultRequestData was created with.
     */
    fun init() {
        if (GalnoVelEngine.getInstance().config.GET_COOKIE_WHEN_SESSION_CREATE) {
            val cookies = GalnoVelEngine.getInstance().runtime.getCookie(session.currentUrl)
            if (!cookies.isNullOrEmpty()) {
                defaultRequestData.cookie = cookies
            }
        }
    }

    /**
     * With firstRequest true, tags and cached HTML are loaded from disk. With false, tags are
     * rebuilt from the previous server's response headers and htmlCache is reused as it stands.
     */
    fun runSonicFlow(firstRequest: Boolean, preload: Boolean) {
        val sessionData: GalnoVelDataHelper.SessionData
        val useSonicCache: Boolean
        if (firstRequest) {
            session.statistics.getSonicCacheStartTime = System.currentTimeMillis()
            val getSonicCacheStartTime = System.currentTimeMillis()
            sessionData = getSessionData(true)
            htmlCache = GalnoVelCacheInterceptor.getSonicCacheData(session, sessionData)
            if (!htmlCache.isNullOrEmpty()) {
                session.statistics.getSonicCacheCode = 1
            }
            session.statistics.getSonicCacheEndTime = System.currentTimeMillis()
            GalnoVelUtils.log(TAG, Log.INFO, "session(" + session.sId + ") runSonicFlow verify cache cost " + (System.currentTimeMillis() - getSonicCacheStartTime) + " ms" )
            listener.onBeforeRequest(preload, htmlCache)
        } else {
            sessionData = getSessionData(false)
            listener.onBeforeRequest(preload, htmlCache)
        }

        // A non-first run always counts as having cache, so handleFirstLoad will not call
        // onSonicFirstLoad. For example, a first run with empty htmlCache gives false, while a
        // second run gives true even if htmlCache is null.
        val cachedDataValid = !TextUtils.isEmpty(htmlCache) || !firstRequest
        // onBeforeRequest has already fired, so the listener sees it even when the flow then ends
        // with ERROR_CODE_NETWORK_UNAVAILABLE.
        if (!GalnoVelEngine.getInstance().runtime.isNetworkValid) {
            GalnoVelUtils.log(TAG, Log.ERROR, "session(" + session.sId + ") runSonicFlow error:network is not valid!")
            listener.onError(ERROR_CODE_NETWORK_UNAVAILABLE)
        } else {
            handleConnection(sessionData, cachedDataValid, preload)
        }
    }

    /**
     * If cache-control is supported and expiredTime is still ahead, no request is sent. For
     * example, expiredTime 10000 ms after now leads to onHitCache and a return, and the connection
     * statistics are left unset.
     */
    private fun handleConnection(sessionData: GalnoVelDataHelper.SessionData, hasCache: Boolean, preload: Boolean) {
        connectionStartTime = System.currentTimeMillis()

        if (session.config.SUPPORT_CACHE_CONTROL && connectionStartTime < sessionData.expiredTime) {
            if (GalnoVelUtils.shouldLog(Log.DEBUG)) {
                GalnoVelUtils.log(TAG, Log.DEBUG, "session(${session.sId}) won't send any request in ${sessionData.expiredTime - connectionStartTime}.ms")
            }
            listener.onHitCache()
            return
        }

        // These timestamps enclose the whole doConnectionLogic call, including any redirect
        // recursion.
        session.statistics.connectionFlowStartTime = connectionStartTime
        doConnectionLogic(sessionData, hasCache, preload, 1)
        session.statistics.connectionFlowFinishTime = System.currentTimeMillis()
    }

    /**
     * calledTimes starts at 1. A redirect recurses with 2, which still connects; a redirect from
     * that call recurses with 3, which returns here with no listener callback.
     */
    private fun doConnectionLogic(sessionData: GalnoVelDataHelper.SessionData, hasCache: Boolean, preload: Boolean, calledTimes: Int) {
        // follow at most two redirects
        if (calledTimes > 2) {
            return
        }

        val requestData = createConnectionRequestData(sessionData, preload)

        server = session.createSonicServer(requestData)
        server?.apply {
            var respCode = connect()
            // A zero from connect means the connection is open, so the real HTTP code replaces it
            // and onConnectionSucceed fires. Any other value is used as the response code and
            // usually lands in the error branch.
            if (respCode == 0) {
                respCode = responseCode
                listener.onConnectionSucceed(this)
            }

            val case = Log.INFO
            GalnoVelUtils.log(TAG, case, "session(" + session.sId + ") handleConnection: respCode = " + respCode + ", cost " + (System.currentTimeMillis() - connectionStartTime) + " ms.")

            // Checked after connect returns, so a session destroyed while connecting reports
            // ERROR_CODE_SESSION_DESTROYED instead of handling the response.
            if (session.isDestroyedOrWaitingForDestroy) {
                GalnoVelUtils.log(TAG, Log.ERROR, "session(" + session.sId + ") handleConnection error: destroy before server response!")
                listener.onError(ERROR_CODE_SESSION_DESTROYED)
            } else if (HttpURLConnection.HTTP_MOVED_TEMP == respCode || HttpURLConnection.HTTP_MOVED_PERM == respCode) {
                GalnoVelUtils.log(TAG, Log.INFO, "session(" + session.sId + ") handleConnection: Server response is HTTP_MOVED_TEMP." + respCode)
                // Only the first location value is used, and it must start with "http". A value
                // such as "/next", or a missing header, ends the flow with no listener callback.
                var location = responseHeaderFields["location"]
                if (location != null && location[0].startsWith("http")) {
                    // currentUrl is updated before recursing, so the next request's direct address
                    // and cookies come from the new URL.
                    session.currentUrl = location[0]
                    doConnectionLogic(sessionData, hasCache, preload, calledTimes + 1)
                }
            } else if (HttpURLConnection.HTTP_OK == respCode || HttpURLConnection.HTTP_NOT_MODIFIED == respCode) {
                // Both 200 and 304 go to handleConnectionResp, which separates them after the
                // preload-link step.
                handleConnectionResp(this, respCode, hasCache)
            } else {
                GalnoVelUtils.log(TAG, Log.ERROR, "session(" + session.sId + ") handleFlow_Connection error: response code(" + respCode + ") is not OK!")
                listener.onConnectionError(this, respCode)
            }
        }
    }

    /**
     * Builds a fresh request on each attempt, including each redirect. A null eTag or templateTag
     * becomes an empty string.
     */
    private fun createConnectionRequestData(sessionData: GalnoVelDataHelper.SessionData, preload: Boolean): GalnoVelSessionRequestData {
        val requestData = GalnoVelSessionRequestData()
        GalnoVelUtils.log(TAG, Log.INFO, "Session (" + session.id + ") send sonic request, etag=(" + sessionData.eTag + "), templateTag=(" + sessionData.templateTag + ")")
        requestData.eTag = sessionData.eTag ?: ""
        requestData.templateTag = sessionData.templateTag ?: ""

        // 预解析ip
        val ip = GalnoVelEngine.getInstance().runtime.getHostDirectAddress(session.currentUrl)

        // A direct address is attached and recorded in statistics only when the runtime returns a
        // non-empty one.
        if (!ip.isNullOrEmpty()) {
            requestData.dnsPrefetchAddress = ip
            session.statistics.directAddress = true
        }

        val runtime = GalnoVelEngine.getInstance().runtime
        // Cookies are read for the current URL on every request unless they were captured once at
        // session creation by init.
        if (!GalnoVelEngine.getInstance().config.GET_COOKIE_WHEN_SESSION_CREATE) {
            val cookies = runtime.getCookie(session.currentUrl)
            if (!cookies.isNullOrEmpty()) {
                requestData.cookie = cookies
            }
        } else {
            requestData.cookie = defaultRequestData.cookie
        }

        // useragent在这里进行修改
        val userAgent = runtime.userAgent
        // An empty or null runtime user agent leaves only the Sonic tag; otherwise the tag is
        // appended after a space.
        requestData.userAgent = if (!TextUtils.isEmpty(userAgent)) "$userAgent Sonic/3.0.2" else "Sonic/3.0.2"
        requestData.sonicPreload = preload

        return requestData
    }

    /**
     * Checks run in a fixed order: preload links, then 304, then cache-offline "http", then
     * sonicmode "1", and finally the eTag and template-change pair. The first match returns.
     */
    private fun handleConnectionResp(server: IXSonicServer, responseCode: Int, hasCache: Boolean) {
        val sonicLink: String? = server.getResponseHeaderField("sonic-link")
        if (session.config.resourcePreload) {
            var subResources: List<String>? = null
            if (sonicLink != null) {
                // For example, a sonic-link of "a.js;b.css" becomes ["a.js", "b.css"]. A missing
                // header passes null to onPreloadSubResource.
                subResources = sonicLink.split(";")
            }
            listener.onPreloadSubResource(subResources)
        }

        // A 304 still delivers the preload links first, because that step runs above.
        if (HttpURLConnection.HTTP_NOT_MODIFIED == responseCode) {
            GalnoVelUtils.log(TAG, Log.INFO, "session(" + session.sId + ") handleFlow_Connection: Server response is not modified.")
            listener.onNotModified(server)
            return
        }

        val cacheOffline = server.getResponseHeaderField("cache-offline")
        GalnoVelUtils.log(TAG, Log.INFO, "session(" + session.sId + ") handleFlow_Connection: cacheOffline is " + cacheOffline + ".")
        // "http" turns Sonic off for this session id until now plus GALNOVEL_UNAVAILABLE_TIME ms;
        // with 60000, that is one minute.
        if ("http".equals(cacheOffline, ignoreCase = true)) {
            val unavailableTime = GalnoVelEngine.getInstance().config.GALNOVEL_UNAVAILABLE_TIME
            GalnoVelDataHelper.setSonicUnavailableTime(session.id, System.currentTimeMillis() + unavailableTime) // 毫秒
            listener.onServiceUnavailable(hasCache)
            return
        }

        // 全量更新
        if ("1" == server.getResponseHeaderField("sonicmode")) {
            session.statistics.sonicResult = 1
            handleFirstLoad(server, hasCache)
            return
        }

        var responseData: String?
        val eTag = server.getResponseHeaderField("eTag")
        responseData = server.getResponseHeaderField("template-change")
        // Both headers must be non-empty; if either is missing, the response is reported as
        // ERROR_CODE_RESP_ILLEGAL.
        if (!TextUtils.isEmpty(eTag) && !TextUtils.isEmpty(responseData)) {
            // Even with valid tags, a cache-offline header that is absent, empty or "false" in any
            // case is rejected.
            if (TextUtils.isEmpty(cacheOffline) || "false".equals(cacheOffline, ignoreCase = true)) {
                GalnoVelUtils.log(TAG, Log.ERROR, "session(" + session.sId + ") handleFlow_Connection error: Cache-Offline is empty or false!")
                listener.onError(ERROR_CODE_CACHE_OFFLINE_FALSE)
                return
            }

            // Exactly "false" or "0" selects a data update (sonicResult 3). Any other non-empty
            // value, such as "true", selects a template change (sonicResult 2).
            if ("false" == responseData || "0" == responseData) {
                session.statistics.sonicResult = 3
                handleDataUpdate(server)
            } else {
                session.statistics.sonicResult = 2
                handleTemplateChange(server)
            }
            return
        }
        GalnoVelUtils.log(TAG, Log.ERROR, "session(" + session.sId + ") handleFlow_Connection error: eTag is ( " + eTag + " ) , templateChange is ( " + responseData + " )!")
        listener.onError(ERROR_CODE_RESP_ILLEGAL)
    }

    /**
     * hasCache only suppresses onSonicFirstLoad; onAfterHandleSonic is still called. Any Throwable
     * is logged and the listener receives no error.
     */
    private fun handleFirstLoad(server: IXSonicServer, hasCache: Boolean) {
        try {
            if (!listener.onBeforeHandleSonic(server, "1")) {
                GalnoVelUtils.log(TAG, Log.ERROR, "session(" + session.sId + ") handleFirstLoad error:read stream is false!")
                return
            }

            GalnoVelUtils.log(TAG, Log.INFO, "session(" + session.sId + ") handleFirstLoad: start.")
            // The stream is kept pending so that webResourceResponse can serve it. A null stream
            // ends the handler before the HTML is read or any callback fires.
            pendingWebResourceStream = server.htmlStream
            if (pendingWebResourceStream == null) {
                GalnoVelUtils.log(TAG, Log.ERROR, "session(" + session.sId + ") handleFirstLoad error:server.getResponseStream is null!")
                return
            }

            val htmlString = server.html
            val hasCompletionData = !TextUtils.isEmpty(htmlString)
            GalnoVelUtils.log(TAG, Log.INFO, "session(" + session.sId + " handleFirstLoad:hasCompletionData=" + hasCompletionData + ".")
            if (!hasCache) {
                listener.onSonicFirstLoad(server, htmlString)
            }

            listener.onAfterHandleSonic(server, "1", htmlString)

            GalnoVelUtils.log(TAG, Log.INFO, "session(" + session.sId + ") handleFirstLoad: finish.")
        } catch (e: Throwable) {
            GalnoVelUtils.log(TAG, Log.ERROR, "session(" + session.sId + ") handleFirstLoad error: " + e.message)
        }
    }

    /**
     * Unlike the first load, onSonicTemplateChange is called whether or not cache exists. Errors
     * here are logged at DEBUG level, not ERROR.
     */
    private fun handleTemplateChange(server: IXSonicServer) {
        try {
            if (!listener.onBeforeHandleSonic(server, "2")) {
                GalnoVelUtils.log(TAG, Log.ERROR, "session(" + session.sId + ") handleTemplateChange error:read stream is false!")
                return
            }

            GalnoVelUtils.log(TAG, Log.INFO, "session(" + session.sId + ") handleTemplateChange: start.")
            pendingWebResourceStream = server.htmlStream
            if (pendingWebResourceStream == null) {
                GalnoVelUtils.log(TAG, Log.ERROR, "session(" + session.sId + ") handleTemplateChange error:server.getResponseStream is null!")
                return
            }

            val htmlString = server.html
            listener.onSonicTemplateChange(server, htmlString)

            listener.onAfterHandleSonic(server, "2", htmlString)

            GalnoVelUtils.log(TAG, Log.INFO, "session(" + session.sId + ") handleTemplateChange: finish.")
        } catch (e: Throwable) {
            GalnoVelUtils.log(TAG, Log.DEBUG, "session(" + session.sId + ") handleTemplateChange error: " + e.message)
        }

    }

    /**
     * Unlike the other two handlers, this one sets no pending stream. It requires non-empty
     * responseData before it reads the update and the HTML.
     */
    private fun handleDataUpdate(server: IXSonicServer) {
        try {
            if (!listener.onBeforeHandleSonic(server, "3")) {
                GalnoVelUtils.log(TAG, Log.ERROR, "session(" + session.sId + ") handleDataUpdate error:read stream is false!")
                return
            }
            GalnoVelUtils.log(TAG, Log.INFO, "session(" + session.sId + ") handleDataUpdate: start.")
            if (TextUtils.isEmpty(server.responseData)) {
                GalnoVelUtils.log(TAG, Log.ERROR, "handleDataUpdate:getResponseData error.")
                return
            }

            val dataUpdate = server.updatedData
            val htmlString = server.html
            listener.onSonicUpdateData(server, dataUpdate, htmlString)
            listener.onAfterHandleSonic(server, "3", htmlString)

            GalnoVelUtils.log(TAG, Log.INFO, "session(" + session.sId + ") handleDataUpdate: finish.")
        } catch (e: Throwable) {
            GalnoVelUtils.log(TAG, Log.ERROR, "session(" + session.sId + ") handleDataUpdate error: " + e.message)
        }

    }

    /**
     * Each read that finds a pending stream builds a response and then drops the stream, so a
     * second read returns null until a handler sets a new one.
     */
    val webResourceResponse: Any?
        get() = if (pendingWebResourceStream != null) {
            val mime = GalnoVelUtils.getMime(session.currentUrl)
            val runtime = GalnoVelEngine.getInstance().runtime
            // The MIME type comes from the URL, while the charset and headers both come from the
            // current server's filtered response headers.
            val response = runtime.createWebResourceResponse(mime, charsetFromHeaders, pendingWebResourceStream, headers)
            clearWebResourceStream()
            response
        } else {
            null
        }

    /**
     * Filters the headers again on every read, because it goes through the headers getter.
     */
    val charsetFromHeaders: String
        get() = GalnoVelUtils.getCharsetFromHeaders(headers)

    /**
     * Recomputed on every access. With no server, null is passed to getFilteredHeaders.
     */
    val headers: HashMap<String, String>
        get() = GalnoVelUtils.getFilteredHeaders(server?.responseHeaderFields)

    fun getResponseHeaderField(key: String): String? = server?.getResponseHeaderField(key)

    /**
     * Closes the pending stream, logging any error instead of throwing, then drops it and
     * htmlCache. The server is left alone; disconnect releases it.
     */
    fun clear() {
        val stream = pendingWebResourceStream
        if (stream != null) {
            try {
                stream.close()
            } catch (e: Throwable) {
                GalnoVelUtils.log(TAG, Log.ERROR, "pendingWebResourceStream.close error:" + e.message)
            }

        }
        clearWebResourceStream()
        if (htmlCache != null) {
            htmlCache = null
        }
    }

    /**
     * Only drops the reference without closing the stream. webResourceResponse uses this after
     * passing the stream into a response.
     */
    fun clearWebResourceStream() {
        if (pendingWebResourceStream != null) {
            pendingWebResourceStream = null
        }
    }

    /**
     * Nulling server also makes the header getters and getResponseHeaderField return results based
     * on no server.
     */
    fun disconnect() {
        server?.disconnect()
        server = null
    }

    /**
     * Runs at the start of each saveSonicCache call, so a trim can happen just before new files
     * are written.
     */
    private fun checkAndClearCacheData() {
        // The cache is trimmed at most once per GALNOVEL_CACHE_CHECK_TIME_INTERVAL; the save time
        // starts the next interval.
        if (GalnoVelUtils.shouldClearCache(GalnoVelEngine.getInstance().config.GALNOVEL_CACHE_CHECK_TIME_INTERVAL.toLong())) {
            val trimCache = GalnoVelEngine.getInstance().trimSonicCache()
            GalnoVelUtils.saveClearCacheTime(System.currentTimeMillis())
            session.statistics.trimCache = trimCache
        }
    }

    /**
     * A first request reads stored data by session id. Otherwise the tags come from the last
     * server's headers, and with no server an empty SessionData is returned after a log.
     */
    private fun getSessionData(firstRequest: Boolean): GalnoVelDataHelper.SessionData {
        return if (firstRequest) {
            GalnoVelDataHelper.getSessionData(session.id)
        } else {
            server?.let {
                val data = GalnoVelDataHelper.SessionData()
                data.eTag = it.getResponseHeaderField("eTag")
                data.templateTag = it.getResponseHeaderField("template-tag")
                // If either tag is empty and a local server is supported, parseRespData is called
                // and both headers are read again. Without that support, the empty values stay as
                // they are.
                if (TextUtils.isEmpty(data.eTag) || TextUtils.isEmpty(data.templateTag)) {
                    if (session.config.SUPPORT_LOCAL_SERVER) {
                        it.parseRespData()
                        data.eTag = it.getResponseHeaderField("eTag")
                        data.templateTag = it.getResponseHeaderField("template-tag")
                    }
                }
                data.sessionId = session.id
                data
            } ?: run {
                GalnoVelUtils.log(TAG, Log.ERROR, "session(" + session.sId + ") runSonicFlow error:server is not valid!")
                GalnoVelDataHelper.SessionData()
            }
        }
    }

    /**
     * Returns 0 on success, -1004 when the session files fail to save, and -1005 when htmlString
     * is null or empty. Cache statistics are set on every path.
     */
    fun saveSonicCache(htmlString: String?): Int {
        val start = System.currentTimeMillis()
        session.statistics.setSonicCacheStartTime = start
        checkAndClearCacheData()
        val result: Int
        if (!htmlString.isNullOrEmpty()) {
            // sonic-html-sha1
            var htmlSha1: String? = getResponseHeaderField("sonic-html-sha1")
            if (htmlSha1.isNullOrEmpty()) {
                htmlSha1 = GalnoVelUtils.getSHA1(htmlString)
            }

            val eTag: String? = getResponseHeaderField("eTag")
            val templateTag: String? = getResponseHeaderField("template-tag")

            val headerFields = server?.responseHeaderFields

            if (GalnoVelUtils.saveSessionFiles(session.id, htmlString, headerFields)) {
                // htmlSize
                val sonicHtmlPath = GalnoVelFileUtils.getSonicHtmlPath(session.id)
                // The size is taken from the written file, and is 0 when no HTML path is returned.
                val sonicHtmlSize = if (sonicHtmlPath.isNullOrEmpty()) 0L else File(sonicHtmlPath).length()

                // Metadata is saved only after the session files are written, so tags are stored
                // only for HTML that was saved.
                GalnoVelUtils.saveSonicData(session.id, eTag, templateTag, htmlSha1, sonicHtmlSize, headerFields)
                session.statistics.setSonicCacheCode = 1
                result = 0
            } else {
                GalnoVelUtils.log("GalnoVel_SonicSession", Log.ERROR, "session(" + session.sId + ") doSaveSonicCache: save session files fail.")
                session.statistics.setSonicCacheCode = -102
                result = -1004
            }
        } else {
            GalnoVelUtils.log("GalnoVel_SonicSession", Log.ERROR, "session(" + session.sId + ") doSaveSonicCache: save separate template and data files fail.")
            session.statistics.setSonicCacheCode = -101
            result = -1005
        }
        val finish = System.currentTimeMillis()
        session.statistics.setSonicCacheEndTime = finish
        GalnoVelUtils.log("GalnoVel_SonicSession", Log.INFO, "session(" + session.sId + ") doSaveSonicCache: finish, " + "cost " + (finish - start) + "ms.")
        return result
    }
}
