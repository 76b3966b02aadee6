/*
 * Declares a Retrofit GET call that yields a ConfigUpdateEntity, sending each map entry as a query
 * parameter.
 */
package com.zaltatro.common.config.v2;

import java.util.Map;

import app.configupdate.ConfigUpdateEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IGetConfigUpdate {
    @GET
    Call<ConfigUpdateEntity> getConfigUpdate(@QueryMap Map<String, String> map);
}
