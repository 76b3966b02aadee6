/*
 * Adapts the GalnoVel runtime to the host app by supplying the user agent, cookies, logging,
 * toasts, network state, user identity and web view pool through the base runtime's overridable
 * hooks. withBox installs the URL filter that decides which URLs get Sonic handling, and
 * isSonicUrl answers false until it is set. The companion holds the user agent and start time for
 * every instance, so setUserAgent and setStartTime should run before pages are served or errors
 * reported. Errors are sent as APM detail records under one event id, and then the event itself is
 * recorded.
 */
package com.zaltatro.galnovel.impl

import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebResourceResponse
import apm.ApmClient
import app.context2.AppState
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary
import com.zaltatro.common.userinfo.helper.LoginHelper
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.TaskExecutor
import com.lordaren.galnovel.GalnoVelRuntime
import com.lordaren.galnovel.session.GalnoVelSessionClient
import java.io.File
import java.io.InputStream
import app.user.CommonEnvManager
import com.zaltatro.common.utils.ToastUtil
import app.galnovel.SonicUrlFilter

class KGXSonicRuntime constructor(
    context: Context
) : GalnoVelRuntime(context) {
    /**
     * isSonicUrl consults this filter, which stays null until withBox is called.
     */
    private var box: SonicUrlFilter? = null

    /**
     * Returns this so the filter can be set in the same expression that constructs the runtime.
     */
    fun withBox(box: SonicUrlFilter): KGXSonicRuntime {
        this.box = box
        return this
    }

    companion object {
        /**
         * notifyError subtracts this from SystemClock.elapsedRealtime, so it should come from that
         * same clock; if it is never set, the reported duration is the time since boot.
         */
        private var startTime: Long = 0
        private var userAgent: String = ""

        fun setStartTime(time: Long) {
            startTime = time
        }

        fun setUserAgent(ua: String) {
            userAgent = ua
        }
    }

    override fun getUserAgent(): String {
        return Companion.userAgent
    }

    override fun createJsEngine(): Nothing? {
        return null
    }

    override fun createJsBundleRepository(): JsBundleRepositoryImpl? {
        // isJsBundleEnabled is fixed to false, so no bundle repository is created.
        return if (isJsBundleEnabled) JsBundleRepositoryImpl() else null
    }

    override fun createJsRequest(): KGXSonicJsRequest {
        return KGXSonicJsRequest()
    }

    override fun createWebViewPool(): KGWebViewPool {
        return KGWebViewPool(context.applicationContext)
    }

    /**
     * Error and debug map directly, info logs with a stack, and any other level, such as warn or
     * verbose, falls back to debug.
     */
    override fun log(tag: String, level: Int, message: String?) {
        when (level) {
            Log.ERROR -> DebugLog.logErrorPair(tag, message)
            Log.DEBUG -> DebugLog.logDebugPair(tag, message)
            Log.INFO -> DebugLog.logInfoWithStack(tag, message)
            else -> DebugLog.logDebugPair(tag, message)
        }
    }

    override fun notifyError(client: GalnoVelSessionClient?, url: String?, errorCode: Int) {
        AutoApmStatsPrimary.getInstance().getStringValue("112299")
        // The URL, error code and elapsed-time details are attached before recordEvent fires the
        // event for the same id.
        ApmClient.obtain().recordWithDetail(
            "112299",
            "realtime1",
            "$url"
        )
        ApmClient.obtain().recordWithDetail(
            "112299",
            "realtime2",
            "$errorCode"
        )
        ApmClient.obtain().recordWithDetail(
            "112299",
            "datetime",
            "" + (SystemClock.elapsedRealtime() - startTime)
        )
        AutoApmStatsPrimary.getInstance().recordEvent("112299")
    }

    override fun setCookie(url: String?, cookies: MutableList<String>?): Boolean {
        // A null or blank URL, or a null or empty list, sets nothing and returns false.
        if (url.isNullOrBlank() || cookies.isNullOrEmpty()) {
            return false
        }
        return CookieManager.getInstance().run {
            // Each string is set separately on the same URL, and the result is true whatever
            // CookieManager does with each one.
            for (c in cookies) {
                setCookie(url, c)
            }
            true
        }
    }

    override fun getCookie(url: String?): String? {
        return CookieManager.getInstance().getCookie(url)
    }

    override fun isSonicUrl(url: String?): Boolean {
        // With no filter installed, no URL is treated as Sonic.
        return box?.isSonicUrl(url) ?: false
    }

    override fun postTaskToThread(task: Runnable, delayMillis: Long) {
        TaskExecutor.execute(task)
    }

    override fun getSonicCacheDir(): File? {
        return super.getSonicCacheDir()
    }

    override fun getHostDirectAddress(url: String?): String? {
        return null
    }

    override fun isNetworkValid(): Boolean {
        return NetworkUtils.isNetworkAvailable(context)
    }

    val isJsBundleEnabled: Boolean = false

    override fun showToast(text: CharSequence?, duration: Int) {
        ToastUtil.showToast(AppState.getContext(), text.toString(), duration)
    }

    override fun createWebResourceResponse(
        mimeType: String?,
        encoding: String?,
        data: InputStream?,
        headers: Map<String, String>?,
    ): Any {
        return WebResourceResponse(mimeType, encoding, data).apply {
            // The three-argument constructor takes no headers, so they are set afterwards.
            this.responseHeaders = headers
        }
    }

    override fun getCurrentUserAccount(): String {
        return LoginHelper.getInstance().currentLoginName
    }

    override fun getUid(): String {
        return CommonEnvManager.getUserId().toString()
    }
}
