/*
 * Retrofit service with one GET call whose query string is built from the given map and whose
 * response arrives as an Rx Observable of BaseResponseDataEntity with an untyped payload.
 */
package com.zaltatro.android.gamecenter.protocol;

import com.zaltatro.android.increase.base.BaseResponseDataEntity;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

interface GameRecentReportProtocol$Service {
    @GET
    Observable<BaseResponseDataEntity<Object>> gameRedDotRead(@QueryMap Map<String, String> params);
}
