/*
 * Retrofit contract for a POST that sends string query parameters and a JSON body, and emits the
 * parsed RecommendCoverBean through an RxJava Observable.
 */
package com.zaltatro.android.msgcenter.protocol;

import com.google.gson.JsonElement;
import com.zaltatro.android.msgcenter.entity.RecommendCoverBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

interface FollowSingProtocol$RecommendCoverService {
        @POST
        Observable<RecommendCoverBean> requestRecommendCover(@QueryMap Map<String, String> hashMap,
                                                             @Body JsonElement jsonElement);
    }
