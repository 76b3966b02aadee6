/*
 * Retrofit service with four calls, each returning an RxJava Observable and taking its query
 * parameters as a string map; the two POST calls also send a raw OkHttp request body.
 */
package com.zaltatro.android.increase.protocol;

import com.zaltatro.android.increase.entity.ReqIncreaseConfigInfoEntity;
import com.zaltatro.android.increase.entity.ShareStatus;
import com.zaltatro.android.increase.entity.StatusEntity;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

interface IncreaseProtocol$IncreaseShareService {
        /**
         * Sends the query map and the body together, and the response is parsed into the same
         * config entity type that getAbConfig returns.
         */
        @POST
        Observable<ReqIncreaseConfigInfoEntity> getIncreaseConfigInfo(@QueryMap Map<String, String> map, @Body RequestBody body);

        @GET
        Observable<ReqIncreaseConfigInfoEntity> getAbConfig(@QueryMap Map<String, String> map);

        @GET
        Observable<ShareStatus> getShareStatus(@QueryMap Map<String, String> map);

        /**
         * The reply is parsed as a StatusEntity rather than a config entity.
         */
        @POST
        Observable<StatusEntity> reportTime(@QueryMap Map<String, String> map, @Body RequestBody body);
    }
