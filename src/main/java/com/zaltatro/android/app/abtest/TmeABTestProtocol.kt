/*
 * Requests the current user's A/B test assignment from a remote service and returns it as a
 * TmeABTestEntity. fetchTmeAbtest builds a JSON request body and sends it synchronously through a
 * Retrofit client. That client's converter factory turns the response body into an entity via
 * parseBody, and fetchTmeAbtest copies HTTP failures or thrown exceptions into the entity's error
 * fields. Each method first checks SwordSwitches.switches2; when it is non-null and SwordProxy
 * reports the call supported, the proxy's result is returned instead of the method's own work.
 */
package com.zaltatro.android.app.abtest

import android.text.TextUtils
import app.context2.AppState
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import app.user.CommonEnvManager

class TmeABTestProtocol {

    /**
     * Holds TAG, which serves both as the Retrofit client name and, through getTag, as the debug
     * log tag in parseBody.
     */
    private companion object {
        private val TAG = "RecAllABTestProtocol"

        fun getTag(): String {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy0Arg(this, 153210074129431L)
                if (proxy.isSupported) return proxy.result as String
            }
            return TAG
        }
    }

    /**
     * Blocks the calling thread, since execute() runs the request synchronously. Its own code
     * returns a non-null entity on every path: the parsed body on success, otherwise a fresh
     * entity carrying error info.
     */
    fun fetchTmeAbtest(): TmeABTestEntity? {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 153480657073174L)
            if (proxy.isSupported) return proxy.result as TmeABTestEntity?
        }
        var tmeABTestEntity = TmeABTestEntity()
        try {
            val jsonObject = JSONObject()
            jsonObject.put("businessId", 39)
            jsonObject.put("uid", CommonEnvManager.getUserId().toString())
            // A null identifier is replaced with an empty string, so the device field is always
            // present in the request as a string.
            var appIdentifier = SystemUtils.getAppIdentifier(AppState.getContext())
            if (appIdentifier == null) {
                appIdentifier = ""
            }
            jsonObject.put("device", appIdentifier)
            jsonObject.put("platform", "android")
            jsonObject.put("version", SystemUtils.getVersionCode(AppState.getContext()).toString())
            jsonObject.put("callerSvrName", "api.abservice.example")
            // Labels are always sent as an empty array.
            val jSONArray = JSONArray()
            jsonObject.put("labels", jSONArray)
            val create: RequestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                jsonObject.toString()
            )
            // Base URLs come from the config key, falling back to the fixed default. copy() gives
            // each call its own converter instance.
            val execute: Response<TmeABTestEntity> =
                MultiUrlRetrofitBuilder().name(TAG).addConverterFactory(TmeABTestResponseConverter().copy())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrls(
                        Utils.getUrlsOrDefault(
                            CommonConfigKeys.URL_TME_ABTEST_CYLEVEL,
                            "https://api.abservice.example/server/abtest/cylevel/ui/info"
                        )
                    ).applyDefaults().build().create(
                        TmeABTestServices::class.java
                    ).getTmeAbtest(create).execute()
            // Both checks matter: a successful status with a null body still falls to the error
            // branch.
            if (execute.isSuccessful() && execute.body() != null) {
                tmeABTestEntity = execute.body()!!
            } else {
                tmeABTestEntity.setErrorInfo(Utils.buildApmDataFromResponse(execute))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            tmeABTestEntity.setException(e)
            tmeABTestEntity.setErrorInfo(Utils.buildErrorApmData(e))
        }
        return tmeABTestEntity
    }

    interface TmeABTestServices {
        /**
         * No relative path is given, so the request goes to the configured base URL itself.
         */
        @POST
        fun getTmeAbtest(@Body body: RequestBody): Call<TmeABTestEntity>
    }

    private class TmeABTestResponseConverter : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, TmeABTestEntity>? {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 153489247008272L)
                if (proxy.isSupported) return proxy.result as Converter<ResponseBody, TmeABTestEntity>?
            }
            // Type and annotations are ignored, so every response body in this client is parsed as
            // a TmeABTestEntity.
            return Converter<ResponseBody, TmeABTestEntity> { body ->
                parseBody(body)
            }
        }

        fun copy(): TmeABTestResponseConverter {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy0Arg(this, 153484952040471L)
                if (proxy.isSupported) return proxy.result as TmeABTestResponseConverter
            }
            return TmeABTestResponseConverter()
        }

        private fun parseBody(body: ResponseBody): TmeABTestEntity {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy1Arg(body, null, 153493541975569L)
                if (proxy.isSupported) return proxy.result as TmeABTestEntity
            }
            // Reads the whole body in one go, so it cannot be read again afterwards.
            val string = body.string()
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(getTag(), "responseBody:  $string")
            }
            val tmeABTestEntity = TmeABTestEntity()
            try {
                // An empty body yields an entity whose fields were never set.
                if (!TextUtils.isEmpty(string)) {
                    val jSONObject = JSONObject(string)
                    tmeABTestEntity.setErrcode(jSONObject.optInt("code"))
                    // A code of 0 gives status 1, and a code of 3 gives status 0. optInt returns 0
                    // when "code" is absent, so a missing code also gives status 1.
                    tmeABTestEntity.setStatus(if (tmeABTestEntity.getErrcode() == 0) 1 else 0)
                    tmeABTestEntity.setData(jSONObject.optJSONObject("data"))
                }
            } catch (th: Throwable) {
                th.printStackTrace()
            }
            return tmeABTestEntity
        }
    }
}
