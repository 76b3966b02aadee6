/*
 * Holds what is needed to open a mini program for an ad and performs that launch.
 * launchMiniProgram checks that the four session strings and the SDK-wide app id are non-empty,
 * packs them with the trace data into a JSON request for MiniProgramLauncher, and turns the
 * returned status into a Boolean.
 */
package com.norratra.ad.apptask3

import com.norratra.ad.apptask2.AppOpenCallback
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.landingpage.LifecycleBinder
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.miniprogram.MiniProgramLauncher
import org.json.JSONException
import org.json.JSONObject

class OpenAppSession(
    @JvmField val wxAppId: String,
    @JvmField val wxAppUsername: String,
    @JvmField val wxAppPath: String,
    @JvmField val wxAppToken: String,
    @JvmField val adTraceData: String?,
    @JvmField var timestamp: Long,
    callback: AppOpenCallback?
) {

    @JvmField
    var lastOpenTime: Long = 0L

    /**
     * Starts as the constructor callback; being a var, it can be replaced or cleared later.
     */
    @JvmField
    var adInfo: AppOpenCallback? = callback

    @JvmField
    val lifecycleBinder: LifecycleBinder = LifecycleBinder(AppForegroundListener(this))

    @Throws(JSONException::class)
    fun launchMiniProgram(): Boolean {
        // An empty value in any of the four fields returns false before the launcher is contacted.
        if (wxAppId.length == 0 || wxAppUsername.length == 0 || wxAppPath.length == 0 || wxAppToken.length == 0) {
            return false
        }
        val sdkWxAppId: CharSequence? = AdSdkCore.wxAppId
        if (sdkWxAppId == null || sdkWxAppId.length == 0) {
            return false
        }
        val jsonObject = JSONObject()
        // The SDK-wide id is sent here, while the session's own wxAppId only has to be non-empty.
        jsonObject.put("wx_appid", AdSdkCore.wxAppId)
        jsonObject.put("username", wxAppUsername)
        jsonObject.put("path", wxAppPath)
        jsonObject.put("token", wxAppToken)
        // With org.json, putting a null value removes the key, so a null adTraceData leaves
        // ad_trace_data out of the request.
        jsonObject.put("ad_trace_data", adTraceData)
        // Only the low eight bits of the launcher's code are kept, so -1 becomes 255 and fails,
        // while 256 becomes 0 and counts as success.
        val result = MiniProgramLauncher.launchMiniProgram(jsonObject) and 0xff
        CoreLog.d("OpenAppUtil", "miniprogram result: $result")
        return result == 0
    }
}
