/*
 * Retrofit declarations for two POST calls. One fetches song info as a dedicated response model;
 * the other reports and gets a Boolean inside the shared response wrapper. Both send a JSON
 * RequestBody with headers and query parameters supplied by the caller.
 */
package com.zaltatro.friend.guide;

import com.zaltatro.friend.common.NetResponseWrapperModel1;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

interface KtvImportIntoQuanMinProtocol$ImportIntoQuanMinService {

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("")
    Observable<KtvImportIntoQuanMinProtocol$QuanMinSongInfoResponseModel> getQuanMinSongInfo(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> queryMap, @Body RequestBody requestBody);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST
    Observable<NetResponseWrapperModel1<Boolean>> reportToQm(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> queryMap, @Body RequestBody requestBody);

}
