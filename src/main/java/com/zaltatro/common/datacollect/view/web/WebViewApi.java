/*
 * Retrofit GET call whose full address comes from the @Url argument, with headers supplied per
 * call; that URL replaces the empty @GET path.
 */
package com.zaltatro.common.datacollect.view.web;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

public interface WebViewApi {

    @GET("")
    Call<ResponseBody> getCall(@Url String url, @HeaderMap Map<String, String> headers);
}
