/*
 * Fetches a DJ sample resource description for an effect type with one blocking Retrofit call,
 * returning the response data as a string, or null.
 */
package com.zaltatro.android.app.eq.protocol;

import com.zaltatro.android.app.eq.ViperConfigKeys;
import com.zaltatro.android.app.eq.entity.BaseResponse2;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
public class DJService {
    /**
     * dj 采样 URL地址
     */
    public static String fetchDJResource(String fx) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fx, null, 242107307011097L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Builds a fresh Retrofit client on every call, with base URLs from the
        // viperDjSampleResource config or a built-in default, Gson and RxJava adapters, and a
        // signed query map in which dj_type is set to fx.
        Call<BaseResponse2> call = new MultiUrlRetrofitBuilder()
                .name("viper")
                .baseUrls(Utils.getUrlsOrDefault(ViperConfigKeys.viperDjSampleResource,
                        "https://gateway.example/sound/v1/sound_dj/get_package"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build()
                .create(DJApi.class)
                .getDJResource(ParamGenerator.builder().put("dj_type", fx).signWith("").build());
        try {
            // execute runs the request synchronously on the calling thread.
            Response<BaseResponse2> response = call.execute();
            // Returns b.data.toString() only for a successful HTTP reply whose body has status 1
            // and non-null data; any other reply, and any exception, gives null.
            if (response.isSuccessful() && response.body() != null) {
                BaseResponse2 b = response.body();
                if (b != null && b.status == 1) {
                    if (b.data != null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("DJService", "getDJResource: data=" + b.data);
                        }
                        return b.data.toString();
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    private interface DJApi {
        @GET
        Call<BaseResponse2> getDJResource(@QueryMap Map<String, String> header);
    }
}
