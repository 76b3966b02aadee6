/*
 * Declares a Retrofit POST that sends a query map plus a request body and returns a Call yielding
 * HomeCollectListResponse.
 */
package com.zaltatro.android.app.miniapp.home.protocol;

import com.zaltatro.android.app.miniapp.home.entity.HomeCollectListResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface ISimpleCollectStatusService {
        @POST
        Call<HomeCollectListResponse> getCollectList(@QueryMap Map<String, String> params, @Body RequestBody body);
    }
