/*
 * Declares one Retrofit POST call whose headers, query parameters and optional request body all
 * come from the caller, with the response left untyped as Call<Any>.
 */
package com.zaltatro.android.mymusic.personalfm.protocol

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface `PersonFMRefreshSongProtocol$SongRecService` {

    @POST
    fun recSong(
        @HeaderMap headerMap: Map<String, String>,
        @Body body: RequestBody?,
        @QueryMap queryMap: Map<String, String>
    ): Call<Any>
}
