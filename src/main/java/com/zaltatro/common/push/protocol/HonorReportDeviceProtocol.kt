/*
 * Reports a device id, user id and push token to a server endpoint with a synchronous POST and
 * returns the parsed ReportDeviceResponse. reportDevice builds the JSON body with buildDeviceJson,
 * then hands that same string to buildRequestParams for the query map and to the request body. A
 * response with status 1 writes false to the per-uid upgrade flag in the "HonorPush" preferences
 * and clears the "HwPush" preferences, so later bodies stop carrying hw_upgrade_honor. Each method
 * first asks SwordProxy, and returns its result instead of running its own body when
 * SwordSwitches.switches2 is non-null and the proxy reports support.
 */
package com.zaltatro.common.push.protocol

import android.text.TextUtils
import app.context2.AppState
import app.user.CommonEnvManager
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.push.HuaweiPushManager
import com.zaltatro.common.utils.SpUtils
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap

class HonorReportDeviceProtocol {

    private interface Protocol {
        @POST
        fun request(
            @QueryMap queryMap: Map<String, String>,
            @Body body: RequestBody
        ): Call<ReportDeviceResponse>
    }

    /**
     * execute() is synchronous, so this blocks the calling thread. The result is the server body
     * when the call succeeds with a non-null body, a response with error set to the exception
     * message when anything is thrown, and otherwise an empty ReportDeviceResponse.
     */
    fun reportDevice(device: String, uid: Long, token: String): ReportDeviceResponse {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy3Arg(device, uid, token, this, 181303455631380L)
            if (result.isSupported) return result.result as ReportDeviceResponse
        }
        try {
            // Base URLs come from the messageDeviceV2Url config key, with the inline URL used when
            // that key yields nothing.
            val protocol: Protocol = MultiUrlRetrofitBuilder().name("HonorReportDeviceProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(
                    Utils.getUrlsOrDefault(
                        CommonConfigKeys.messageDeviceV2Url,
                        "https://gateway.example/push.mobile/v1/report/device_v2"
                    )
                )
                .applyDefaults()
                .build()
                .create(Protocol::class.java)
            // The body is serialized once, so the query parameters and the posted body are built
            // from identical text.
            val s = buildDeviceJson(device, uid, token).toString()
            val request = protocol.request(
                buildRequestParams(s),
                RequestBody.create(
                    MediaType.parse("Content-type:application/json;charset=UTF-8"),
                    s
                )
            ).execute()
            if (request.isSuccessful) {
                val reportDeviceResponse = request.body()
                if (reportDeviceResponse != null) {
                    if (reportDeviceResponse.status == 1) {
                        SpUtils.getInstance("HonorPush")
                            .putBoolean("hw_upgrade_honor$uid", false)
                        SpUtils.getInstance("HwPush").clear()
                    }
                    return reportDeviceResponse
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return ReportDeviceResponse().apply {
                error = e.message
            }
        }
        // A non-2xx reply or a null body ends here, with no error message set.
        return ReportDeviceResponse()
    }

    private fun buildDeviceJson(
        device: String,
        uid: Long,
        token: String
    ): JSONObject {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy3Arg(device, uid, token, this, 181307750598677L)
            if (result.isSupported) return result.result as JSONObject
        }
        // If any lookup or put throws, this empty object is returned and the request body becomes
        // "{}".
        val errorJson = JSONObject()
        return try {
            JSONObject().apply {
                put("device", device)
                put("uid", uid)
                put("honor_token", token)
                val hwToken = HuaweiPushManager.getStoredToken()
                val upgradeFlagKey = "hw_upgrade_honor$uid"
                // The flag defaults to true, so for uid 42 the key is "hw_upgrade_honor42" and the
                // field is sent whenever a stored token exists, until a status-1 reply writes
                // false.
                if (!TextUtils.isEmpty(hwToken) &&
                    SpUtils.getInstance("HonorPush").getBoolean(upgradeFlagKey, true)
                ) {
                    put("hw_upgrade_honor", true)
                }

                val context = AppState.getContext()
                put("version", SystemUtils.getVersionCode(context))
                put("channel", SystemUtils.getAppChannel2(context))
                // This is "1" when SystemUtils.canPostNotification returns true for the app
                // context, and "0" otherwise.
                put("switch", if (SystemUtils.canPostNotification(context)) "1" else "0")
            }
        } catch (e: Exception) {
            errorJson
        }
    }

    private fun buildRequestParams(jsonBody: String?): Map<String, String> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(jsonBody, this, 181312045565974L)
            if (result.isSupported) return result.result as Map<String, String>
        }
        // The token parameter is added only when non-empty. The body is set on the generator
        // before toMapParams, so the returned map is built with it.
        return ParamGenerator.create().apply {
            addParam("userid", CommonEnvManager.getUserId())
            if (!TextUtils.isEmpty(CommonEnvManager.getUnicomAccountTokenOrName())) {
                addStringParam(
                    "token",
                    CommonEnvManager.getUnicomAccountTokenOrName()
                )
            }
            addStringParam("platform_id", "and20")
            setBody(jsonBody)
        }.toMapParams()
    }

}
