/*
 * Declares a Retrofit POST call whose URL, headers, query parameters and body all come from the
 * caller, returning an untyped response.
 */
package com.zaltatro.android.recommend.push

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface SongRecService {

    @POST
    fun recSong(
        @HeaderMap headerMap: Map<String, String>,
        @Body body: RequestBody?,
        @QueryMap query: Map<String, String>,
    ): Call<Any>
}
