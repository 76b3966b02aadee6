/*
 * Retrofit GET call taking only a query-parameter map, with an untyped Object result.
 */
package com.zaltatro.android.app.minorsmode;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

interface MinorsAlbumAudiosProtocol$IService {
    @GET
    Call<Object> get(@QueryMap Map<String, String> params);
}
