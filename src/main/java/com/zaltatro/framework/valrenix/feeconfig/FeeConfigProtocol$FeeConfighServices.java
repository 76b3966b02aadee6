/*
 * Declares a Retrofit GET call that sends the given map as query parameters and returns the
 * response body as a String.
 */
package com.zaltatro.framework.valrenix.feeconfig;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

interface FeeConfigProtocol$FeeConfighServices {
    @GET
    Call<String> getFeeConfig(@QueryMap Map<String, String> map);
}
