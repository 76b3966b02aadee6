/*
 * Exposes native data and actions to a web page through WebBridge handlers: device details, login
 * details, a signed timestamp, local-server URLs for cached resources, and stopping that server.
 * Every handler except stopWebServer first calls checkWhitelist, which reads the page URL from the
 * IWebViewBridgeProxy. When the page's host is not listed, checkWhitelist answers
 * {"ret":1,"msg":"no white list"} itself, and the handler returns at once. Otherwise the handler
 * builds a JSONObject and passes it to the callback. The resource handlers share
 * LocalWebServerManager.server with stopWebServer, which stops that server and clears it.
 */
package com.norratra.ad.web

import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import com.norratra.ad.ams.AmsDeviceUtil
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.config2.AllowedDirectories
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.IWebViewBridgeProxy
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage.ClientIdStorage
import com.norratra.ad.storage2.DeviceInfo
import com.norratra.ad.storage2.NetworkUtils
import com.norratra.ad.storage2.ScreenUtil
import com.norratra.ad.storage2.SignatureUtils
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.webbridge.WebBridge
import java.io.File
import org.json.JSONObject

/**
 * Maps each bridge method name to its handler. The same webView is captured for every whitelist
 * check, and loadAdParams is captured only for userInfo.
 */
fun registerHandlers(webBridge: WebBridge, webView: IWebViewBridgeProxy, loadAdParams: LoadAdParams) {
    webBridge.registerHandler("getAllResourceLocalPath") { data, callback ->
        handleGetAllResourceLocalPath(webView, data, callback)
    }
    webBridge.registerHandler("getResourceLocalPath") { data, callback ->
        handleGetResourceLocalPath(webView, data, callback)
    }
    webBridge.registerHandler("tmeAdSignature") { data, callback ->
        handleTmeAdSignature(webView, data, callback)
    }
    webBridge.registerHandler("stopWebServer") { data, callback ->
        stopWebServer(data, callback)
    }

    webBridge.registerHandler("userInfo") { data, callback ->
        handleUserInfo(webView, loadAdParams, data, callback)
    }
    webBridge.registerHandler("phoneInfo") { data, callback ->
        handlePhoneInfo(webView, data, callback)
    }
}


/**
 * Returns true when the handler must stop, and false when the page is allowed. An empty URL, an
 * unparsable URL, a null whitelist, or no matching entry all lead to true. In that case it also
 * sends the "no white list" reply, if a callback was given.
 */
fun checkWhitelist(proxy: IWebViewBridgeProxy, callback: WebBridge.ResponseCallback?): Boolean {
    val url = proxy.getUrl()
    var inWhiteList = false
    if (!url.isNullOrEmpty()) {
        CoreLog.logInfo("TMEConfig", "checkWhitelist url:$url" + " whitelist:" + TMEConfig.domainWhitelist)
        TMEConfig.domainWhitelist?.forEach { p ->
            if (hostMatchesDomain(url, p)) {
                inWhiteList = true
                return@forEach
            }
        }
    }
    if (!inWhiteList) {
        CoreLog.logInfo("WebSpecialMethod", " no white list return")
        callback?.let {
            val result = JSONObject()
            result.put("ret", 1)
            result.put("msg", "no white list")
            callback.respond(result)
        }
        return true
    }
    return false
}

/**
 * Matches case-insensitively, either on the exact host or on any subdomain of the entry. For
 * example, ".Example.com" is trimmed to "example.com", so "example.com" and "a.example.com" match.
 * "badexample.com" does not, because the suffix must begin with a dot.
 */
private fun hostMatchesDomain(url: String, domain: String?): Boolean {
    val host = try {
        Uri.parse(url).host
    } catch (e: Exception) {
        null
    }?.lowercase() ?: return false
    val expected = domain?.trim()?.lowercase()?.trimStart('.') ?: return false
    // An entry that is blank, or made only of dots, is rejected before any comparison.
    if (expected.isEmpty()) {
        return false
    }
    return host == expected || host.endsWith(".$expected")
}

