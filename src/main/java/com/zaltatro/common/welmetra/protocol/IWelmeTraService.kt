/*
 * Declares two Retrofit POST calls that take the same header, query and body parameters: upload
 * returns upload data and fetch returns fetch data.
 */
package com.zaltatro.common.welmetra.protocol

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Keeps the Map parameter types without wildcards, because Retrofit reads these generic parameter
 * types.
 */
@JvmSuppressWildcards
internal interface IWelmeTraService {
    @POST
    fun upload(
        @HeaderMap headers: Map<String, String>?,
        @QueryMap query: Map<String, String>?,
        @Body body: RequestBody?
    ): Call<HistoryUploadProtocol.HistoryUploadData>?

    @POST
    fun fetch(
        @HeaderMap headers: Map<String, String>?,
        @QueryMap query: Map<String, String>?,
        @Body body: RequestBody?
    ): Call<HistoryFetchProtocol.HistoryFetchData>?
}
