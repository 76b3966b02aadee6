/*
 * Declares a Retrofit service for message settings and unsubscriptions. One call fetches all
 * settings and one posts an unsubscribe change as JSON with query parameters. Two more fetch the
 * unsubscribe list and the unsubscribe info, each from a query map. Each call returns an rx
 * Observable, so its request is sent only once it is subscribed.
 */
package com.zaltatro.common.msgcenter.protocol;

import com.zaltatro.common.msgcenter.entity.UnSubscribeInfoResponse;
import com.zaltatro.common.msgcenter.entity.UnSubscribeListResponse;
import com.zaltatro.common.msgcenter.entity.UnSubscribeResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

interface UnSubscribeProtocol$UnSubscribeService {
    //全
    @GET
    public Observable<MsgSettingProtocol.QueryAllResult> getAllSettingResult(
            @QueryMap Map<String, String> map);

    //	改
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST
    Observable<UnSubscribeResponse> doUnSubscribe(
            @QueryMap Map<String, String> queryMap,
            @Body RequestBody json);

    //	查
    @GET
    Observable<UnSubscribeListResponse> getUnSubscribeList(
            @QueryMap Map<String, String> stringParamsMap);

    //	查
    @GET
    Observable<UnSubscribeInfoResponse> getUnSubscribeInfo(
            @QueryMap Map<String, String> stringParamsMap);


}
