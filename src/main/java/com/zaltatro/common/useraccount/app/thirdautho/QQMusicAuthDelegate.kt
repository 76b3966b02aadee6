/*
 * Opens an external app through a scheme URL to get an authorization code, and registers
 * authListener on the static QQMusicAuthDispatcher before launching. startQQMusicAuth checks
 * debounce and network, calls onAuthStarted2, then launches the URL from buildSchemeUrl; any
 * launch error goes through onStartFailed. A returned code goes to the onSchemeAuthSuccess
 * constructor lambda, and every reported failure goes to onAuthFailed2. authInFlight is set only
 * after a successful launch and cleared on a result or a launch error, and it decides whether
 * release may unregister the listener.
 */
package com.zaltatro.common.useraccount.app.thirdautho

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.context2.AppState
import app.login2.AppBasicInfo
import app.login2.AuthApmTracker
import app.realtime.ConfigManager2
import com.zaltatro.common.R
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.utils.UrlParamsBuilder
import com.zaltatro.fanxing.util.ClickDebounceUtils
import java.util.UUID

/**
 * QQ音乐第三方授权业务
 */
class QQMusicAuthDelegate(
    context: Context?,
    private val qqMusicAuthInterface: QQMusicAuthInterface,
    private val onSchemeAuthSuccess: (code: String) -> Unit
) {
    private val appContext: Context = context?.applicationContext ?: AppState.getContext()
    private val reporter = AuthApmTracker("12")

    // 授权是否已拉起到外部应用
    private var authInFlight = false

    private val authListener = object : QQMusicAuthDispatcher.QQMusicAuthListener {
        /**
         * QQ音乐登录回调信息
         *
         * @param info QQ音乐登录信息
         */
        override fun onAuthResult(info: AppBasicInfo) {
            authInFlight = false
            // 结果返回后移除监听
            QQMusicAuthDispatcher.removeListener(this)
            // Success needs status 1 and a non-empty code. Status 1 with an empty code counts as a
            // failure and, like any other status, passes info.errCode to onAuthFailed2 as the
            // message.
            if (info.status == 1 && info.code.isNotEmpty()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("lsl_qqmusic_auth", "receive QQMusic auth callback success")
                }
                reporter.succeed()
                onSchemeAuthSuccess(info.code)
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("lsl_qqmusic_auth", "receive QQMusic auth callback failed, errCode=${info.errCode}")
                }
                reporter.fail(18)
                qqMusicAuthInterface.onAuthFailed2(info.errCode)
            }
        }
    }

    companion object {
        /**
         * 拼接拉起QQ音乐授权页的 scheme 地址
         *
         * @return schemeUrl授权url
         */
        private fun buildSchemeUrl(): String {
            // A new random state is made on every call, and this class does not keep it.
            val uuid = UUID.randomUUID().toString()
            val encryptString = """{"response_type":"code","state":"$uuid"}"""
            // The leading space is part of the encoded value, so it arrives as %20 in front of the
            // encoded JSON.
            val encryptStringWithSpace = Uri.encode(" $encryptString")
            val encodedReturnUrl = Uri.encode("cylevel://start.qqmusicToCylevel?")
            // qq音乐授权地址
            val authUrl = ConfigManager2.getInstance().getString(ConfigKey("listen.url.cylevel.qqmusic_login_auth_url")).let {
                // Only null or empty config falls back to the default page; a whitespace-only
                // value is used as given.
                if (it.isNullOrEmpty()) {
                    "https://y.qq.com/m/client/iot_authorize/harmony_auth.html"
                } else {
                    it
                }
            }
            val params = mapOf(
                "appId" to "YOUR_QQMUSIC_APP_ID",
                "returnMode" to "droitong",
                "encryptString" to encryptStringWithSpace,
                "packageName" to "com.norratra.venus",
                "callbackUrl" to encodedReturnUrl
            )
            val finalUrl = UrlParamsBuilder.appendParams(authUrl, params)
            // The finished URL goes into a one-field JSON text, which Uri.encode percent-encodes
            // to form the value of p.
            val webUrl = """{"url":"${finalUrl}"}"""
            val encodedWebUrl = Uri.encode(webUrl)
            return "qqmusic://qq.com/ui/openUrl?p=$encodedWebUrl"
        }
    }

    /**
     * 释放资源，移除静态监听器
     */
    fun release() {
        // While the external app is open the listener stays registered, so a result still arrives
        // after release; the listener then removes itself.
        if (authInFlight) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("lsl_qqmusic_auth", "release keep listener while auth is in flight")
            }
            return
        }
        QQMusicAuthDispatcher.removeListener(authListener)
    }

    /**
     * 启动QQ音乐授权
     */
    fun startQQMusicAuth() {
        // A call rejected by the 500 ms debounce returns silently, without reporter.start or any
        // callback.
        if (ClickDebounceUtils.isRapidFirst(500)) {
            return
        }
        if (DebugLog.reportLogEnabled) {
            DebugLog.logInfoWithStack("lsl_qqmusic_auth", "startQQMusicAuth")
        }
        reporter.start()
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            ToastUtil.showToast(appContext, R.string.tt_no_net)
            reporter.fail(1)
            qqMusicAuthInterface.onAuthFailed2("当前网络不可用")
            return
        }
        qqMusicAuthInterface.onAuthStarted2()
        // Removing first keeps repeated starts from registering the listener twice.
        authInFlight = false
        // 拉起外部授权页前先移除旧监听再重新注册
        QQMusicAuthDispatcher.removeListener(authListener)
        QQMusicAuthDispatcher.addListener(authListener)
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(buildSchemeUrl()))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            appContext.startActivity(intent)
            // Set only after startActivity returns. If buildSchemeUrl or startActivity throws,
            // onStartFailed leaves the flag false.
            authInFlight = true
            if (DebugLog.reportLogEnabled) {
                DebugLog.logInfoWithStack("lsl_qqmusic_auth", "startQQMusicAuth success")
            }
        } catch (e: ActivityNotFoundException) {
            onStartFailed(e)
        } catch (t: Throwable) {
            onStartFailed(t)
        }
    }

    /**
     * Both catch clauses use this. It unregisters the listener just added, so a failed launch
     * leaves nothing on the dispatcher, then reports fail(5) and notifies the interface.
     */
    private fun onStartFailed(throwable: Throwable) {
        // 拉起失败时移除刚注册的监听
        authInFlight = false
        QQMusicAuthDispatcher.removeListener(authListener)
        if (DebugLog.reportLogEnabled) {
            DebugLog.logErrorFormatted("lsl_qqmusic_auth", throwable, "startQQMusicAuth failed")
        }
        reporter.fail(5)
        qqMusicAuthInterface.onAuthFailed2("启动QQ音乐失败")
    }
}
