/*
 * Runs a page's offline JavaScript bundle in a JS engine and turns the result into the HTML, data
 * and headers that a GalnoVelSession reads through IXSonicServer. connect() runs on the caller's
 * thread and blocks while work is posted to the JS thread through jsHandler. Each wait is bounded,
 * and the JS side wakes the caller with notifyResult() through a shared lock and condition. Pages
 * call back through callNative, and their rendered result lands in resultData. parseRespData()
 * then decodes resultData once, and later a downloaded bundle can replace the cached one and
 * refresh the session.
 */
package com.lordaren.galnovel.server

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.lordaren.galnovel.GalnoVelEngine
import com.lordaren.galnovel.cache.GalnoVelBundleHelper
import com.lordaren.galnovel.http.HttpExecutor
import com.lordaren.galnovel.http.OnResultListener
import com.lordaren.galnovel.http.URLRequest
import com.lordaren.galnovel.js.GalnoVelJsBundleRepository
import com.lordaren.galnovel.js.GalnoVelJsEngine
import com.lordaren.galnovel.js.GalnoVelJsManager
import com.lordaren.galnovel.session.GalnoVelSession
import com.lordaren.galnovel.session.GalnoVelSessionRequestData
import com.lordaren.galnovel.session.GalnoVelSessionStream
import com.lordaren.galnovel.utils.GalnoVelFileUtils
import com.lordaren.galnovel.utils.GalnoVelUtils
import com.lordaren.galnovel.utils.GalnoVelUtils.log
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * 1. 和客户端交互
 * 通过 jsEngine 和页面进行交互，他有一个方法是 callNative， 当页面通过sonic bridge 调用时，该方法被回调，
 * 我们需要在回调里处理来自页面的请求，并通过 callJs 返回结果。
 *
 * 2. IXSonicServer
 * 这类公开了一堆方法，用于输出最终的处理结果，其中 runJsFinish 和 notifyResult 表示收到了最终的结果，
 * 如果有必要，会使用 waitResult 等待，以便控制流程的走向
 *
 * 3. session
 * 会话对象，负责处理一大堆和页面开关有关的事情，此类主要负责处理来自页面的请求。
 */
