/*
 * Requests home recommendation data as an RxJava Observable of HomeRecommendResponse. A Retrofit
 * client is built from a configured base URL with a fixed fallback, and it uses Gson conversion
 * and the RxJava call adapter. The GET carries appid, clientver, clienttime, mid and dfid
 * parameters from ParamGenerator, which are signed and then turned into the query map. If
 * SwordSwitches.switches1 is set and SwordProxy supports the call, its result is returned instead.
 */
package com.zaltatro.android.app.miniapp.home.protocol;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.miniapp.home.entity.HomeRecommendResponse;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public class SimpleRecommendProtocol {
    interface ISimpleRecommendService {
        @GET
        Observable<HomeRecommendResponse> getSimpleRecommendData(@QueryMap Map<String, String> params);
    }
    public Observable<HomeRecommendResponse> getRecommendData() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult rs = SwordProxy.proxy0Arg(this, 83026014035978L);
            if (rs.isSupported) return (Observable) rs.result;
        }
        // A new Retrofit instance is built on every call, and nothing is kept between calls.
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .name("SimpleRecommendProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Utils.getUrlsOrDefault(KGConfigKeys.listenCommonMpIndexBrief, "https://mpservice.example/v1/app/index_brief"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();

        // The Observable comes back unsubscribed. With the RxJava call adapter, the HTTP request
        // runs only when a caller subscribes, and it runs again for each subscription.
        Observable<HomeRecommendResponse> observable = retrofit.create(ISimpleRecommendService.class).getSimpleRecommendData(ParamGenerator.getInstance()
                .addAppId("appid")
                .addClientVer("clientver")
                .addClientTime("clienttime")
                .addMid("mid")
                .addDfid("dfid")
                .sign()
                .toMap());
        return observable;
    }
}
