/*
 * Sends a user id as a JSON POST to the user voice status endpoint and returns the parsed
 * UserVoiceStatusResult as an RxJava Observable. The Retrofit service is built once, on first use,
 * by a lazy delegate, and the full endpoint URL serves as its only base URL. Each call builds the
 * JSON body, copies the common headers, derives query parameters from the same JSON text, and then
 * invokes the service.
 */
package com.zaltatro.android.aik.protocol

import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.network.ParamGenerator
import app.util.empty.PrivateEnvConfig
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import rx.Observable
import voice.UserVoiceStatusResult

class GetUserVoiceStatusProtocol {
    companion object {

        /**
         * The default Kotlin lazy is synchronized, so createService runs at most once even if
         * several threads make their first request at the same time.
         */
        private val lazyService = lazy { createService() }

        private fun createService(): GetUserVoiceStatusService {
            // The host is read only when the service is first created, so later host changes do
            // not reach this endpoint.
            val url = "https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_user_song/get_user_voice_status"
            val baseUrl = arrayOf(url)
            return MultiUrlRetrofitBuilder()
                .name("GetUserVoiceStatusProtocol")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .applyDefaults()
                .build()
                .create(GetUserVoiceStatusService::class.java)
        }

        private val service: GetUserVoiceStatusService
            get() {
                return lazyService.value
            }


        fun requestUserVoiceStatus(userId: String): Observable<UserVoiceStatusResult> {
            val jsonObject = JSONObject()
            jsonObject.put("user_id", userId)

            val body: RequestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString())

            val holder: MutableMap<String, String> = mutableMapOf()
            // A fresh mutable map is filled on every call, so the headers returned by
            // getCommonHeaders are not passed on directly.
            holder.putAll(RequestSigner.getCommonHeaders())

            // Query parameters are built from the exact JSON string that is also sent as the body.
            val query: MutableMap<String, String> = ParamGenerator.create()
                .setBody(jsonObject.toString())
                .toMapParams()
            return service.getUserVoiceStatus(holder, query, body)
        }
    }

    interface GetUserVoiceStatusService {
        @POST

        fun getUserVoiceStatus(@HeaderMap header: Map<String, String>, @QueryMap params: Map<String, String>, @Body requestBody: RequestBody): Observable<UserVoiceStatusResult>


    }
}
