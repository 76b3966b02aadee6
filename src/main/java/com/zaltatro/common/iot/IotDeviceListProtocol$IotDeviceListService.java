/*
 * Retrofit interface that POSTs a JSON body with caller-supplied query parameters and parses the
 * reply as IotDeviceListInfo.
 */
package com.zaltatro.common.iot;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface IotDeviceListProtocol$IotDeviceListService {

    @POST
    Call<IotDeviceListInfo> getIotDeviceList(
            @QueryMap Map<String, String> params,
            @Body JsonElement body);
}
