package com.lordaren.lib_webcontain_core

import android.app.Activity
import androidx.fragment.app.Fragment
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.lib_webbridge.core.BridgeProxyBase
import com.lordaren.lib_webcontain_core.loading.DefaultLoadingView
import com.lordaren.lib_webcontain_core.theme.ThemeData
import com.lordaren.lib_webcontain_core.ui.interfaces.ILoadingView

/**
 * This holds the hooks set by the host. Every getter falls back to a default when nothing has been
 * set.
 */
object LibWebContainEnv {

    private var webContainEnv: WebContainEnv? = null
    private var webClassProvider: IWebClassProvider? = null

    fun setWebClassProvider(webContainEntry: IWebClassProvider) {
        webClassProvider = webContainEntry
    }

    private fun getWebContainEntry(): IWebClassProvider? {
        return webClassProvider
    }

    fun setWebContainEnv(webContainEnv: WebContainEnv) {
        LibWebContainEnv.webContainEnv = webContainEnv
    }

    /**
     * With no env set, a new DefaultWebContainEnv is built on every call, so the defaults keep no
     * state between calls.
     */
    private fun getWebContainEnv(): WebContainEnv {
        val env = webContainEnv
        return env ?: DefaultWebContainEnv()
    }

    fun getWnsConfig(mainKey: String, key: String, defaultValue: String): String {
        return getWebContainEnv().getWnsConfig(mainKey, key, defaultValue)
    }

    fun isDebug(): Boolean {
        return getWebContainEnv().isDebug
    }

    fun isUseX5(): Boolean {
        return getWebContainEnv().isUseX5
    }

    fun getImageCutTempFilePath(): String {
        return getWebContainEnv().imageCutTempFilePath
    }

    /**
     * The result comes from the env. The default returns false and never invokes action.
     */
    fun checkPermission(fragment: Fragment, activity: Activity, permission: String?, action: (isPermission: Boolean) -> Unit): Boolean {
        return getWebContainEnv().checkPermission(fragment, activity, permission, action)
    }

    fun getUserAgent(): String {
        return getWebContainEnv().userAgent
    }

    fun getPlatform(): Int {
        return getWebContainEnv().platform
    }

    fun getLoadingView(): ILoadingView? {
        return getWebContainEnv().loadingView
    }

    fun getThemeData(): ThemeData? {
        return getWebContainEnv().themeData
    }

    fun reportData(key: String, data: HashMap<String, String>) {
        getWebContainEnv().reportData(key, data)
    }

    fun getCookieDataList(): List<WebCookieData> {
        return getWebContainEnv().cookieDataList
    }

    fun getGlobalProxy(): List<BridgeProxyBase>? {
        return getWebContainEnv().globalProxy
    }

    fun getWebContainEntryClass(engineType: Int): Class<*> {
        // With no provider set, Any::class.java is returned, so callers receive a class that is
        // not a container entry.
        return getWebContainEntry()?.getWebContainEntryClass(engineType) ?: Any::class.java
    }

    fun getWebEngineClass(engineType: Int): Class<*> {
        return getWebContainEntry()?.getWebEngineClass(engineType) ?: Any::class.java
    }

    /**
     * The host maps an engine type to the classes used for that engine.
     */
    interface IWebClassProvider{
        fun getWebContainEntryClass(engineType: Int): Class<*>
        fun getWebEngineClass(engineType: Int): Class<*>
    }

    interface WebContainEnv {
        val isUseX5: Boolean
        val isDebug: Boolean
        fun getWnsConfig(mainKey: String, key: String, defaultValue: String): String
        fun checkPermission(fragment: Fragment, activity: Activity, permission: String?, action: (isPermission: Boolean) -> Unit): Boolean
        val imageCutTempFilePath: String
        val userAgent: String
        /**
         * platform is 0 unless an implementation overrides it.
         */
        val platform: Int get() = 0
        val loadingView: ILoadingView?
        val themeData: ThemeData?
        fun reportData(key: String, data: HashMap<String, String>)
        val cookieDataList: List<WebCookieData>
        val globalProxy: List<BridgeProxyBase>?
    }

    /**
     * The class is open so a host can subclass it and override only some values.
     */
    open class DefaultWebContainEnv : WebContainEnv {
        override fun checkPermission(fragment: Fragment, activity: Activity, permission: String?, action: (isPermission: Boolean) -> Unit): Boolean {
            return false
        }
        override fun getWnsConfig(mainKey: String, key: String, defaultValue: String): String {
            return ""
        }
        override val isDebug: Boolean
            get() = false
        override val imageCutTempFilePath: String
            get() = ""
        override val userAgent: String
            get() = ""
        /**
         * Each read creates a new DefaultLoadingView.
         */
        override val loadingView: ILoadingView?
            get() = DefaultLoadingView()
        override val themeData: ThemeData?
            get() = null
        /**
         * By default, X5 use is turned on.
         */
        override val isUseX5: Boolean
            get() = true
        override val globalProxy: List<BridgeProxyBase>?
            get() = null

        override fun reportData(key: String, data: HashMap<String, String>) {

        }

        /**
         * A new list is built on every read. It holds one entry with one cookie.
         */
        override val cookieDataList: List<WebCookieData>
            get() {
                val cookies: MutableMap<String, String> = HashMap()
                cookies["testkey"] = "test_value"
                val webCookieData = WebCookieData(
                    "host",
                    cookies
                )
                val webCookieDataArr = ArrayList<WebCookieData>()
                webCookieDataArr.add(webCookieData)
                return webCookieDataArr
            }
    }
}
