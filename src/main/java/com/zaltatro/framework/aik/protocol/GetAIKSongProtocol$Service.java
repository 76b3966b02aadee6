/*
 * Retrofit interface that fetches the song list as an RxJava Observable; each entry of params
 * becomes one query parameter.
 */
package com.zaltatro.framework.aik.protocol;

import com.zaltatro.framework.aik.entity.AIKSongs;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

interface GetAIKSongProtocol$Service {
    @GET
    Observable<GetAIKSongProtocol$ResponseData<AIKSongs>> getAIKSongInfo(@QueryMap Map<String, String> params);
}
