/*
 * Retrofit service with one POST call that sends a request body together with query parameters
 * taken from a map, and yields a Long response.
 */
package com.zaltatro.common.userinfo.personalconfig;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UploadPersonalConfigProtocol$UploadPersonalConfig {
        @POST
        Call<Long> uploadPersonalConfig(@QueryMap Map<String, String> query, @Body RequestBody body);
    }
