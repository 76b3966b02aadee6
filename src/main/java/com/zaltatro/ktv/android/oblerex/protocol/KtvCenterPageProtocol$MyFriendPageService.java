/*
 * Declares a Retrofit POST call that sends a JSON body plus caller-supplied header and query maps,
 * and returns an RxJava Observable of a wrapped list of untyped objects.
 */
package com.zaltatro.ktv.android.oblerex.protocol;

import com.zaltatro.friend.common.NetResponseWrapperModel1;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface KtvCenterPageProtocol$MyFriendPageService {
    @POST
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<NetResponseWrapperModel1<ArrayList<Object>>> getUnReadOpusModel(@HeaderMap Map<String, String> param1, @QueryMap Map<String, String> param2, @Body RequestBody param3);
}
