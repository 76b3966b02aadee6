/*
 * Retrofit service with one POST call that takes caller-built header and query maps plus a raw
 * request body, and returns the unparsed response body wrapped in a Call.
 */
package com.zaltatro.android.treasurevideo;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface GetSingerFansNumNetworker$SingerFansNumServices {

    @POST
    Call<ResponseBody> getSingerFansNum(@HeaderMap Map<String, String> headerMap,
                                        @QueryMap Map<String, String> queryMap,
                                        @Body RequestBody content);

}
