/*
 * Fetches the voice model data for one voice id and returns an Observable of the Gson-parsed
 * AIUserVoiceModelEntity. A Retrofit service is built per call from configured or default base
 * URLs. ParamGenerator gathers the common client fields, user_id, voice_id, apiver 1.0 and the
 * extra parameters. These are signed over their query string and sent with the common headers. The
 * call is first offered to SwordProxy under SwordSwitches.switches1.
 */
package com.zaltatro.android.app.player.aiusersong.protocol;

import com.zaltatro.aiusersong.entity.AIUserVoiceModelEntity;
import com.zaltatro.android.musiczone.util.RequestSigner;
import com.zaltatro.common.config.ConfigKey;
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
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 获取模型协议
 * GET /qmx_user_song/get_client_model
 */
public class AIUserVoiceMelModelProtocol {

    public interface IGetUserVoiceModelService {
        @GET
        Observable<AIUserVoiceModelEntity> getUserVoiceModel(@HeaderMap Map<String, String> header,
                                                             @QueryMap Map<String, String> params);
    }

    /**
     * The voice id is the only value the caller supplies; every other parameter comes from
     * ParamGenerator at call time.
     */
    public static Observable<AIUserVoiceModelEntity> getUserVoiceModel2(String voiceId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(voiceId, null, 93630288447503L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }

        // Uses the builder name "AIUserVoiceModelProtocol", the same name the song material
        // request uses.
        IGetUserVoiceModelService service = new MultiUrlRetrofitBuilder()
                .name("AIUserVoiceModelProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(new ConfigKey("cylevel.playmanager.get_client_model"), "https://api.example/v1/qmx_user_song/get_client_model"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build()
                .create(IGetUserVoiceModelService.class);

        ParamGenerator parameterManager = ParamGenerator.create();
        Map<String, String> params =  parameterManager.appendAppId("appid")
                .appendClientVersion("clientver")
                .appendClientTime("clienttime")
                .appendMid("mid")
                .appendUuid("uuid")
                .appendDfid("dfid")
                .appendUserId("user_id")
                .put("voice_id", voiceId)
                .put("apiver", "1.0")
                .appendExtraParams()
                .toMap();
        // Signing follows the last put, so voice_id and the extra parameters are covered, and the
        // signature is added afterwards outside the signed string.
        String sign = Utils.getSign(Utils.buildQueryString(params));
        params.put("signature", sign);

        return service.getUserVoiceModel(RequestSigner.getCommonHeaders(), params);
    }

}
