/*
 * Retrofit service that fetches album details by POST with a body or by GET with headers,
 * returning RxJava Observables.
 */
package com.zaltatro.android.common.utils

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import rx.Observable

/**
 * Stops Kotlin from emitting wildcard Map generics, which Retrofit cannot handle.
 */
@JvmSuppressWildcards
interface AlbumInfoService {
    @POST
    fun getAlbumInfo(@QueryMap(encoded = true) params: Map<String, String>, @Body requestBody: RequestBody): Observable<AlbumInfoTinyResponse>

    @GET
    fun getAlbumInfoCDN(@HeaderMap headerMap: Map<String, String>, @QueryMap(encoded = true) params: Map<String, String>): Observable<AlbumInfoTinyResponse>
}
