/*
 * Retrofit interface with one GET call that sends the given map as query parameters and emits a
 * RingtoneSingerEntity through an Observable.
 */
package com.zaltatro.android.ringtone;

import com.zaltatro.common.module.ringtone.model.RingtoneSingerEntity;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

interface RingtoneApiHandler$RingtoneNetApi {
    @GET
    Observable<RingtoneSingerEntity> getHasShowSingerRing(@QueryMap Map<String, String> params);
}
