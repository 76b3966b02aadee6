/*
 * Declares a GET call with no relative path that sends a query map and emits the response entity
 * through an rx Observable.
 */
package com.zaltatro.common.module.ringtone.torberio;

import com.zaltatro.android.increase.base.BaseResponseDataEntity;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

interface ExtractAudioConfigHelper$ConfigService {

        @GET
        Observable<BaseResponseDataEntity<Object>> getShowConfig(
                @QueryMap Map<String, String> params
        );

    }
