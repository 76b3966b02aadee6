/*
 * Declares a Retrofit service with two GET calls, like and unlike, each sending the pairs in its
 * map as query parameters and returning the raw response body.
 */
package com.zaltatro.android.app.protocol;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class LikeSongProtocol {

    private interface Service {

        @GET
        Call<ResponseBody> like(@QueryMap Map<String, String> params);

        @GET
        Call<ResponseBody> unlike(@QueryMap Map<String, String> params);

    }

}
