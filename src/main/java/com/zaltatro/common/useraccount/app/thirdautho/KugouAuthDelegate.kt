/*
 * Opens an external app through a URL scheme to get an authorization code, then passes the outcome
 * to a KugouAuthInterface. startKugouAuth checks debounce, network and package install, then
 * builds the scheme in steps: getAuthUrl supplies a configured or default page, appendLoginParams
 * adds query parameters, and buildAuthUrl wraps the page in encoded JSON behind the prefix from
 * getSchemeUrlPrefix. The result arrives later through authListener, which is registered on the
 * static KugouAuthDispatcher. authInFlight records whether the launch succeeded, and release keeps
 * the listener while it is true.
 */
package com.zaltatro.common.useraccount.app.thirdautho

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.context2.AppState
import app.login2.AuthApmTracker
import app.login2.LoginAppInfo
import app.realtime.ConfigManager2
import com.zaltatro.common.R
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.fanxing.util.ClickDebounceUtils
import org.json.JSONObject
import java.net.URLEncoder

/**
 * 酷狗第三方授权业务
 */
class KugouAuthDelegate(context: Context?, private val kugouAuthInterface: KugouAuthInterface) {
    private val appContext: Context = context?.applicationContext ?: AppState.getContext()
    /**
     * After start, each early exit in startKugouAuth reports fail, and a received result reports
     * succeed or fail; the numbers only tell those paths apart.
     */
    private val reporter = AuthApmTracker("11")

    /**
     * The anonymous object touches authInFlight, so it holds a reference to this delegate, and the
     * dispatcher keeps both reachable while the object is registered; the object unregisters
     * itself on its first result.
     */
    private val authListener = object : KugouAuthDispatcher.KugouAuthListener {
        /**
         * 酷狗登录回调信息
         *
         * @param info 酷狗登录回调物料
         */
        override fun onAuthResult(info: LoginAppInfo) {
            authInFlight = false
            KugouAuthDispatcher.removeListener(this)
            // Branch order matters. Status 1 with a non-empty code succeeds, and status 1 with a
            // null or empty code fails on its own path. Only other statuses are tested for
            // cancellation: status 0 with errCode "CANCEL" goes to onAuthCancelled, and any other
            // result reports errMsg or a default text.
            if (info.status == 1 && !info.code.isNullOrEmpty()) {
                reporter.succeed()
                kugouAuthInterface.onAuthCodeReceived(info.code)
            } else if (info.status == 1) {
                // 授权登录回调参数异常
                reporter.fail(18)
                kugouAuthInterface.onAuthFailed("酷狗登录回调缺少授权码")
            } else if (isCancelledResult(info)) {
                reporter.fail(7)
                kugouAuthInterface.onAuthCancelled()
            } else {
                reporter.fail(100)
                kugouAuthInterface.onAuthFailed(info.errMsg ?: "酷狗登录失败")
            }
        }
    }

    // 是否已经拉起权限框
    private var authInFlight = false

    // 登录类型
    private var loginType = 1

    /**
     * 释放资源，移除静态监听
     * 如果正在授权中, 不移除监听器
     */
    fun release() {
        // The listener stays registered while the external app is open, so a result is still
        // handled after the caller releases.
        if (authInFlight) return
        authInFlight = false
        KugouAuthDispatcher.removeListener(authListener)
    }