private fun checkWhitelistUnused(inWhiteList: Boolean, callback: WebBridge.ResponseCallback?): Boolean {
    if (!inWhiteList) {
        callback?.let {
            val result = JSONObject()
            result.put("ret", 1)
            result.put("msg", "no white list")
            callback.respond(result)
        }
        return true
    }
    return false
}

/**
 * 获取基础参数
 */
internal fun handlePhoneInfo(webView: IWebViewBridgeProxy, data: Any?, callback: WebBridge.ResponseCallback) {
    CoreLog.logInfo("WebSpecialMethod", "get phoneInfo")
    try {
        // The whitelist check runs inside the try. Any Throwable raised after it, including one
        // from a device query, is answered with an empty string instead of JSON.
        if (checkWhitelist(webView,callback)) {
            return
        }
        val phoneInfo = JSONObject()
        phoneInfo.put("muid", AmsDeviceUtil.getMuid())
        phoneInfo.put("conn", NetworkUtils.getNetworkType())
        phoneInfo.put("carrier", NetworkUtils.getCarrierName())
        phoneInfo.put("muid_type", AmsDeviceUtil.getMuidType())
        phoneInfo.put("os_ver", DeviceInfo.getOsVersion())
        // Joins the two parts with a dot, so "3" and "12" give "3.12".
        phoneInfo.put("app_ver", DeviceInfo.getVersionMajor() + "." + DeviceInfo.getVersionMinor())
        val clientIp = "0.0.0.0"
        phoneInfo.put("client_ip", if (!TextUtils.isEmpty(clientIp)) clientIp else "0.0.0.0")
        phoneInfo.put("appid", AdSdkCore.appId)
        phoneInfo.put("os_type", 2)
        // With org.json, putting a null value removes the key. So "mac", "qadid", "idfa" and
        // "wx_ver" are left out of the reply instead of being sent as null.
        phoneInfo.put("mac", null)
        phoneInfo.put("manufacturer", DeviceInfo.getManufacturer())
        phoneInfo.put("device_brand_and_model", DeviceInfo.getDeviceBrandAndModel())
        phoneInfo.put("qadid", null)
        phoneInfo.put("oaid", AmsDeviceUtil.getOaid())
        phoneInfo.put("taid",AmsDeviceUtil.getTaid())

        // Runs before encMobileId is read a few lines below.
        DeviceInfo.prepareDeviceInfo()
        phoneInfo.put("androidid", "")
        phoneInfo.put("client_ipv4", "0.0.0.0")
        phoneInfo.put("mobile_id", "")
        phoneInfo.put("enc_mobile_id", DeviceInfo.encMobileId)
        phoneInfo.put("idfa", null)
        phoneInfo.put("wx_ver", null)
        phoneInfo.put("qimei", AdSdkCore.qimei)
        phoneInfo.put("qimei_ver", AdSdkCore.qimeiVersion)
        phoneInfo.put("sdk_ver", "2.41.2")
        phoneInfo.put("app_name", DeviceInfo.getAppName())
        phoneInfo.put("openudid", AdSdkCore.openUdid)
        // The screen height and width are sent as Long values, in the units ScreenUtil returns.
        phoneInfo.put("deviceH", ScreenUtil.getScreenHeight(SdkEnv.getContext()).toLong())
        phoneInfo.put("deviceW", ScreenUtil.getScreenWidth(SdkEnv.getContext()).toLong())
        phoneInfo.put("language", DeviceInfo.getLanguage())

        // Milliseconds since boot, counting deep sleep, as returned by elapsedRealtime. This is
        // not wall-clock time.
        phoneInfo.put("btime", SystemClock.elapsedRealtime())
        phoneInfo.put("ram", DeviceInfo.getRamInfo())
        phoneInfo.put("disk", DeviceInfo.getDiskInfo())
        phoneInfo.put("zone", DeviceInfo.getZone())
        phoneInfo.put("maid", ClientIdStorage.getInstance().getCid())
        // 1 when ScreenUtil reports a foldable device, otherwise 0.
        phoneInfo.put("device_type", if (ScreenUtil.isFoldable()) 1 else 0)
        phoneInfo.put("device_level", AdSdkCore.deviceLevel)
        phoneInfo.put("inner_app_ver", AdSdkCore.innerVersion)
        callback.respond(phoneInfo)
    } catch (e: Throwable) {
        CoreLog.e("WebSpecialMethod", "phoneInfo error", e)
        callback.respond("")
    }
}

