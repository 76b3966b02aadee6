/*
 * Builds a Retrofit service on each call and issues a reverse-geocoding GET for one coordinate,
 * returning the response as an RxJava Observable of RefeocodeBean. When SwordSwitches.switches5 is
 * set and SwordProxy reports the call as supported, the proxy's result is returned and no request
 * is built.
 */
package com.zaltatro.common.location.RegeocodeQuery;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import rx.Observable;

public class RegeocodeQueryBycoordinateProtocol {
    interface IRegeocodeQueryBycoordinateService {
        @GET
        Observable<RefeocodeBean> getRegeocodeQueryBycoordinate(
                @QueryMap Map<String, String> param);
    }

    public Observable<RefeocodeBean> queryRegeocode(double lat, double lng, boolean getPoi, String poiOptions) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(Double.valueOf(lat), Double.valueOf(lng),
                    Boolean.valueOf(getPoi), poiOptions, this, 419218872963118L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        // The base URL comes from the regeocodeQueryByCoordinateUrl config key with the literal as
        // fallback; Gson decodes the body, and the RxJava adapter makes the call return an
        // Observable, so no request is sent until it is subscribed.
        IRegeocodeQueryBycoordinateService service = new MultiUrlRetrofitBuilder()
                .name("RegeocodeQueryBycoordinateProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.regeocodeQueryByCoordinateUrl, "http://ip.service.example/api/v1/map/location"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build()
                .create(IRegeocodeQueryBycoordinateService.class);
        // Client time in whole seconds as a decimal string; for example 1234567890123 ms becomes
        // "1234567890".
        String regionTime = System.currentTimeMillis() / 1000 + "";
        // POI data is requested only when getPoi is true and poiOptions is non-empty; a null or
        // empty options string forces get_poi to 0 whatever getPoi says.
        boolean isPoi = (TextUtils.isEmpty(poiOptions)) ? false : getPoi;
        return service.getRegeocodeQueryBycoordinate(
                ParamGenerator.create()
                        .putString("clienttime", regionTime)
                        .put("latitude", lat)
                        .put("longitude", lng)
                        .put("get_poi", isPoi ? 1 : 0)
                        .putString("poi_options", poiOptions)
                        .putAppId("appid")
                        .putClientVersion("clientver")
                        .putMid("mid")
                        .putUuid(135, "uuid")
                        .putDfid("dfid")
                        .build());
    }
}
