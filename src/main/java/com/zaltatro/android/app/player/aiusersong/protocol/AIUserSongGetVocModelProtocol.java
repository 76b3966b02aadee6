/*
 * Asks for the address of the synthesis model and returns the response body as a raw string
 * Observable. The service uses GetAudioInfoProtocol's StringConverterFactory, so nothing is
 * JSON-parsed here and callers must interpret the text. The parameters are only the common client
 * fields, extra parameters, user_id and apiver 1.0. They are signed over their query string and
 * sent with the common headers.
 */
package com.zaltatro.android.app.player.aiusersong.protocol;

import com.zaltatro.android.musiczone.util.RequestSigner;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.rallatia.protocol.GetAudioInfoProtocol;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 获取合成模型地址
 */
public class AIUserSongGetVocModelProtocol {

    public interface IGetVocModelService {
        @GET
        Observable<String> getVocModelUrl(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> params);
    }

    /**
     * Takes no input, so every call sends the same set of parameter names; only the values
     * ParamGenerator fills in at call time can differ.
     */
    public static Observable<String> getVocModel() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 93625993480206L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        // Built per call with its own converter, so this request never goes through Gson.
        IGetVocModelService service = new MultiUrlRetrofitBuilder()
                .name("AIUserSongSynthesisFragmentProtocol")
                .addConverterFactory(GetAudioInfoProtocol.StringConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(new ConfigKey("cylevel.playmanager.get_voc_model"), "https://api.example/v1/qmx_user_song/get_voc_model"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build()
                .create(IGetVocModelService.class);

        ParamGenerator parameterManager = ParamGenerator.create();
        Map<String, String> params =  parameterManager.appendAppId("appid")
                .appendClientVersion("clientver")
                .appendClientTime("clienttime")
                .appendMid("mid")
                .appendUuid("uuid")
                .appendDfid("dfid")
                .appendExtraParams()
                .appendUserId("user_id")
                .put("apiver", "1.0")
                .toMap();
        // Signing must come after the last put; the signature is then added to the map and is not
        // included in the signed string.
        String sign = Utils.getSign(Utils.buildQueryString(params));
        params.put("signature", sign);

        return service.getVocModelUrl(RequestSigner.getCommonHeaders(), params);
    }
}
