/*
 * Retrofit service with one POST call that sends a query map and a body map, and emits the parsed
 * DataResponse2 wrapping a TreasureVideo through an RxJava Observable.
 */
package com.zaltatro.android.treasurevideo;

import com.zaltatro.android.treasurevideo.entity.DataResponse2;
import com.zaltatro.android.treasurevideo.entity.TreasureVideo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

interface TreasureVideoProtocol$IService {
        @POST
        Observable<DataResponse2<TreasureVideo>> getSimpleRecommendData(@QueryMap Map<String, Object> queryMap, @Body Map<String, Object> body);
    }
