/*
 * Sends the signed GET request for a song's material and returns an Observable of the Gson-parsed
 * PrireTroMaterialEntity. A Retrofit service is built on each call, with base URLs taken from
 * config or a default. ParamGenerator gathers the common client fields plus either song_id or
 * mixsongid. A signature over their query string is then added, and the request goes out with the
 * common headers. The entry point first defers to SwordProxy under SwordSwitches.switches1.
 */
package com.zaltatro.android.app.player.aiusersong.protocol;

import com.zaltatro.aiusersong.entity.PrireTroMaterialEntity;
import com.zaltatro.android.app.player.aiusersong.InterpreterResHelper;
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
 * 获取歌曲素材协议
 */
public class AIUserGetSongMaterialProtocol {

    public static Observable<PrireTroMaterialEntity> getSongMaterial2(InterpreterResHelper.SongMaterialKey songKey) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songKey, null, 93617403545612L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        // A fresh service is built for every request; nothing is cached between calls.
        IGetSongMaterialService service = new MultiUrlRetrofitBuilder()
                .name("AIUserVoiceModelProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(new ConfigKey("cylevel.playmanager.get_song_material"), "https://api.example/v1/qmx_user_song/get_song_material"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build()
                .create(IGetSongMaterialService.class);

        ParamGenerator generator = ParamGenerator.create();
        generator.appendAppId("appid").appendClientVersion("clientver").appendClientTime("clienttime").appendMid("mid").appendUuid("uuid").appendDfid("dfid").appendUserId("user_id");
        // A positive sid wins: sid 77 sends song_id=77 and ignores getSongId, while a sid of 0 or
        // below sends mixsongid from getSongId, such as mixsongid=987.
        if (songKey.getSid() > 0) {
            generator.putLong("song_id", songKey.getSid());
        } else {
            generator.putLong("mixsongid", songKey.getSongId());
        }
        generator.put("apiver", "1.0").appendExtraParams().toMap();


        // This map holds every parameter to be signed, so all puts must come before it.
        Map<String, String> params = generator.toMap();
        // The signature covers all parameters gathered so far and is put into the map afterwards,
        // so it is not part of the string it signs.
        String sign = Utils.getSign(Utils.buildQueryString(params));
        params.put("signature", sign);

        return service.getSongMaterial(RequestSigner.getCommonHeaders(), params);
    }

    public interface IGetSongMaterialService {
        @GET
        Observable<PrireTroMaterialEntity> getSongMaterial(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> params);
    }
}
