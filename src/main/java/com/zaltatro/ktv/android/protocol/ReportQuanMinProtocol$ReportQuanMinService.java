/*
 * Retrofit service for the report call: a JSON POST whose headers, query parameters and body are
 * all passed per call, returned as an RxJava Observable of the response model.
 */
package com.zaltatro.ktv.android.protocol;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

interface ReportQuanMinProtocol$ReportQuanMinService {
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST
    Observable<ReportQuanMinProtocol$ReportQuanMinResponseModel> reportQuanMin(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queryParams, @Body RequestBody body);
}
