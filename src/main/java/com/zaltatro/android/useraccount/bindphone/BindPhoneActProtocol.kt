/*
 * Sends the bind-phone campaign's two POST requests, reward status and qualification,
 * synchronously through Retrofit, returning the parsed BindPhoneResponse or null. Each call builds
 * a fresh Retrofit whose base URL comes from a config key or a built-in default, puts the campaign
 * name and series into the request body, and derives the query map from that body. Because
 * execute() blocks, callers run these off the main thread, as BindPhoneActManager does on an io
 * scheduler.
 */
package com.zaltatro.android.useraccount.bindphone

import app.user.CommonEnvManager
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap
import java.io.IOException

/**
 * 绑定手机活动接口
 */
class BindPhoneActProtocol {
    fun requestVipStatus(): BindPhoneResponse? {
        // Built anew on every call; the config key chooses the base URL, and the default applies
        // when config supplies none.
        val retrofitBuilder: Retrofit = MultiUrlRetrofitBuilder().name("BindPhoneAct")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.listenVipmoduleUrlBindPhoneGetVip, "https://gateway.example/fansactivity/v1/custom_activity/act_laxin_qualified"))
                .addConverterFactory(GsonConverterFactory.create()).applyDefaults().build()
        // Always sends user info under the key userid, unlike requestQualification, which adds it
        // only for logged-in users.
        val body: RequestBody? = ParamGenerator
                .newInstance()
                .withUserInfo()
                .withUserIdKey("userid")
                .put("act_name", "laxin_202305")
                .put("act_series", "musician_original_works")
                .buildRequestBody()
        // The query parameters are generated from the finished body, so the body must be built
        // first.
        val paramsMap: Map<String, String>? = ParamGenerator
                .newInstance()
                .withRequestBody(body)
                .buildQueryMap()
        val service: Service = retrofitBuilder.create(Service::class.java)
        var data: BindPhoneResponse? = null
        try {
            // execute() blocks the calling thread; a non-2xx response gives a null body, and an
            // IOException is printed, reported and turned into null, while other exceptions reach
            // the caller's Rx error handler.
            val call: Call<BindPhoneResponse?>? = service.checkGetVip(paramsMap, body!!)
            data = call?.execute()?.body()
        } catch (exception: IOException) {
            exception.printStackTrace()
            DebugLog.reportException(exception)
        }
        return data
    }

    fun requestQualification(): BindPhoneResponse? {
        val retrofitBuilder: Retrofit = MultiUrlRetrofitBuilder().name("BindPhoneAct")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.listenVipmoduleUrlBindPhoneGetVipCheck, "https://gateway.example/fansactivity/v1/custom_activity/check_laxin_user"))
                .addConverterFactory(GsonConverterFactory.create()).applyDefaults().build()
        val builder: ParamGenerator =
            ParamGenerator.newInstance().put("act_name", "laxin_202305").put("act_series", "musician_original_works")
        // Anonymous users are queried with the campaign fields alone, so the server sees no user
        // id for them.
        if (CommonEnvManager.isLoggedIn()) {
            builder.withUserInfo().withUserIdKey("userid")
        }
        val body: RequestBody? = builder.buildRequestBody()
        // Built after the body so the query map reflects the final body contents, including user
        // info when it was added.
        val paramsMap: Map<String, String>? = ParamGenerator.newInstance().withRequestBody(body).buildQueryMap()
        val service: Service = retrofitBuilder.create(Service::class.java)
        var data: BindPhoneResponse? = null
        try {
            val call: Call<BindPhoneResponse?>? = service.checkQualification(paramsMap, body!!)
            data = call?.execute()?.body()
        } catch (exception: IOException) {
            exception.printStackTrace()
            DebugLog.reportException(exception)
        }
        return data
    }

    companion object {}

    private interface Service {
        @POST
        fun checkQualification(@QueryMap paramsMap: Map<String, String>?, @Body body: RequestBody): Call<BindPhoneResponse?>?

        @POST
        fun checkGetVip(@QueryMap paramsMap: Map<String, String>?, @Body body: RequestBody): Call<BindPhoneResponse?>?
    }
}
