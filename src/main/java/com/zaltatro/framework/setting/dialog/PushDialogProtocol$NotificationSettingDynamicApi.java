/*
 * Declares a Retrofit GET call that sends the map as query parameters and emits the raw response
 * with a String body as an RxJava Observable.
 */
package com.zaltatro.framework.setting.dialog;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.Response;

import rx.Observable;

public interface PushDialogProtocol$NotificationSettingDynamicApi {
    @GET
    Observable<Response<String>> getPushWindow(@QueryMap Map<String, String> map);
}
