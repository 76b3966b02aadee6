/*
 * Retrofit POST service taking a query map and request body and returning an RxJava Observable of
 * the full response.
 */
package com.zaltatro.framework.tasksys.protocol;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.QueryMap;

import rx.Observable;

interface ReceiveCouponTaskInterface {
    @retrofit2.http.POST
    Observable<Response<ResponseBody>> getBodyResult(@QueryMap Map<String, String> params, @retrofit2.http.Body RequestBody requestBody);
}
