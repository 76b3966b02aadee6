/*
 * Retrofit service that issues a GET with caller-supplied query parameters, tagged with a fixed
 * module header.
 */
package com.zaltatro.android.mv.protocol;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface MVDetailForH265ProtocolV2$QueryMvDetailCallback {

    @GET
    @Headers({"KG-MODULE:100998"})
    Call<Object> getMvDetail(@QueryMap Map<String, String> body);
}
