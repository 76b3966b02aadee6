package com.zaltatro.framework.useraccount.protocol;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit service with one POST call that sends a request body plus a map of query parameters and
 * returns the raw response body.
 */
interface CheckMobileUserIdProtocol$ICheckMobileUserIdService {
    @POST()
    Call<ResponseBody> checkMobileUserId(@QueryMap Map<String, String> params, @Body RequestBody body);
}
