/*
 * A single lazily created instance holds a Retrofit service for the voice-helper firmware
 * endpoint, built once with Gson and RxJava adapters. checkFirmwareUpdate merges the common
 * request parameters with the device's pid and state into one query map, and returns the service's
 * Observable without subscribing.
 */
package com.zaltatro.android.voicehelper.api;

import com.zaltatro.android.voicehelper.api.model.FirmwareInfo;
import com.zaltatro.android.voicehelper.api.model.Result;
import com.zaltatro.common.network.ParamGenerator;

import java.util.HashMap;
import java.util.Map;

import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The voice-helper server's firmware service: asks whether a device (by its chip pid and its
 * reported state) has newer firmware to install over the air.
 */
public class FirmwareUpdateApi {

    private static final String BASE_URL = "https://gateway.music.example/voicehelper/v1/";

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile FirmwareUpdateApi instance;

    interface FirmwareService {
        @GET("firmware/check")
        Observable<Result<FirmwareInfo>> check(@QueryMap Map<String, Object> query);
    }

    private final FirmwareService service = new MultiUrlRetrofitBuilder().name("voicehelper-firmware")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrls(BASE_URL)
            .applyDefaults().build().create(FirmwareService.class);

    public static FirmwareUpdateApi getInstance() {
        if (instance == null) {
            synchronized (FirmwareUpdateApi.class) {
                if (instance == null) {
                    instance = new FirmwareUpdateApi();
                }
            }
        }
        return instance;
    }

    private FirmwareUpdateApi() {
    }

    /**
     * cpu is the device's pid, state the status code it reported.
     */
    public Observable<Result<FirmwareInfo>> checkFirmwareUpdate(int cpu, int state) {
        Map<String, Object> query = new HashMap<>();
        // Common parameters go in first; the puts that follow replace any common entry of the same
        // key, so pid and state always carry the caller's values.
        ParamGenerator.appendCommonParams(query, null);
        query.put("pid", cpu);
        query.put("state", state);
        // The Retrofit RxJava adapter sends the request only when the returned Observable is
        // subscribed.
        return service.check(query);
    }
}
