/*
 * Turns a page URL carrying an evvivo query parameter into a description of which bundle to load
 * and how: version, engine mode, debug settings and extra data. The companion's
 * parseEvvivoModuleInfo appends a timestamp and reads query parameters through getValue. It asks
 * EvvivoLoader, its adapters and PreDownloadEvvivoBundleManager for defaults, and fills the
 * caller's HippyMap before building the instance. Each instance keeps the final URL and its
 * timestamp, so getSourceUrl can remove that timestamp again. clone gives a shallow copy, while
 * updateEvvivoBusinessBundleInfoValue copies another instance's values into this one.
 */
package com.tencent.kg.hippy.loader

import android.net.Uri
import android.os.SystemClock

import com.tencent.kg.hippy.loader.business.PreDownloadEvvivoBundleManager
import com.tencent.kg.hippy.loader.ui.HippyDebugConfigActivity
import com.tencent.kg.hippy.loader.util.EvvivoRemoteUserDebugUtil
import com.tencent.kg.evvivo.loader.util.LogUtil
import com.tencent.mtt.hippy.common.HippyMap

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

/**
 * A mutable holder: the full constructor sets the URL-derived fields, and the preload, ssr and
 * download fields are set only by direct assignment afterwards.
 */
class EvvivoBusinessBundleInfo : Cloneable {

