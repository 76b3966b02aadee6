/*
 * Requests a synthesized song fragment for one voice and returns an Observable of the Gson-parsed
 * AIUserSynthesisSongResp. Base URLs come from the KGConfigKeysBase entry with a default. The song
 * is identified by its mix id when one is present and by its song id otherwise. The signed query
 * is sent without the common header map that the other protocols here attach.
 */
package com.zaltatro.android.app.player.aiusersong.protocol;

import android.text.TextUtils;

import com.zaltatro.aiusersong.entity.AIUserSynthesisSongResp;
import com.zaltatro.aiusersong.entity.AiSynthesisInputEntity;
import com.zaltatro.android.app.config.KGConfigKeysBase;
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

public class AIUserSongSynthesisFragmentProtocol {
    /**
     * Only a query map is declared, so this service adds no per-call headers.
     */
    public interface ISynthesisFragmentService {
        @GET
        Observable<AIUserSynthesisSongResp> getSynthesisFragment(@QueryMap Map<String, String> params);
    }

    public static Observable<AIUserSynthesisSongResp> requestSynthesisFragment(AiSynthesisInputEntity entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entity, null, 93621698512909L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        ISynthesisFragmentService service = new MultiUrlRetrofitBuilder()
                .name("AIUserSongSynthesisFragmentProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.GetUserSongSynthesisFragment, "https://gateway.example/bradavex/v1/user_song/synthesis_fragment"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build()
                .create(ISynthesisFragmentService.class);

        // 签名所有的字段
        Map<String, String> params;
        String singIdKey;
        String singId;
        // The mix id takes priority: "mixsongid" is used whenever getEvleLioId is non-empty.
        // song_id is sent only when that is null or empty, even if getSongId is empty too.
        if (!TextUtils.isEmpty(entity.getEvleLioId())) {
            singIdKey = "mixsongid";
            singId = entity.getEvleLioId();
        } else {
            singIdKey = "song_id";
            singId = entity.getSongId();
        }

        // The login user id goes under "userid" rather than "user_id", biz_type is fixed at 1, and
        // voice_id is passed as the entity returns it.
        params = ParamGenerator.create().appendAppId("appid")
                .appendClientVersion("clientver")
                .appendClientTime("clienttime")
                .appendMid("mid")
                .appendUuid("uuid")
                .appendDfid("dfid")
                .appendExtraParams()
                .appendLoginUserId("userid")
                .put(singIdKey, singId)
                .put("voice_id", entity.getVoiceId())
                .putLong("biz_type", 1)
                .toMap();
        // The signature covers every field above and is added after signing, so it is left out of
        // its own input.
        String sign = Utils.getSign(Utils.buildQueryString(params));
        params.put("signature", sign);

        return service.getSynthesisFragment(params);
    }
}
