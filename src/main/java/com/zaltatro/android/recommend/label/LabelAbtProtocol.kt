/*
 * Declares a Retrofit POST with an empty path, so requests go to the builder's base URL, with
 * headers, body and query supplied on each call.
 */
package com.zaltatro.android.recommend.label

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

class LabelAbtProtocol {
    interface SongRecService {
        @POST
        fun recSong(@HeaderMap headers: Map<String, String>, @Body body: RequestBody?, @QueryMap map: Map<String, String>): Call<LabelAbtResp>
    }
}