    companion object {

        /**
         * Key under which the final URL is pushed into params.
         */
        private const val DEFAULT_PARAMETER_KEY = "url"
        const val TAG = "EvvivoBusinessBundleInfo"
        /**
         * The name of the timestamp parameter, used both when it is appended and in getSourceUrl,
         * so both places always agree.
         */
        const val DEFAULT_ADD_PARAMETER = "currentTime"

        //协议字段
        const val ENGINE_NORMAL = -1
        const val ENGINE_SINGLE = 2048

        /**
         * Same text as EngineMode's mode values; parsing compares against the enum, not these
         * constants.
         */
        const val TAG_SINGLE_ENGINE_MODE = "single"
        const val TAG_NORMAL_ENGINE_MODE = "normal"
        const val TAG_EVVIVO_KEY = "evvivo"
        const val TAG_DEV_KEY = "dev"
        const val TAG_BUNDLEURL = "bundleUrl"
        const val TAG_PRE_REQUEST_CGI_KEY = "preRequestCgi"
        const val TAG_PRE_LOAD_JS_KEY = "preload"
        const val TAG_VERSION_KEY = "version"
        const val TAG_CREATE_VIEW = "createView"
        const val TAG_EXTRA = "extra"
        const val TAG_ENGINE_MODE_KEY = "engineMode"
        const val TAG_USE_LOCAL = "useLocal"
        const val TAG_DEBUG_IP = "debugIp"
        const val TAG_DEBUG_PORT = "debugPort"
        const val TAG_REMOTE_SERVER_URL = "remoteServerUrl"


        /**
         * evvivo:启动的工程名
         * createView:是否立即创建View
         * version：使用离线包的版本
         * dev：使用调试模式（和设置的调试开关是or的关系，只要其中一个打开）
         * preRequestCgi：自定义key，非空的时候，hippy后面拼接的参数里需要请求cgi
         * engineMode：使用单引擎还是多引擎
         * extra：同拼接的参数
         * 1. debugIp,useLocal和debugPort表示大厅hippy调试的时候，设置的调试地址的ip端口
         *
         */
        fun parseEvvivoModuleInfo(url: String): EvvivoBusinessBundleInfo? {
            // A fresh map is passed, so the projectVersion and url entries end up only in the
            // result's params.
            return parseEvvivoModuleInfo(url, HippyMap())
        }

        /**
         * Returns null when there is no evvivo parameter or EvvivoLoader is not initialised. The
         * caller's params map is written to (projectVersion, url) and stored in the result as is.
         */
        fun parseEvvivoModuleInfo(url: String, params: HippyMap): EvvivoBusinessBundleInfo? {

            // Milliseconds since boot, not wall-clock time.
            val currentTime: Long = SystemClock.elapsedRealtime()
            // The timestamp is always appended with "&", and the same value is kept in currentTime
            // so getSourceUrl can strip it later. Example: "...?evvivo=demo" at elapsedRealtime
            // 12345 becomes "...?evvivo=demo&currentTime=12345".
            val newUrl = url + "&${DEFAULT_ADD_PARAMETER}=$currentTime"
            val uri = Uri.parse(newUrl)
            val result = getValue(uri, TAG_EVVIVO_KEY, "")
            // "evvivo=" with an empty value is also rejected.
            if (result.isEmpty()) {
                return null
            }
            //做一个保护，如果没有Init下载管理类，不接管页面
            if (EvvivoLoader.isInit()) {
                //remote调试属性
                val finalUrl = if (EvvivoRemoteUserDebugUtil.isEvvivoProjectOpenRemoteDebug(result)) {
                    "$newUrl&remoteDebug=1"
                } else {
                    newUrl
                }

                // Any non-empty preRequestCgi value sets this flag. The "&remoteDebug=1" suffix
                // goes only into finalUrl; uri was built before it is added.
                var needPreRequestData = false
                //获取是否需要拉去CGI数据的标记
                if (getValue(uri, TAG_PRE_REQUEST_CGI_KEY, "").isNotEmpty()) {
                    needPreRequestData = true
                }
                //cache config
                val projectLastConfigVersion = PreDownloadEvvivoBundleManager.getProjectLastConfigVersion(result)

                // if use version by url first
                var useVersion = getValue(uri, TAG_VERSION_KEY, "")
                // A version given in the URL wins over the cached one, and a null cache gives "",
                // so version is never null.
                if (useVersion.isEmpty()) {
                    useVersion = projectLastConfigVersion ?: ""
                }

                LogUtil.i(
                    TAG,
                    "read project:$result lastCacheVersion:$projectLastConfigVersion, useVersion:$useVersion"
                )


                //保存版本
                params.pushString("projectVersion", useVersion)

                //保存url
                params.pushString(DEFAULT_PARAMETER_KEY, finalUrl)



                // Debug is possible only when EvvivoLoader.supportDebug() is true. Then either the
                // debug screen's switch or any non-empty dev parameter turns it on.
                val dev = if (EvvivoLoader.supportDebug()) {
                    //是否打开调试模式
                    HippyDebugConfigActivity.isOpenEvvivoDebug() || getValue(uri, TAG_DEV_KEY, "")
                        .isNotEmpty()
                } else {
                    false
                }


                // getQueryParameter has already decoded once, so this is a second decode:
                // "extra=a%253Db" yields "a%3Db" and then "a=b".
                val extra = URLDecoder.decode(getValue(uri, TAG_EXTRA, ""), StandardCharsets.UTF_8.name())

                // The adapter's per-project mode applies only when engineMode is absent from the
                // URL.
                val engineModeValue =
                    getValue(uri, TAG_ENGINE_MODE_KEY, EvvivoLoader.getEvvivoEngineModeAdapter().getDefaultEvvivoEngineMode(result).mode)

                // Only the exact text "single" selects single mode; "Single" or "2048" give
                // normal.
                val engineMode = if (engineModeValue == EngineMode.TAG_SINGLE_ENGINE_MODE.mode) {
                    EngineMode.TAG_SINGLE_ENGINE_MODE
                } else {
                    EngineMode.TAG_NORMAL_ENGINE_MODE
                }

                // True when the parameter is absent or exactly "true"; "false" or "1" both give
                // false.
                val createView = (getValue(uri, TAG_CREATE_VIEW, "true") == "true")
                // Defaults apply only when a parameter is missing; "debugIp=" yields an empty
                // string, not the default.
                val debugIP = getValue(uri, TAG_DEBUG_IP, "localhost")
                val debugPort = getValue(uri, TAG_DEBUG_PORT, "38989")
                // Any non-empty value turns this on, even "0" or "false".
                val useLocal = getValue(uri, TAG_USE_LOCAL, "").isNotEmpty()
                val remoteServerUrl = getValue(uri, TAG_REMOTE_SERVER_URL, "")
                // params is stored by reference, so later changes by the caller show in the
                // result.
                val bundleInfo = EvvivoBusinessBundleInfo(
                    params,
                    finalUrl, engineMode, result, useVersion, needPreRequestData, dev = dev,
                    extra = extra,
                    useLocal = useLocal,
                    currentTime = currentTime,
                    createView = createView,
                    debugIP = debugIP,
                    debugPort = debugPort,
                    remoteServerUrl = remoteServerUrl
                )
                // The preload flag comes from the adapter, not the URL, and is set here because
                // the constructor has no parameter for it.
                bundleInfo.enableJsPreload = (EvvivoLoader.getPreloadJsAdapter().preloadEnable())
                return bundleInfo
            } else {
                return null
            }
        }


        /**
         * Returns defaultValue when the key is missing or getQueryParameter throws, as it does for
         * opaque URIs. A key that is present but empty returns "".
         */
        fun getValue(uri: Uri, key: String, defaultValue: String): String {
            var result = defaultValue
            try {
                uri.getQueryParameter(key)?.let {
                    result = it
                }
            } catch (ex: Exception) {
            }
            return result
        }
    }

    var params = HippyMap()
    var url: String = ""
    /**
     * The no-arg constructor starts in single mode, although parsing falls back to normal for
     * unknown values.
     */
    var engineMode = EngineMode.TAG_SINGLE_ENGINE_MODE
    var projectName: String = ""
    var version: String = ""
    var needPreRequestData = false
    var downloadErrorTimes: Int = 0
    var dev = false
    var ssrOn: Boolean = false
    var type = "evvivo"

    var extra = ""

    var useLocal = false

    var debugIP = ""

    var debugPort = ""

    var remoteServerUrl = ""

    /**
     * Must stay equal to the timestamp inside url, or getSourceUrl returns url unchanged.
     */
    var currentTime: Long = 0

    var createView: Boolean = false

