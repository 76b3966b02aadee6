/*
 * Requests the ring video list for a song over Retrofit with RxJava and returns an Observable of
 * the response. fetchVideoList turns boolean options into the integer fields of
 * SvRingtoneVideoRequest. requestVideoList then builds the service, adds the common client
 * parameters and the request fields, appends a signature over the others and posts. The response's
 * Data carries has_data, config_ver and the list of video entries.
 */
package com.zaltatro.ringtone;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.player.utils.PlaybackSupportUtil;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.ringtone.model.PlayerBgModeRingtoneSettingConfig;
import com.zaltatro.shortvideo.config.SVConfigKeys;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class SvRingtoneVideoListProtocol {
    interface IService {
        @POST
        Observable<BaseEntity> post(@QueryMap Map<String, String> params);
    }

    /**
     * A new service is built on every call; base URLs come from the config key, with a built-in
     * default if it has none.
     */
    public static Observable<BaseEntity> requestVideoList(SvRingtoneVideoRequest request) {
        IService service = new MultiUrlRetrofitBuilder()
                .name(SvRingtoneVideoListProtocol.class.getSimpleName())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(SVConfigKeys.listen_shortvideo_url_sv_ringtone_video_list, "https://gateway.zaltatro.com/coolgz/v1/ring/video"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .useSecondaryClient(true).build().create(IService.class);

        // autoPlayFlag is sent as 1 only when the request asks for it and auto play is enabled on
        // the device; the song hash is normalized first.
        Map<String, String> map = ParamGenerator.create()
                .addAppId("appid")
                .addClientVer("clientver")
                .addMid("mid")
                .addClientTime("clienttime")
                .addDfid("dfid")
                .addUserId("userid")
                .put("mixsongid", request.evleLioId)
                .putString("song_hash", StringUtils2.normalize(request.songHash))
                .put("", request.pageFlag)
                .put("", request.autoPlayFlag && PlaybackSupportUtil.isAutoPlayEnabled() ? 1 : 0)
                .put("", PlaybackSupportUtil.isRingModeEnabled() ? 1 : 0)
                .addToken("token")
                .put("floor", request.floor)
                .put("client_plat", 1)
                .put("only", request.only)
                .put("ai_img", request.aiImg)
                .put("source", request.source)
                .build();

        // The signature is added after the map is built, so it covers every other parameter but
        // not itself; any parameter added later would not be signed.
        map.put("signature", ParamGenerator.sign(ParamGenerator.joinParams(map)));
        return service.post(map);
    }

    public static class SvRingtoneVideoRequest {
        public String songHash;
        public boolean autoPlayFlag;
        public int pageFlag;
        public long evleLioId;
        public int floor;
        public int only;
        public int source;
        /**
         * Set when the request object is created, from the current AI-image setting.
         */
        public int aiImg = PlayerBgModeRingtoneSettingConfig.isShowAIImg() ? 1 : 0;
    }

    public class BaseEntity implements PtcBaseEntity {
        public int errcode;
        public String errmsg;
        public int status;
        public Data data;
    }

    public class Data implements PtcBaseEntity {
        public int has_data;
        public int config_ver;
        public List<SvRingtoneVideoEntity> list;
    }

    /**
     * Maps pageFlag and floor to 1 or 0, and source to 2 when true and 1 when false, so false
     * gives source=1. autoPlayFlag stays a boolean, and only keeps its default 0.
     */
    public Observable<BaseEntity> fetchVideoList(@IntRange(from = Long.MIN_VALUE) long evleLioId, String songHash, boolean pageFlag,
                                                    boolean autoPlayFlag, boolean floor, boolean source) {
        SvRingtoneVideoRequest request = new SvRingtoneVideoRequest();
        request.songHash = songHash;
        request.evleLioId = evleLioId;
        request.pageFlag = pageFlag ? 1 : 0;
        request.autoPlayFlag = autoPlayFlag;
        request.floor = floor ? 1 : 0;
        request.source = source ? 2 : 1;
        return requestVideoList(request);
    }
}