class GalnoVelLocalJsServer(
    private val session: GalnoVelSession,
    private val requestData: GalnoVelSessionRequestData,
) : IXSonicServer, GalnoVelSessionStream.Callback, GalnoVelJsEngine.JsBridgeCallback {

    /**
     * Created on first access. Engine init and bridge init each block for up to 3000 ms while they
     * run on the JS thread. The value is null only when createJsEngine returns null; an engine
     * whose init failed is still returned, but valid stays false.
     */
    private val jsEngine: GalnoVelJsEngine? by lazy {
        val start = System.currentTimeMillis()
        GalnoVelJsManager.createJsEngine()?.also { engine ->
            if (initJsEngine(engine) && initSonicBridge(engine)) {
                valid.set(true)
            }
            log(TAG, Log.INFO, "[createJsEngine] ${valid.get()}, cost ${System.currentTimeMillis() - start}ms.")
        }
    }

    /**
     * True only after both init steps succeed. It is cleared by disconnect(), and callJs() drops
     * replies while it is false.
     */
    private val valid = AtomicBoolean(false)
    /**
     * Makes parseRespData() decode resultData once; connect() clears it for a new run.
     */
    private val parseRespFinish = AtomicBoolean(false)
    /**
     * Stays 0 until the first outcome of a run. Every writer uses compareAndSet(0, ...), so only
     * the first outcome counts, e.g. RUN_JS_SUCCEED from renderHtml beats a later failure
     * callback.
     */
    internal val runJsFinish = AtomicInteger(0)

    /**
     * Pairs a blocked caller in waitResult() with notifyResult() from the JS thread or a download
     * callback.
     */
    private val lock = ReentrantLock()
    private val condition: Condition = lock.newCondition()

    private var jsBundle: GalnoVelBundleHelper.SessionBundle? = null
    /**
     * Set only when the session reaches state 2. Until then, handleBundleChange() keeps a
     * downloaded bundle pending.
     */
    private var sonicStateReady = AtomicBoolean(false)
    private var jsBundleCache = AtomicBoolean(false)
    private var jsBundleChange = AtomicBoolean(false)
    /**
     * All engine calls, downloads and bridge replies are posted here, so they run on the runtime's
     * single JS thread looper.
     */
    private val jsHandler = Handler(GalnoVelEngine.getInstance().runtime.getJsThreadLooper())

    private val bundleCallback = object : GalnoVelSession.Callback {
        override fun onSessionStateChange(session: GalnoVelSession, oldState: Int, newState: Int, extraData: Bundle?) {
            // State 2 is where a pending bundle change may be applied, so the flag is set before
            // calling handleBundleChange().
            if (newState == 2) {
                sonicStateReady.set(true)
                handleBundleChange()
            }
        }
    }

    init {
        session.addSessionStateChangedCallback(bundleCallback)
    }

    /**
     * Return codes: -1 means there is no engine, -100 means init failed, -101 means the waited
     * download failed, and -104 to -107 map runJsBundle() outcomes. 0 means the JS ran, or that
     * there is no cache and no waiting, so the plain network path is used.
     */
    override fun connect(): Int {
        parseRespFinish.set(false)
        // Js 环境创建失败，终止流程
        val jsEngine = jsEngine ?: return -1
        if (!valid.get()) {
            return -100
        }
        // 创建成功后检查 js bundle
        sonicStateReady.set(false)
        val jsBundleId = GalnoVelJsManager.makeJsBundleId(session.currentUrl)
        val bundleConfig = GalnoVelJsManager.getJsBundleConfig(jsBundleId)
        jsBundle = GalnoVelJsManager.getJsBundleCache(jsBundleId, session)
        jsBundleCache.set(jsBundle != null)
        if (jsBundleCache.get()) {
            session.statistics.getBundleCacheCode = 1
        }

        // 判断要不要更新 bundle
        if (!requestData.sonicPreload && !session.isReload && session.config.AUTO_CHECK_BUNDLE) {
            // The old tag is taken from the cached bundle, then from the config, otherwise it is
            // empty. The flag is true when a cache exists or when waiting mode is on, so a new
            // result in waiting mode is logged and recorded as an update.
            updateJsBundle(jsBundleId, jsBundle?.getBundleTag() ?: bundleConfig?.tag ?: "",
                jsBundleCache.get() || session.config.WAIT_JS_BUNDLEL)
        }
        // 如果缓存不存在，等待下载或者使用非离线流程
        if (!jsBundleCache.get()) {
            // 无缓存，没有开启等待 jsbundle 下载完成
            if (!session.config.WAIT_JS_BUNDLEL) {
                session.statistics.waitBundleMode = 2
                // Example: with no cache and WAIT_JS_BUNDLEL false, respCode becomes 200 with
                // header cache-offline: http, and parsing is marked done.
                setBundleNullData()
                return 0
            }
            session.statistics.waitBundleMode = 1
            // 下载离线包
            jsBundle = getRemoteJsBundle(bundleConfig)
            if (jsBundle == null) {
                return -101
            }
        }
        // 有缓存，执行 js 文件
        return when (runJsBundle(jsEngine, jsBundle)) {
            JS_BUNDLE_FILE_IS_NULL -> -107
            JS_RESP_DATA_ILLEGAL -> -106
            RUN_JS_FAILED -> -104
            RUN_JS_SUCCEED -> 0
            else -> -105
        }
    }

    /**
     * Removing queued handler tasks stops pending runs and replies from reaching the destroyed
     * engine.
     */
    override fun disconnect() {
        jsEngine?.destroy()
        valid.set(false)
        jsHandler.removeCallbacksAndMessages(null)
        session.removeSessionStateChangedCallback(bundleCallback)
    }

    /**
     * Unknown modules or methods are ignored and get no callJs reply.
     */
    override fun callNative(module: String, method: String, callId: String, param: String?) {
        if (session.isDestroyedOrWaitingForDestroy()) {
            return
        }
        log(TAG, Log.INFO, "[callNative] module: $module, method: $method, cid: $callId")
        when (module) {
            "util" -> {
                when (method) {
                    "getConfig" -> handleUtilSupport(callId, param)
                    "log" -> handleUtilLog(callId, param)
                    "request" -> handleUtilRequest(callId, param)
                }
            }
            "sonic" -> {
                when (method) {
                    "getHeader" -> handleSonicGetHeader(callId, param)
                    "renderHtml" -> handleSonicRenderHtml(callId, param)
                    "renderData" -> handleSonicRenderData(callId, param)
                }
            }
        }
    }

    // region IXSonicServer
    private var html: String? = null
    private var updateData: String? = null

    private var resultHeaders: Map<String, List<String>>? = null
    private var resultData: JSONObject? = null

    /**
     * Stays RUN_JS_FAILED until parseRespData() or setBundleNullData() assigns it.
     */
    private var respCode = RUN_JS_FAILED
    /**
     * Built on the first call to getResponseHeaderFields() and reused afterwards.
     * addResponseHeaderFields() writes into it.
     */
    private var cachedResponseHeaders: MutableMap<String, List<String>>? = null

    @Synchronized
    override fun getHtml(): String {
        parseRespData()
        return html ?: ""
    }

    @Synchronized
    @Throws(IOException::class)
    override fun getHtmlStream(): InputStream {
        return GalnoVelSessionStream(this, getHtml())
    }

    @Synchronized
    override fun getResponseCode(): Int {
        parseRespData()
        return respCode
    }

    @Synchronized
    override fun getResponseData(): String {
        return resultData?.toString() ?: ""
    }

    @Synchronized
    override fun getUpdatedData(): String {
        parseRespData()
        return updateData ?: ""
    }

    @Synchronized
    override fun getResponseHeaderField(key: String): String? {
        // Keys are stored in lowercase, so the lookup key is lowercased too.
        val headers = getResponseHeaderFields()
        if (headers.isNullOrEmpty()) {
            return null
        }
        val value = headers[key.lowercase(Locale.getDefault())] ?: return null
        if (value.isEmpty()) {
            return null
        }
        // Multiple values are joined with commas, e.g. ["a", "b"] gives "a,b".
        val builder = StringBuilder(value[0])
        var i = 1
        while (i < value.size) {
            builder.append(',')
            builder.append(value[i])
            ++i
        }
        return builder.toString()
    }

    @Synchronized
    override fun getResponseHeaderFields(): MutableMap<String, List<String>> {
        parseRespData()
        var headers = cachedResponseHeaders

        if (headers == null) {
            val map = ConcurrentHashMap<String, List<String>>()

            // Session-configured headers go in first. Each key gets a list, and repeated lowercase
            // keys append to it.
            session.config.customResponseHeaders?.forEach { entry ->
                if (!TextUtils.isEmpty(entry.key)) {
                    val key = entry.key.lowercase(Locale.getDefault())
                    @Suppress("UNCHECKED_CAST")
                    val list = map[key] as? MutableList<String> ?: ArrayList<String>(1).also { map[key] = it }
                    list.add(entry.value)
                }
            }

            // Headers from the JS response replace the whole list for the same key, so they
            // override the custom headers.
            resultHeaders?.forEach { entry ->
                if (!TextUtils.isEmpty(entry.key)) {
                    map[entry.key.lowercase(Locale.getDefault())] = entry.value
                }
            }

            headers = map
            cachedResponseHeaders = headers
        }

        return headers
    }

    @Throws(IOException::class)
    override fun onClose(readFinish: Boolean, outputStream: ByteArrayOutputStream?) {
        // Closes the stream and then tells the session this server is closed, passing whether
        // reading finished.
        outputStream?.close()
        session.onServerClosed(this, readFinish)
    }
    // endregion

    private fun runJsBundle(jsEngine: GalnoVelJsEngine, bundle: GalnoVelBundleHelper.SessionBundle?): Int {
        // Blocks for up to 10000 ms. The wait ends early when the run callback reports a failure,
        // or when renderHtml reports success or bad data.
        val start = System.currentTimeMillis()
        val filePath = bundle?.bundlePath
        if (!filePath.isNullOrEmpty()) {
            jsHandler.post {
                // Paths that start with "asset:" are flagged as assets.
                jsEngine.runJsFile(filePath, filePath.startsWith(URI_SCHEME_ASSETS), object : GalnoVelJsEngine.ResultCallback {
                    override fun onCallback(succeed: Boolean) {
                        // 执行失败并且没有回调过结果
                        if (!succeed && runJsFinish.compareAndSet(0, RUN_JS_FAILED)) {
                            notifyResult()
                        }
                    }
                })
            }
            waitResult(AWAIT_TIME_OUT_RUN_JS)
            val cost = System.currentTimeMillis() - start
            log(TAG, Log.INFO, "[runJsBundle] cost ${cost}ms.")
        } else {
            // js 文件不存在
            runJsFinish.compareAndSet(0, JS_BUNDLE_FILE_IS_NULL)
        }

        return runJsFinish.get()
    }

    /**
     * Sends a reply envelope to the JS callback named by callId. A null result is sent as empty.
     */
    internal fun callJs(callId: String, result: String?) {
        if (!valid.get()) {
            return
        }
        jsEngine?.callJs(callId, result ?: "", null)
    }

    /**
     * 获取 js bundle，此方法内部会阻塞当前线程
     *
     * @return 返回 null 说明离线包下载失败
     */
    private fun getRemoteJsBundle(config: GalnoVelJsBundleRepository.JsBundleConfig?): GalnoVelBundleHelper.SessionBundle? {
        if (config != null) {
            var bundle: GalnoVelBundleHelper.SessionBundle? = null
            val start = System.currentTimeMillis()
            jsHandler.post {
                GalnoVelJsManager.downloadJsBundle(config, false, true, object : GalnoVelJsManager.JsBundleListener {
                    override fun onCache(bundleTag: String, jsBundle: GalnoVelBundleHelper.SessionBundle?, fetchResult: Boolean) {
                        // Runs on the download callback. The captured local is read by the waiting
                        // thread after it wakes.
                        bundle = jsBundle
                        notifyResult()
                    }
                })
            }

            // js 线程下载 bundle
            waitResult(AWAIT_TIME_OUT_DEFAULT)

            if (bundle != null) {
                session.statistics.setBundleCacheCode = 1
            } else {
                session.statistics.setBundleCacheCode = -1
            }

            val end = System.currentTimeMillis()
            session.statistics.downloadBundleStartTime = start
            session.statistics.downloadBundleEndTime = end
            log(TAG, Log.INFO, "[getRemoteJsBundle] ${bundle != null}, cost ${end - start}ms.")

            return bundle
        }
        return null
    }

    /**
     * Posts init to the JS thread and waits for the callback. A result that never arrives within
     * the timeout is treated as false.
     */
    private fun initJsEngine(engine: GalnoVelJsEngine): Boolean {
        var value: Boolean? = null
        jsHandler.post {
            engine.init(object : GalnoVelJsEngine.ResultCallback {
                override fun onCallback(succeed: Boolean) {
                    value = succeed
                    notifyResult()
                }
            })
        }
        // Skips the wait if the callback already set the value before this check.
        if (value == null) {
            waitResult(AWAIT_TIME_OUT_DEFAULT)
        }
        return value ?: false
    }

    /**
     * Loads the bridge script from assets and registers this object as the callback for
     * callNative.
     */
    private fun initSonicBridge(engine: GalnoVelJsEngine): Boolean {
        var value: Boolean? = null
        jsHandler.post {
            engine.initJsBridge(SONIC_BRIDGE_FILE, this@GalnoVelLocalJsServer, object : GalnoVelJsEngine.ResultCallback {
                override fun onCallback(succeed: Boolean) {
                    value = succeed
                    notifyResult()
                }
            })
        }
        if (value == null) {
            waitResult(AWAIT_TIME_OUT_DEFAULT)
        }
        return value ?: false
    }

    /**
     * Waits only if the lock is free right now. Otherwise it logs and returns at once, without
     * waiting.
     */
    private fun waitResult(time: Long) {
        try {
            if (lock.tryLock()) {
                // await releases the lock while waiting and returns on a signal or once time ms
                // have passed.
                condition.await(time, TimeUnit.MILLISECONDS)
            } else {
                val thread = Thread.currentThread()
                log(TAG, Log.ERROR, "waitResult: failed to lock, thread=${thread.name}")
            }
        } finally {
            // 加锁失败时未持有锁，不能释放
            if (lock.isHeldByCurrentThread) {
                lock.unlock()
            }
        }
    }

    internal fun notifyResult() {
        try {
            if (lock.tryLock()) {
                // Wakes one waiter. Like waitResult(), it only logs if the lock is held elsewhere.
                condition.signal()
            } else {
                val thread = Thread.currentThread()
                log(TAG, Log.ERROR, "notifyResult: failed to lock, thread=${thread.name}")
            }
        } finally {
            // 加锁失败时未持有锁，不能释放
            if (lock.isHeldByCurrentThread) {
                lock.unlock()
            }
        }
    }

    /**
     * Runs in the background and does not block connect(). Its outcome is recorded only in
     * statistics and a pending bundle change.
     */
    private fun updateJsBundle(jsBundleId: String, oldBundleTag: String, hasJsBundleCache: Boolean) {
        val start = System.currentTimeMillis()
        GalnoVelJsManager.fetchJsBundleConfig(jsBundleId, object : GalnoVelJsManager.ConfigRemoteListener {
            override fun onJsBundleConfig(config: GalnoVelJsBundleRepository.JsBundleConfig?) {
                if (config == null) {
                    log(TAG, Log.ERROR, "[updateJsBundle] fetch jsbundle failed")
                    return
                }
                // 有缓存并且标签相同
                if (hasJsBundleCache && oldBundleTag == config.tag) {
                    log(TAG, Log.INFO, "[updateJsBundle] no change pageName: ${config.page.name}")
                    return
                }
                if (hasJsBundleCache) {
                    log(TAG, Log.INFO, "[checkBundleConfig] update pageName: ${config.page.name}")
                } else {
                    log(TAG, Log.INFO, "[checkBundleConfig] download pageName: ${config.page.name}")
                }
                // 新老不同，无缓存也下载
                GalnoVelJsManager.downloadJsBundle(config, hasJsBundleCache, false, object : GalnoVelJsManager.JsBundleListener {
                    override fun onCache(bundleTag: String, jsBundle: GalnoVelBundleHelper.SessionBundle?, fetchResult: Boolean) {
                        if (jsBundle != null) {
                            if (hasJsBundleCache) {
                                session.statistics.checkBundleCode = 200
                                log(TAG, Log.INFO, "[checkBundle] bundle change")
                            } else {
                                session.statistics.downloadBundleCode = 200
                                log(TAG, Log.INFO, "[checkBundle] bundle download")
                            }
                            val end = System.currentTimeMillis()
                            session.statistics.downloadBundleStartTime = start
                            session.statistics.downloadBundleEndTime = end
                            // Marks the new bundle as pending. handleBundleChange() applies it at
                            // once only if the session is already in state 2.
                            jsBundleChange.set(true)
                            this@GalnoVelLocalJsServer.jsBundle = jsBundle
                            handleBundleChange()
                        } else {
                            // On failure the current bundle is kept, and only the statistics
                            // record -1.
                            if (hasJsBundleCache) {
                                session.statistics.checkBundleCode = -1
                                session.statistics.setBundleCacheCode = -1
                            } else {
                                session.statistics.downloadBundleCode = -1
                                session.statistics.setBundleCacheCode = -1
                            }
                        }
                    }
                })
            }
        })
    }

    /**
     * Runs from the update callback and from the state-2 callback. Whichever comes second applies
     * the change, because both flags must be set.
     */
    private fun handleBundleChange() {
        if (!sonicStateReady.get()) {
            log(TAG, Log.INFO, "[handleBundleChange] wait sonic state ready")
            return
        }
        if (jsBundleChange.get()) {
            jsBundle?.let {
                log(TAG, Log.INFO, "[handleBundleChange] ")
                jsBundleCache.set(true)
                // Cleared before applying, so the other trigger path does not apply the same
                // change twice.
                jsBundleChange.set(false)

                // 缓存文件在临时目录，需要转移到缓存目录
                var path = it.bundlePath ?: ""
                // Only a file whose parent directory is named exactly "temp" is moved. Its
                // destination is derived from that directory's parent, e.g. base/temp/x.js is
                // moved using base.
                if (path.contains("temp")) {
                    val file = File(path)
                    val tempDir = file.parentFile
                    if (file.exists() && tempDir != null && tempDir.name == "temp") {
                        path = GalnoVelFileUtils.getSonicBundleJsPath(tempDir.parent).orEmpty()
                        // 转移成功，删除临时目录文件
                        if (GalnoVelFileUtils.copyFile(file, File(path)) != 0L) {
                            jsBundle?.bundlePath = path
                            GalnoVelFileUtils.deleteAllChildFiles(tempDir)
                        }
                    }
                }
                val bundleId = it.getBundleId() ?: ""
                // bundle 列表写入新数据
                GalnoVelUtils.saveSonicBundle(bundleId, it)
                session.statistics.setBundleCacheCode = 1
                session.statistics.setSonicUpdate(true)
                // A forced refresh on the main thread reloads the page so it uses the newly saved
                // bundle.
                GalnoVelEngine.getInstance().runtime.postTaskToMainThread({
                    session.refresh(true)
                }, 0L)
            }
        }
    }

    /**
     * 解析接口的返回数据
     * 请在使用前先调用
     */
    @Synchronized
    override fun parseRespData() {
        // Only the first call with resultData present decodes it. Calls made before renderHtml
        // arrives do nothing and can run again later.
        if (parseRespFinish.get()) {
            return
        }
        resultData?.let {
            log(TAG, Log.INFO, "parseRespData ${resultData}")
            // Set before the header lookups below, which call back into getResponseHeaderFields()
            // and parseRespData(). Those nested calls then return at once.
            parseRespFinish.set(true)
            // statusCode is read as a string, e.g. "200" gives 200, while a missing or non-numeric
            // value gives -102.
            respCode = it.optString("statusCode").toIntOrNull() ?: -102

            // Each header becomes a one-item list under a lowercased key.
            resultHeaders = GalnoVelUtils.safeToJsonObject(it.optString("header"))?.let { ret ->
                val map = ConcurrentHashMap<String, MutableList<String>>()
                ret.keys().forEach { key -> map[key.lowercase(Locale.getDefault())] = mutableListOf(ret.optString(key)) }
                map
            }

            val body = it.optString("body")
            // A missing sonicmode header counts as "1".
            val templateTag = getResponseHeaderField("sonicmode") ?: "1"

            if (templateTag == "0") {
                log(TAG, Log.INFO, "parseRespData sonicMode = 0")
                // Mode "0" skips body parsing, and -103 is reported.
                respCode = -103
            } else {
                GalnoVelUtils.parseRespData(session, body, templateTag)?.let { data ->
                    html = data.html
                    updateData = data.data
                }

                val eTag = getResponseHeaderField("eTag")
                // A match with the request's eTag reports 304. The lookup is case-insensitive
                // because keys are lowercased.
                if (!eTag.isNullOrEmpty() && eTag == requestData.eTag) {
                    respCode = 304
                }
            }
        }
    }

    /**
     * Used when there is no offline bundle. It marks parsing done, so getResponseHeaderFields()
     * builds the map from custom headers only before cache-offline is added.
     */
    private fun setBundleNullData() {
        parseRespFinish.set(true)
        respCode = 200
        addResponseHeaderFields("cache-offline", "http")
    }

    // region sonic js bridge
    private fun handleSonicGetHeader(callId: String, param: String?) {
        val data = JSONObject()
        try {
            data.apply {
                val sonic = JSONObject().also { json ->
                    val refresh = session.htmlCache.isNullOrEmpty() || !session.isReload ||
                            (!jsBundleCache.get() && !jsBundleChange.get()) ||
                            jsBundle?.getBundleRefresh() ?: true
                    json.put("eTag", requestData.eTag)
                    json.put("template-tag", requestData.templateTag)
                    json.put("refresh", if (refresh) "true" else "false")
                }
                put("sonic", sonic)
                put("User-Agent", requestData.userAgent)
                put("Cookie", requestData.cookie)
                put("referer", session.currentUrl ?: "")
                put("traceId", session.statistics.traceId)
                put("sonic-preload", if (requestData.sonicPreload) "true" else "false")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The JSException catch keeps the reply going; whatever fields were put before the failure
        // are still sent.
        callJs(callId, obtainCallJsData(0, data = data))
    }

    private fun handleSonicRenderData(callId: String, param: String?) {
        GalnoVelUtils.safeToJsonObject(param)?.let {
            // If param does not parse, the previous updateData is kept and passed on.
            updateData = it.optString("data")
        }

        // The data is applied on the session thread, and the page gets code 0 right away without
        // waiting for it.
        GalnoVelEngine.getInstance().runtime.postTaskToSessionThread(Runnable {
            session.handleFlow_RenderData(updateData)
        })
        callJs(callId, obtainCallJsData(0))
    }

    private fun handleSonicRenderHtml(callId: String, param: String?) {
        GalnoVelUtils.safeToJsonObject(param)?.let {
            resultData = it
            // Saves the response and, if it is the first outcome, wakes connect(), which is
            // waiting in runJsBundle().
            if (runJsFinish.compareAndSet(0, RUN_JS_SUCCEED)) notifyResult()
        } ?: run {
            // 数据错误
            if (runJsFinish.compareAndSet(0, JS_RESP_DATA_ILLEGAL)) notifyResult()
        }
        // The page always gets code 0 here, even when the data was bad. The problem is reported
        // only through runJsFinish.
        callJs(callId, obtainCallJsData(0))
    }

    private fun handleUtilSupport(callId: String, param: String?) {
        val data = JSONObject()
        try {
            data.apply {
                put("version", 30002)
                put("os", "Android")
                // Lists the module.method names that callNative dispatches.
                put("support", listOf("util.getConfig", "util.request", "util.log", "sonic.getHeader",
                    "sonic.renderHtml", "sonic.renderData"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        callJs(callId, obtainCallJsData(0, data = data))
    }

    private fun handleUtilRequest(callId: String, param: String?) {
        if (!HttpExecutor.isValid()) {
            callJs(callId, obtainCallJsData(-1))
            return
        }

        val json = GalnoVelUtils.safeToJsonObject(param)
        val url = json?.optString("url")
        // A missing or unparsable param, or an empty url, gets code -1.
        if (json == null || url.isNullOrEmpty()) {
            callJs(callId, obtainCallJsData(-1))
            return
        }

        // 1: GET，2: POST，0: 不支持
        val methodType = when (json.optString("method")) {
            "GET" -> 1
            "POST" -> 2
            else -> 0
        }

        if (methodType == 0) {
            callJs(callId, obtainCallJsData(-1))
            return
        }

        val builder = URLRequest.Builder().url(url)

        // Header values are read as strings and added in the order of the keys.
        GalnoVelUtils.safeToJsonObject(json.optString("headers"))?.let { header ->
            header.keys()?.let { keys ->
                while (keys.hasNext()) {
                    keys.next().let { key ->
                        val value = header.optString(key)
                        builder.addHeader(key, value)
                    }
                }
            }
        }

        when (methodType) {
            1 -> builder.get()
            2 -> builder.post(json.optString("body"))
        }

        HttpExecutor.request(builder.build(), object : OnResultListener {
            override fun onResult(respCode: Int, respData: String?, respMsg: String?) {
                val resp = JSONObject()
                try {
                    // The envelope code stays 0 for any HTTP outcome. The page reads the real
                    // status from respCode inside data.
                    resp.put("respCode", respCode)
                    resp.put("respData", respData ?: "")
                    resp.put("respMessage", respMsg ?: "")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The reply is posted to jsHandler, so it goes through the JS thread like the
                // other bridge replies.
                jsHandler.post { callJs(callId, obtainCallJsData(0, data = resp)) }
            }
        })
    }

    private fun handleUtilLog(callId: String, param: String?) {
        val json = GalnoVelUtils.safeToJsonObject(param)
        if (json == null) {
            callJs(callId, obtainCallJsData(-1))
            return
        }
        // Level 1 maps to INFO, 2 to ERROR, and anything else, including a missing level, to
        // DEBUG.
        val level = when (json.optInt("level", 0)) {
            1 -> Log.INFO
            2 -> Log.ERROR
            else -> Log.DEBUG
        }
        log(TAG, level, json.optString("message"))
        callJs(callId, obtainCallJsData(0))
    }

    /**
     * Every bridge reply uses this shape, e.g. {"code":0,"message":"","data":{}}. A missing
     * message or data becomes empty.
     */
    private fun obtainCallJsData(code: Int, message: String? = null, data: JSONObject? = null): String {
        val json = JSONObject()
        json.put("code", code)
        json.put("message", message ?: "")
        json.put("data", data ?: JSONObject())
        return json.toString()
    }
    // endregion

    private fun addResponseHeaderFields(key: String, vararg value: String) {
        val list = ArrayList<String>(value.size)
        Collections.addAll(list, *value)
        // Writes into the cached header map and replaces any existing list for the lowercased key.
        getResponseHeaderFields()[key.lowercase(Locale.getDefault())] = list
    }

    companion object {
        private const val TAG = "GalnoVel_GalnoVelLocalJsServer"

        /**
         * Outcome codes stored in runJsFinish. 0 means no outcome yet.
         */
        private const val RUN_JS_FAILED = -1
        private const val RUN_JS_SUCCEED = 1

        private const val JS_RESP_DATA_ILLEGAL = -2
        private const val JS_BUNDLE_FILE_IS_NULL = -3

        /**
         * Wait limits in milliseconds: 3000 for init and download, 10000 for running the bundle.
         */
        private const val AWAIT_TIME_OUT_DEFAULT = 3000L
        private const val AWAIT_TIME_OUT_RUN_JS = 10000L

        private const val URI_SCHEME_ASSETS = "asset:"
        private const val SONIC_BRIDGE_FILE = "$URI_SCHEME_ASSETS/JsEngineSonicBridge.js"
    }
}
