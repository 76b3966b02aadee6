/*
 * Declares a Retrofit POST call taking caller-built headers, pre-encoded query parameters and a
 * request body, and returns an RxJava 1 Observable that emits the parsed PlaylistInfo once
 * subscribed.
 */
package com.zaltatro.framework.mymusic.playlist.protocol

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import rx.Observable

/**
 * 新增集合歌单协议
 */
interface CollectDiscPlayerPlaylistService {

    @POST
    fun addList(
        @HeaderMap headers: Map<String, String>?,
        @QueryMap(encoded = true) query: Map<String, String>?,
        @Body body: RequestBody
    ): Observable<PlaylistInfo>
}
