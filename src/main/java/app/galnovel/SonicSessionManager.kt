/*
 * Puts a web-page caching engine behind a one-time install step, then hands out sessions, cache
 * checks and pooled WebViews. install reads a config flag, builds the engine runtime around a URL
 * filter, enables or disables the WebView pool by device score, and records the result in
 * installState. obtainPooledWebView, isCacheReady and startSession read that state first and give
 * up unless it is positive. startSession sorts the URL through the filter into type 1 or 2 and
 * starts the matching session wrapper.
 */
package app.galnovel

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.webkit.WebView
import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import app.realtime.ConfigManager2
import app.jaldafen.CsrSonicSessionWrapper
import app.jaldafen.SsrSonicSessionWrapper
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.benchmark.DeviceLevelUtil
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.galnovel.impl.KGXSonicRuntime
import com.zaltatro.galnovel.web.IKGXSonicSessionWrapper
import com.lordaren.galnovel.GalnoVelConfig
import com.lordaren.galnovel.GalnoVelEngine
import com.lordaren.galnovel.cache.GalnoVelDataHelper
import com.lordaren.galnovel.utils.GalnoVelFileUtils
import com.lordaren.galnovel.webview.GalnoVelWebViewHelper
import java.io.File

object SonicSessionManager {

    /**
     * The object itself is the monitor for install, so concurrent install calls run the
     * check-and-set one at a time.
     */
    private val lock = SonicSessionManager

    // -1: not installed;
    // 0: disabled by config;
    // 1: installed;
    // 2: installed with js bundle enabled.
    @Volatile
    private var installState: Int = -1

    /**
     * Set only when install enables the engine; while it is null, classifyUrl returns -1 for every
     * URL.
     */
    private var sessionDetector: SonicUrlFilter? = null

    private fun makeSessionId2(url: String): String {
        return GalnoVelEngine.getInstance().makeSessionId(url, true)
    }

    /**
     * @return 1 or 2 for the session type the url matches, -1 if it matches none
     */
    private fun classifyUrl(url: String): Int {
        // The SSR test runs first, so a URL that matches both filters is classed as 1.
        sessionDetector?.run {
            if (isSsrUrl(url)) {
                return 1
            }
            if (isCsrUrl(url)) {
                return 2
            }
        }
        return -1
    }

    @UiThread
    fun obtainPooledWebView(context: Context): WebView? {
        // Rejects both the not-installed (-1) and disabled (0) states.
        if (installState <= 0) {
            return null
        }
        return GalnoVelWebViewHelper.getWebViewPool()?.getWebView(context) as? WebView?
    }

    fun cleanCache2() {
        if (GalnoVelEngine.isGetInstanceAllowed()) {
            DebugLog.logDebugPair("KGXSonic", "clean cache")
            GalnoVelEngine.getInstance().cleanCache()
        }
    }

    /**
     * fast-check. check cache file manually.
     */
    @WorkerThread
    fun isCacheReady(url: String): Boolean {
        if (installState <= 0) {
            return false
        }
        // The cache counts as ready only when the stored session data has a non-empty eTag and
        // htmlSha1 and its HTML file exists on disk.
        val sessionId2 = makeSessionId2(url)
        val sessionData = GalnoVelDataHelper.getSessionData(sessionId2)
        val eTag = sessionData.eTag
        if (eTag.isNullOrEmpty()) {
            return false
        }
        val sha1 = sessionData.htmlSha1
        if (sha1.isNullOrEmpty()) {
            return false
        }
        val htmlSonicPath = GalnoVelFileUtils.getSonicHtmlPath(sessionData.sessionId ?: "")
        val htmlPathFile = htmlSonicPath?.let { File(it) }
        return htmlPathFile?.exists() == true
    }

    @AnyThread
    fun install(app: Application): Int {
        synchronized(lock) {
            // Any earlier result, including 0 for disabled, is returned unchanged; only -1 goes on
            // to the config check.
            if (installState >= 0) {
                return installState
            }
            if (ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.galnovelEnable, false)) {
                val detector = SonicUrlFilter()
                sessionDetector = detector

                val runtime = KGXSonicRuntime(app).withBox(detector)
                val config = GalnoVelConfig.Builder()
                    .setAutoInitDBWhenCreate(true)
                    .setCacheVerifyWithSha1(false)
                    .build()
                GalnoVelEngine.createInstance(runtime, config)

                val score = ConfigManager2.getInstance().getInt(KGConfigKeysBase.GalnovelScoreThreshold, 200)
                // A negative threshold always disables the pool. With threshold 200, a device
                // score of 250 enables it and 150 disables it.
                if (score >= 0 && DeviceLevelUtil.getDeviceScore2() >= score) {
                    GalnoVelWebViewHelper.getWebViewPool()?.enable()
                } else {
                    GalnoVelWebViewHelper.getWebViewPool()?.disable()
                }

                // The volatile write comes after createInstance, so a reader that sees 1 or 2 also
                // sees the engine already created.
                installState = if (runtime.isJsBundleEnabled) 2 else 1

                DebugLog.logInfoWithStack("KGXSonic", "KGXSonic installed: $installState")
            } else {
                installState = 0
                DebugLog.logInfoWithStack("KGXSonic", "not enable to install")
                return 0
            }
        }

        // Only the call that performs a successful install gets here, and it runs outside the
        // lock.
        SonicConfigManager.loadConfigs()

        return installState
    }

    @UiThread
    fun startSession(
        url: String,
        view: WebView,
        headers: MutableMap<String, String>?
    ): IKGXSonicSessionWrapper? {
        if (installState < 0) {
            return null
        }
        if (installState == 0) {
            return null
        }

        val type = classifyUrl(url)
        // A type 2 URL needs state 2. State 1 with type 2 returns null, while state 2 with type 2
        // builds a CsrSonicSessionWrapper.
        if (installState == 1 && type == 2) {
            DebugLog.logInfoWithStack("KGXSonic", "start session failed")
            return null
        }

        val sessionWrapper = when (type) {
            1 -> SsrSonicSessionWrapper()
            2 -> CsrSonicSessionWrapper()
            else -> null
        }

        // The user agent and start time are stored on the runtime before initSession, even when
        // the URL matched no type and the wrapper is null.
        KGXSonicRuntime.setUserAgent(view.settings.userAgentString)
        KGXSonicRuntime.setStartTime(SystemClock.elapsedRealtime())
        // A null wrapper and a failed initSession both end in a null result.
        if (sessionWrapper?.initSession(url, headers, "", view) == true) {
            DebugLog.logInfoWithStack("KGXSonic", "start session: $sessionWrapper")
        } else {
            return null
        }
        return sessionWrapper
    }

}
