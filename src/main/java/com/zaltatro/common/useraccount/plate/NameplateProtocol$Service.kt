/*
 * Retrofit call that sends each map entry as a query parameter and returns the unparsed body.
 */
package com.zaltatro.common.useraccount.plate

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

internal interface `NameplateProtocol$Service` {
    @GET
    fun queryNameplates(@QueryMap queryMap: Map<String, String>): Call<ResponseBody>
}
