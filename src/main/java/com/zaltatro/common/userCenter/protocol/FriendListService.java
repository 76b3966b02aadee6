/*
 * Retrofit interface declaring a single POST with no path in its annotation, taking caller-built
 * header and query maps and a RequestBody, and returning the unconverted ResponseBody.
 */
package com.zaltatro.common.userCenter.protocol;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface FriendListService {
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST
    Call<ResponseBody> getFriendList(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> queryMap, @Body RequestBody requestBody);
}