internal fun handleUserInfo(
    webView: IWebViewBridgeProxy,
    loadAdParams: LoadAdParams,
    data: Any?,
    callback: WebBridge.ResponseCallback
) {
    CoreLog.logInfo("WebSpecialMethod", "get userInfo")
    try {
        if (checkWhitelist(webView, callback)) {
            return
        }
        // Each value comes from the load params, with the matching AdSdkCore value as the default.
        // ad_signed is the exception: it defaults to 0.
        val uin = loadAdParams.getParams().getString("uin", AdSdkCore.userId)
        val loginType = loadAdParams.getParams().getString("login_type", AdSdkCore.loginType)
        var sourceType = loadAdParams.getParams().getInt("source_type", AdSdkCore.sourceType)
        val openId = loadAdParams.getParams().getString("login_open_id", AdSdkCore.loginOpenid)
        val appId = loadAdParams.getParams().getString("login_app_id", AdSdkCore.loginAppId)
        val memberLevel = loadAdParams.getParams().getInt("member_level", AdSdkCore.memberLevel)
        val adSigned = loadAdParams.getParams().getInt("ad_signed", 0)
        // 1 only when loginType is non-empty and is not "unknown". For example, "qq" gives 1,
        // while "" and "unknown" give 0.
        val loginState = if (loginType.isNotEmpty() && loginType != "unknown") 1 else 0
        // The login type overrides source_type: "qq" becomes 1 and "weixin" becomes 2. Any other
        // login type keeps the value read from the params or from AdSdkCore.
        if (loginType == "qq") {
            sourceType = 1
        } else if (loginType == "weixin") {
            sourceType = 2
        }

        // 用户ID、用户类型、登录状态、会员等级、应用ID、open id、adSigned
        val userInfo = JSONObject()
        userInfo.put("id", uin)
        userInfo.put("type", sourceType)
        userInfo.put("login_state", loginState)
        userInfo.put("member_level", memberLevel)
        userInfo.put("login_app_id", appId)
        userInfo.put("login_open_id", openId)
        userInfo.put("ad_signed", adSigned)
        callback.respond(userInfo)
    } catch (e: Throwable) {
        CoreLog.e("WebSpecialMethod", "userinfo error", e)
        callback.respond("")
    }

}

internal fun handleTmeAdSignature(webView: IWebViewBridgeProxy, data: Any?, callback: WebBridge.ResponseCallback) {
    CoreLog.logInfo("WebSpecialMethod", "get tmeAdSignature")
    // This handler has no try/catch, so an exception thrown during signing is not turned into a
    // reply here.
    if (checkWhitelist(webView, callback)) {
        return
    }
    // data: {"nonce": ..., "ticket": ...}
    if (data is JSONObject) {
        val ticket = data.optString("ticket")
        val nonce = data.optString("nonce")
        // Integer division turns milliseconds into whole seconds, so 12,345,678 ms becomes 12,345.
        val time = AdTimeUtils.getCurrentTime() / 1000
        val secret_key = "YOUR_SIGNATURE_SECRET_KEY"
        // The signed string is ticket, nonce, seconds and key joined with no separators. A missing
        // field is read by optString as "". The reply returns the same timestamp that was signed.
        val signature = SignatureUtils.sign(ticket + nonce + time + secret_key)
        val result = JSONObject()
        result.put("timestamp", time)
        result.put("signature", signature)
        callback.respond(result)
    } else {
        val result = JSONObject()
        result.put("ret",1)
        callback.respond(result)
    }
}

