/*
 * Requests a user's seed status as an RxJava Observable of HomeSendResponse. It builds a Retrofit
 * client from a configured base URL with a fixed fallback, using Gson conversion and the RxJava
 * call adapter. The signed GET parameters are userid, the user flag, appid, clientver, clienttime,
 * mid and dfid. If SwordSwitches.switches1 is set and SwordProxy supports the call, the proxied
 * result is returned instead.
 */
package com.zaltatro.android.app.miniapp.home.protocol;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.miniapp.home.entity.HomeSendResponse;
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

public class SimpleSeedProtocol {
    interface ISimpleSeedService {
        @GET
        Observable<HomeSendResponse> getSimpleSeedStatus(@QueryMap Map<String, String> params);
    }

    /**
     * This follows the same flow as getRecommendData, but the user id and user flag are added
     * ahead of the app and device parameters.
     */
    public Observable<HomeSendResponse> getSeedStatus() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult rs = SwordProxy.proxy0Arg(this, 83017424101384L);
            if (rs.isSupported) return (Observable) rs.result;
        }
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .name("SimpleSeedProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Utils.getUrlsOrDefault(KGConfigKeys.listenCommonMpUserIsSeed, "https://mpservice.example/v1/user/is_seed"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();

        // sign() runs after every add step, and toMap() then produces the query map. Nothing is
        // sent until the returned Observable is subscribed.
        Observable<HomeSendResponse> observable = retrofit.create(ISimpleSeedService.class).getSimpleSeedStatus(ParamGenerator.getInstance()
                .addUserId("userid")
                .addUserFlag()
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
