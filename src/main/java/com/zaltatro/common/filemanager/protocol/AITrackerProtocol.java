/*
 * Fetches the address of a song in a chosen AI voice. getAIUserToneMusic builds a Retrofit service
 * whose base URLs come from a config key, with a built-in default. It fills a signed query map
 * with app, device and user identifiers plus mixsongid and voice_id. It returns the service's
 * Observable, and Gson turns the JSON reply into AIUserToneResponse.
 */
package com.zaltatro.common.filemanager.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public class AITrackerProtocol {

    /**
     * 获取AI用户音色歌曲的地址
     *
     * @param mixsongid 歌曲id
     * @param voiceId   音色id
     */
    public static Observable<AIUserToneResponse> getAIUserToneMusic(long mixsongid, long voiceId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(mixsongid, voiceId, null, 502064498370095L);
            if (proxyResult.isSupported) {
                return (Observable<AIUserToneResponse>) proxyResult.result;
            }
        }
        // A new service is built on every call; nothing is reused between requests.
        TrackerService service = new retrofit2.MultiUrlRetrofitBuilder()
                .name("user_tone_music")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .baseUrls((Utils.getUrlsOrDefault(CommonConfigKeys.usertoneMusicTracker, "https://gateway.service.example/bradavex/v1/kmr/tracker")))
                .applyDefaults()
                .build()
                .create(TrackerService.class);
        Map<String, String> params = ParamGenerator.create()
                .addAppId("appid")
                .addClientVersion("clientver")
                .addClientTime("clienttime")
                .addMid("mid")
                .addDfid("dfid")
                .addExtraParams()
                .addUserId("userid")
                .put("mixsongid", mixsongid)
                .put("voice_id", voiceId)
                .build();
        // The signature is computed over the query string of every parameter above, including
        // mixsongid and voice_id. It is added last, so it is not part of its own input.
        params.put("signature", Utils.getSign(Utils.buildQueryString(params)));
        // With the RxJava call adapter the HTTP request is not sent here; it runs when the
        // Observable is subscribed.
        return service.getAIUserToneMusicUrl(params);
    }

    public interface TrackerService {
        @GET
        Observable<AIUserToneResponse> getAIUserToneMusicUrl(@QueryMap Map<String, String> params);
    }
}
