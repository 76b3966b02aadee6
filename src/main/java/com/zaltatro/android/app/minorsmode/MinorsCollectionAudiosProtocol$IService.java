/*
 * Retrofit POST call that sends a header map, a query map and a body map in one request, with an
 * untyped Object result.
 */
package com.zaltatro.android.app.minorsmode;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface MinorsCollectionAudiosProtocol$IService {
    @POST
    Call<Object> post(
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> params,
            @Body Map<String, String> body
    );
}
