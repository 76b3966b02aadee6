/*
 * Retrofit service with one POST call that sends one string map as query parameters and another as
 * the request body, and emits the parsed IotDeviceCheckerResult through an RxJava Observable.
 */
package com.zaltatro.android.iotdevice.protocol;

import com.zaltatro.android.iotdevice.entity.IotDeviceCheckerResult;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

interface IotDeviceCheckerProtocol$IotDeviceCheckerInterface {
    @POST
    Observable<IotDeviceCheckerResult> checkIotDeviceStatus(
            @QueryMap Map<String, String> params,
            @Body Map<String, String> filters
    );
}
