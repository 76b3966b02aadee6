/*
 * Declares a Retrofit service with one JSON POST call for user status. The call takes a header
 * map, a query map and a prebuilt request body, and returns the reply as an RxJava Observable
 * wrapping an untyped payload.
 */
package com.zaltatro.friend.protocol;

import com.zaltatro.friend.common.NetResponseWrapperModel1;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface UserStatusProtocol$UserStatusService {
        @Headers("Content-Type:application/json; charset=UTF-8")
        @POST
        Observable<NetResponseWrapperModel1<Object>> getUserStatusModel(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> queryMap, @Body RequestBody body);
    }
