/*
 * Declares a Retrofit POST call that sends caller-built headers, already-encoded query parameters
 * and a request body, and returns a Call whose response body is converted into a PlaylistQueue.
 */
package com.zaltatro.framework.mymusic.playlist.protocol

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 获取云歌单部分列表协议
 */
interface CloudMusicGetPartListsService {
    @POST
    fun getPartLists(
        @HeaderMap map: Map<String,String>?,
        @QueryMap(encoded = true) map2: Map<String, String>?,
        @Body body:RequestBody
    ): Call<PlaylistQueue>
}
