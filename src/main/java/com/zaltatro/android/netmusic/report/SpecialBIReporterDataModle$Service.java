/*
 * Declares a Retrofit service with a single blocking POST that takes query parameters and a
 * request body, the same shape as RecBIReporterService.
 */
package com.zaltatro.android.netmusic.report;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface SpecialBIReporterDataModle$Service {

        @POST
        Call<ResponseBody> reportBI(@QueryMap Map<String, String> params,
                                    @Body RequestBody body);
    }