    /**
     * 启动酷狗授权
     *
     * @param type 登录类型
     */
    fun startKugouAuth(type: Int = 1) {
        // A call rejected by the 500 ms debounce returns before reporter.start and sends no
        // callback.
        if (ClickDebounceUtils.isRapidFirst(500)) {
            return
        }
        reporter.start()
        // Set before buildAuthUrl because appendLoginParams reads loginType into the type
        // parameter.
        loginType = type
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtil.showToast(AppState.getContext(), R.string.tt_no_net)
            reporter.fail(1)
            kugouAuthInterface.onAuthFailed("当前网络不可用")
            return
        }
        if (!SystemUtils.isZhuoYiTongEnv() && !SystemUtils.isPackageInstalled(AppState.getContext(), "com.zaltatro.android")) {
            ToastUtil.showToastText(AppState.getContext(), "请先安装酷狗音乐")
            reporter.fail(2)
            kugouAuthInterface.onAuthFailed("请先安装酷狗音乐")
            return
        }
        val schemeUrl = buildAuthUrl()
        // Removing before adding keeps repeated starts from registering authListener twice.
        // authInFlight stays false until startActivity returns without throwing.
        authInFlight = false
        KugouAuthDispatcher.removeListener(authListener)
        KugouAuthDispatcher.addListener(authListener)
        kugouAuthInterface.onAuthStarted()
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            appContext.startActivity(intent)
            authInFlight = true
        } catch (e: ActivityNotFoundException) {
            // Both catch blocks undo the registration, so a failed launch leaves no listener on
            // the dispatcher.
            authInFlight = false
            KugouAuthDispatcher.removeListener(authListener)
            DebugLog.logException("KugouAuthDelegate#startKugouAuth", e)
            reporter.fail(5)
            kugouAuthInterface.onAuthFailed("启动酷狗失败")
        } catch (t: Throwable) {
            authInFlight = false
            KugouAuthDispatcher.removeListener(authListener)
            DebugLog.logException("KugouAuthDelegate#startKugouAuth", t)
            reporter.fail(5)
            kugouAuthInterface.onAuthFailed("启动酷狗失败")
        }
    }

    /**
     * 组装酷狗参数
     */
    private fun buildAuthUrl(): String {
        val path = appendLoginParams(getAuthUrl())
        val jsonStr = JSONObject()
        jsonStr.put("cmd", 303)
        val jsonObject = JSONObject()
        jsonObject.put("url", path)
        jsonStr.put("jsonStr", jsonObject)
        // The payload is {"cmd":303,"jsonStr":{"url":path}}, with jsonStr a nested object. It is
        // URL-encoded as UTF-8, with spaces becoming +, and appended directly after the prefix.
        return getSchemeUrlPrefix() + URLEncoder.encode(jsonStr.toString(), "UTF-8")
    }

    /**
     * 为授权地址拼接 openappid、appid 和 type 参数
     *
     * @param url 授权页面地址
     * @return String 拼接参数后的地址
     */
    private fun appendLoginParams(url: String): String {
        val appId = SystemUtils.getConfiguredTimeout()
        val resultUrlStr: String
        // A url that already has openappid= only gains appid and type; otherwise openappid is
        // joined with & or ?. For example, "x/login" with loginType 2 becomes
        // "x/login?openappid=…&appid=A&type=2", where A is the getConfiguredTimeout value.
        if (TextUtils.isEmpty(url)) {
            resultUrlStr = "https://h5.zaltatro.com/login/v-a372f6de/index.html?openappid=YOUR_KUGOU_OPEN_APP_ID?openappid=YOUR_KUGOU_OPEN_APP_ID&appid=$appId&type=$loginType"
        } else if (url.contains("openappid=")) {
            resultUrlStr = "$url&appid=$appId&type=$loginType"
        } else if (url.contains("?")) {
            resultUrlStr = "$url&openappid=YOUR_KUGOU_OPEN_APP_ID&appid=$appId&type=$loginType"
        } else {
            resultUrlStr = "$url?openappid=YOUR_KUGOU_OPEN_APP_ID&appid=$appId&type=$loginType"
        }
        return resultUrlStr
    }

    /**
     * 获取scheme跳转的前缀
     *
     * @return String 跳转的前缀
     */
    private fun getSchemeUrlPrefix(): String {
        val url = ConfigManager2.getInstance().getString(ConfigKey("listen.params.cylevel.kugou_login_auth_scheme_prefix"))
        // Null, empty or whitespace-only config values fall back to the built-in prefix, as they
        // also do in getAuthUrl.
        return if (url.isNullOrBlank()) {
            "kugou://start.weixin?"
        } else {
            url
        }
    }

    /**
     * 获取授权地址
     *
     * @return String 授权地址
     */
    private fun getAuthUrl(): String {
        val url = ConfigManager2.getInstance().getString(ConfigKey("listen.url.cylevel.kugou_login_auth_url"))
        return if (url.isNullOrBlank()) {
            "https://h5.zaltatro.com/login/v-a372f6de/index.html?openappid=YOUR_KUGOU_OPEN_APP_ID"
        } else {
            url
        }
    }

    /**
     * 判断是否是主动取消
     *
     * @param info 事件
     * @return Boolean 是否是主动取消
     */
    private fun isCancelledResult(info: LoginAppInfo): Boolean =
        info.errCode.equals("cancel", ignoreCase = true) ||
                info.errCode == "1002" ||
                (info.errMsg?.contains("取消") == true) ||
                (info.errMsg?.contains("退出授权页面") == true)

}
