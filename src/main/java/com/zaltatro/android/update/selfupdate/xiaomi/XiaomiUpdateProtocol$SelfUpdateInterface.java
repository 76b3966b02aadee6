/*
 * Retrofit interface whose single POST method sends the parameter map as URL query parameters
 * rather than as a body.
 */
package com.zaltatro.android.update.selfupdate.xiaomi;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface XiaomiUpdateProtocol$SelfUpdateInterface {
    @POST
    Call<ResponseBody> getBodyResult(@QueryMap Map<String, Object> params);
}
