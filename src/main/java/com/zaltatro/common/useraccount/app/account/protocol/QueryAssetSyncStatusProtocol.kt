/*
 * Sends two POST requests to data-sync endpoints on the cylevel host: one asks for the asset sync
 * status, and the other asks whether the user has assets for a given channel. Each function
 * resolves its URL through Utils.getUrlsOrDefault, using the built address as the default. It then
 * builds a new Retrofit service for that call, encodes a JSON body, fills common headers through
 * MusicZoneRequest and returns the service's Observable. With the RxJava call adapter, the request
 * is only sent once that Observable is subscribed.
 */
package com.zaltatro.common.useraccount.app.account.protocol

import app.user.CommonEnvManager
import app.util.empty.PrivateEnvConfig
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils

import n20.QueryAssetSyncStatusModel
import n20.QueryHasExternalAssetModel

import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.POST
import retrofit2.http.QueryMap

import rx.Observable

/**
 * Each call builds a new Retrofit service. The URL is resolved through Utils.getUrlsOrDefault,
 * with the cylevel host path as the default.
 */
class QueryAssetSyncStatusProtocol {
    companion object {
        /**
         * 查询资产同步状态
         */
        fun queryAssetSyncStatus(): Observable<QueryAssetSyncStatusModel> {
            // The full endpoint path is part of the base URL, because the @POST on the service
            // interface names no path.
            val ss = Utils.getUrlsOrDefault(null, "https://" + PrivateEnvConfig.getCylevelHost()+"/v1/qmx_user_song/data_sync/status")
            val service = MultiUrlRetrofitBuilder().name("QueryAssetSyncStatusProtocol").addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrls(ss).addConverterFactory(GsonConverterFactory.create()).applyDefaults().build().create(QueryAssetSyncStatusService::class.java)
            val jsonBody = JSONObject()
            // If put throws, the trace is printed and the request still goes out with whatever the
            // body holds at that point.
            try {
                jsonBody.put("user_id",CommonEnvManager.getCachedVipTime())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=utf-8"), jsonBody.toString())
            // addCommonHeaders fills this empty map in place before it is passed as the header
            // map.
            val headers = mutableMapOf<String, String>()
            MusicZoneRequest.addCommonHeaders(headers)
            return service.getAssetSyncStatus(headers, body)
        }

        /**
         * 查询用户是否存在对应渠道的数据资产
         */
        fun queryHasExternalAsset(channel: Int): Observable<QueryHasExternalAssetModel> {
            val ss = Utils.getUrlsOrDefault(null, "https://" + PrivateEnvConfig.getCylevelHost()+"/v1/qmx_user_song/data_sync/has_asset")
            val service = MultiUrlRetrofitBuilder().name("QueryHasExternalAssetProtocol").addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrls(ss).addConverterFactory(GsonConverterFactory.create()).applyDefaults().build().create(QueryHasExternalAssetService::class.java)
            val jsonBody = JSONObject()
            try {
                jsonBody.put("channel", channel)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=utf-8"), jsonBody.toString())

            // These parameters go on the URL as query values, while channel travels in the JSON
            // body.
            val queryParams = ParamGenerator.create().withValue("").toMapParams()
            val headers = mutableMapOf<String, String>()
            MusicZoneRequest.addCommonHeaders(headers)
            return service.queryHasExternalAsset(queryParams, headers, body)
        }
    }

    /**
     * Retrofit interface used only by queryAssetSyncStatus; the caller supplies fully built
     * headers and body.
     */
    interface QueryAssetSyncStatusService {

        @POST
        fun getAssetSyncStatus(@retrofit2.http.HeaderMap headers: Map<String, String>,@retrofit2.http.Body body: RequestBody): Observable<QueryAssetSyncStatusModel>
    }

    /**
     * Used only by queryHasExternalAsset; it is the only service here that also takes a query map.
     */
    interface QueryHasExternalAssetService{

        @POST
        fun queryHasExternalAsset(@QueryMap queryParams: Map<String, String>,@retrofit2.http.HeaderMap headers: Map<String, String>,@retrofit2.http.Body body: RequestBody): Observable<QueryHasExternalAssetModel>
    }

}