    var forceUpdate: Boolean = false

    var containerName: String = ""

    var enableJsPreload = false

    var isDownloadFile: Boolean = false //是否资源包下载资源
    var downloadBundleUrl: String = ""

    var prefetchFilePath: String = ""
    /**
     * ssr 支持
     */
    var needSSRPreRequestData: Boolean = false

    var ssrVersion: Int? = 0

    var ssrPrefetchUrl: String? = ""

    var loadPrerequestFileFromAssert: Boolean = false

    enum class EngineMode(val mode: String) {
        TAG_NORMAL_ENGINE_MODE("normal"), TAG_SINGLE_ENGINE_MODE("single")
    }

    /**
     * Leaves every field at its declared default.
     */
    constructor() {

    }

    constructor(
        params: HippyMap,
        url: String,
        engineMode: EngineMode,
        projectName: String,
        version: String,
        needPreRequestData: Boolean,
        downloadErrorTimes: Int = 0,
        dev: Boolean,
        extra: String = "",
        useLocal: Boolean,
        currentTime: Long,
        createView: Boolean = false,
        debugIP: String = "",
        debugPort: String = "",
        remoteServerUrl: String = ""
    ) {
        this.params = params
        this.url = url
        this.engineMode = engineMode
        this.projectName = projectName
        this.version = version
        this.needPreRequestData = needPreRequestData
        this.downloadErrorTimes = downloadErrorTimes
        this.dev = dev
        this.extra = extra
        this.useLocal = useLocal
        this.currentTime = currentTime
        this.createView = createView
        this.debugIP = debugIP
        this.debugPort = debugPort
        this.remoteServerUrl = remoteServerUrl
    }

    /**
     * A shallow copy: the clone shares the same params map with the original, so a change through
     * either is visible in both.
     */
    public override fun clone(): EvvivoBusinessBundleInfo {
        return super.clone() as EvvivoBusinessBundleInfo
    }


    fun getSourceUrl(): String {
        // Only the exact "&currentTime=<currentTime>" text is removed, so this works only while
        // currentTime still matches the value used to build url. Any "&remoteDebug=1" after it
        // stays.
        val currentTimeUrl = "&$DEFAULT_ADD_PARAMETER=$currentTime"
        // replace removes every occurrence of the timestamp text, not just the first.
        return if (url.contains(currentTimeUrl)) {
            url.replace(currentTimeUrl, "")
        } else {
            url
        }
    }

    /**
     * Leaves out params and the ssr, debug and download fields.
     */
    fun simpleInfo(): String {
        return "EvvivoBusinessBundleInfo(projectName='$projectName', engineMode='$engineMode', url='$url', version='$version', needPreRequestData=$needPreRequestData, downloadErrorTimes=$downloadErrorTimes, dev=$dev, extra='$extra', useLocal=$useLocal, currentTime=$currentTime, createView=$createView)"
    }

    override fun toString(): String {
        return "EvvivoBusinessBundleInfo(params=$params, url='$url', projectName='$projectName', version='$version', needPreRequestData=$needPreRequestData, downloadErrorTimes=$downloadErrorTimes, dev=$dev, extra='$extra', useLocal=$useLocal, currentTime=$currentTime, createView=$createView)"
    }

    /**
     * Fields not listed here keep their current values: type, forceUpdate, containerName,
     * enableJsPreload, isDownloadFile, downloadBundleUrl, prefetchFilePath, ssrPrefetchUrl and
     * loadPrerequestFileFromAssert.
     */
    fun updateEvvivoBusinessBundleInfoValue(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo) {
        // The map is refilled in place, so anyone holding this object's params sees the new
        // entries. The argument must have a separate map: with a shared one, as after clone, clear
        // empties both and nothing is copied.
        params.clear()
        params.pushAll(evvivoBusinessBundleInfo.params)
        url = evvivoBusinessBundleInfo.url
        projectName = evvivoBusinessBundleInfo.projectName
        version = evvivoBusinessBundleInfo.version
        engineMode = evvivoBusinessBundleInfo.engineMode

        needPreRequestData = evvivoBusinessBundleInfo.needPreRequestData
        needSSRPreRequestData = evvivoBusinessBundleInfo.needSSRPreRequestData
        ssrOn = evvivoBusinessBundleInfo.ssrOn
        ssrVersion = evvivoBusinessBundleInfo.ssrVersion
        downloadErrorTimes = evvivoBusinessBundleInfo.downloadErrorTimes
        dev = evvivoBusinessBundleInfo.dev
        extra = evvivoBusinessBundleInfo.extra
        useLocal = evvivoBusinessBundleInfo.useLocal

        // Copied together with url so getSourceUrl still finds the matching timestamp.
        currentTime = evvivoBusinessBundleInfo.currentTime

        createView = evvivoBusinessBundleInfo.createView
        debugIP = evvivoBusinessBundleInfo.debugIP
        debugPort = evvivoBusinessBundleInfo.debugPort
        remoteServerUrl = evvivoBusinessBundleInfo.remoteServerUrl
    }
}