internal fun handleGetResourceLocalPath(webView: IWebViewBridgeProxy, data: Any?,callback: WebBridge.ResponseCallback) {
    CoreLog.logInfo("WebSpecialMethod", "GET_RESOURCE_LOCALPATH ${data} :: ${TMEConfig.webServerPort}")
    if (checkWhitelist(webView, callback)) {
        return
    }
    if (data is JSONObject) {
        // Replies use ret 2 when the server is not ready, 1 when the file is missing, and 0 with
        // the URL on success.
        if (!LocalWebServerManager.isServerReady(TMEConfig.webServerPort)) {
            CoreLog.logInfo("WebSpecialMethod", "server error")
            // error
            val resultJson = JSONObject()
            resultJson.put("ret", 2)
            resultJson.put("msg", "server error")
            callback.respond(resultJson)
            return
        }
        // The port comes from the running server's boundPort, not from the TMEConfig.webServerPort
        // used in the readiness check.
        val baseUrl = LocalWebServerManager.server?.let {
            "http://127.0.0.1:" + it.boundPort
        }
        val url = data.optString("url")
        if (url.isNotEmpty()) {
            val absolutePath = AllowedDirectories.resolveLocalPath(url)
            // AllowedDirectories turns the page's url into a local path, and the existence check
            // runs against that path.
            val f = File(absolutePath)
            if(!f.exists()){
                val resultJson = JSONObject()
                resultJson.put("ret", 1)
                resultJson.put("msg", "resource not found")
                callback.respond(resultJson)
                return
            }

            val resourceUrl = baseUrl + File.separator + f.name
            CoreLog.logInfo("WebSpecialMethod","resourceUrl:$resourceUrl"+"  path:${f.absolutePath}")
            val resultJson = JSONObject()
            resultJson.put("ret", 0)
            resultJson.put("url", resourceUrl)
            callback.respond(resultJson)
        }
    }
}

internal fun handleGetAllResourceLocalPath(webView: IWebViewBridgeProxy, data: Any?,callback: WebBridge.ResponseCallback) {
    if (checkWhitelist(webView, callback)) {
        return
    }
    // Works like getResourceLocalPath, but for every cached resource at once. It has the same ret
    // 2 reply when the server is not ready.
    if (!LocalWebServerManager.isServerReady(TMEConfig.webServerPort)) {
        CoreLog.logInfo("WebSpecialMethod", "server error")
        // error
        val resultJson = JSONObject()
        resultJson.put("ret", 2)
        resultJson.put("msg", "server error")
        callback.respond(resultJson)
        return
    }
    val resourceUrlMap = HashMap<String, String>()
    val baseUrl = LocalWebServerManager.server?.let {
        "http://127.0.0.1:" + it.boundPort
    }
    // A null list adds nothing to the map. Empty entries and files that do not exist on disk are
    // skipped.
    AllowedDirectories.getCachedResourceList()?.forEach {
        if(it.isNotEmpty()){
            val absolutePath = AllowedDirectories.resolveLocalPath(it)
            val f = File(absolutePath)
            if(f.exists()){
                resourceUrlMap[it] = baseUrl + File.separator + f.name
            }
        }
    }
    CoreLog.logInfo("WebSpecialMethod", "GET_ALL_RESOURCE_LOCALPATH size :" + resourceUrlMap.size)
    val resultJson = JSONObject()
    // The "data" object is keyed by the original resource string, and each value is its
    // local-server URL.
    resultJson.put("data", JSONObject().apply { resourceUrlMap.forEach { (k, v) -> put(k, v) } })
    // ret is 1 when no resource was found, in which case "data" is an empty object. Otherwise ret
    // is 0.
    resultJson.put("ret", if (resourceUrlMap.isEmpty()) 1 else 0)
    callback.respond(resultJson)
}

/**
 * No whitelist check is made here. The reply is always {"ret":0}, even when stopping fails.
 */
internal fun stopWebServer(data: Any?, callback: WebBridge.ResponseCallback) {
    CoreLog.logInfo("WebSpecialMethod", "STOP_WEBSERVER")
    try {
        LocalWebServerManager.server?.stop()
        // This line is reached only if stop() did not throw. After a failure the server reference
        // is kept, and the error is only logged.
        LocalWebServerManager.server = null
    } catch (e: Exception) {
        CoreLog.e("LocalWebViewManager", "Failed to stopServer server", e)
    }
    val resultJson = JSONObject()
    resultJson.put("ret", 0)
    callback.respond(resultJson)
}
