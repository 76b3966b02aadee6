/*
 * Retrofit service with one POST call that sends a query-parameter map and a body map, returning
 * an RxJava Observable of MiniDeveloperResponse.
 */
package com.zaltatro.android.app.miniapp.utils;

import com.zaltatro.android.app.miniapp.entity.MiniDeveloperResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

interface MiniAppQRUtil$MiniDevService {
        @POST
        Observable<MiniDeveloperResponse> queryDevInfo(@QueryMap Map<String, String> pathVar, @Body Map<String, String> body);
    }
