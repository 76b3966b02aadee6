/*
 * Retrofit declarations for content list calls: a GET taking query parameters and a POST that adds
 * a request body, each emitting the raw ResponseBody through an RxJava Observable.
 */
package com.zaltatro.resourceserver.protocol;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ContentListProtocol$Service {
    @GET
    Observable<ResponseBody> getContentList(@QueryMap Map<String, String> params);
    @POST
    Observable<ResponseBody> getContentBizList(@QueryMap Map<String, String> params, @Body RequestBody body);
}
