/*
 * A Retrofit POST call that sends a query-parameter map and a raw request body, and returns the
 * unparsed response body.
 */
package com.zaltatro.android.useraccount.protocol;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface NetworkVerifyProtocol$NetworkVerifyService {
    @POST
    Call<ResponseBody> getBodyResult(@QueryMap Map<String, Object> map, @Body RequestBody requestBody);
}
