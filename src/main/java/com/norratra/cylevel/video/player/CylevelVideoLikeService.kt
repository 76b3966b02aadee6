/*
 * Retrofit interface with two GET calls; each sends the whole map as query parameters and emits
 * one CylevelVideoLikeResult through an RxJava Observable.
 */
package com.norratra.cylevel.video.player

import retrofit2.http.GET
import retrofit2.http.QueryMap
import rx.Observable

/**
 * 点赞 / 取消点赞服务。
 */
internal interface CylevelVideoLikeService {

    @GET("like/handlelikeV3")
    fun like(@QueryMap params: Map<String, String>): Observable<CylevelVideoLikeResult>

    @GET("like/unlike")
    fun unlike(@QueryMap params: Map<String, String>): Observable<CylevelVideoLikeResult>
}
