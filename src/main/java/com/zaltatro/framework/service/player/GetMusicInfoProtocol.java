/*
 * Fetches one song's info over HTTP with a signed GET request and returns an RxJava Observable of
 * the raw Retrofit Response. getMusicInfo2 builds a fresh service, fills the query parameters and
 * signs them, and takes its headers from buildHeaders. A non-empty token is sent both as the etag
 * parameter and as an If-None-Match header, which makes the request conditional.
 */
package com.zaltatro.framework.service.player;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.filemanager.protocol.MusicInfo;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 获取单个歌曲信息
 */
public class GetMusicInfoProtocol {
    /**
     * 构造请求头
     *
     * @param loginType 请求头 KG-TID 的值
     * @param token     非空时作为 If-None-Match 请求头
     * @return 请求头字段信息
     */
    private static Map<String, String> buildHeaders(@IntRange(from = 0) int loginType, final String token) {
        // loginType is sent as a decimal string in KG-TID, next to client time, mid, uuid and
        // dfid.
        ParamGenerator paramGenerator =  ParamGenerator
                .create()
                .putString("KG-TID", String.valueOf(loginType))
                .putClientTime("clienttime")
                .putMid("mid")
                .putUuid("uuid")
                .putDfid("dfid");
        // An empty or null token sends no If-None-Match header, so the request is unconditional.
        if(!TextUtils.isEmpty(token)){
            paramGenerator.putString("If-None-Match", token);
        }
        return paramGenerator.toHeaderMap();
    }
    /**
     * 调用获取单个歌曲的接口
     *
     */
    public static Observable<Response<MusicInfo>> getMusicInfo2(@IntRange(from = 0) long albumAudioId, @IntRange(from = 0) int loginType, final String token) {
        // A new service is built on every call. Base URLs come from config, with a fixed fallback
        // URL.
        IGetMusicInfoService requestService = new MultiUrlRetrofitBuilder()
                .name("GetMusicInfoProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.GetMusicInfo, "http://cdn.music.example/v1/union/audio_info"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build()
                .create(IGetMusicInfoService.class);
        // need_ai_quality is 1 when AI quality is playing or AI voice change is open; otherwise it
        // is 0.
        ParamGenerator bodyMap = ParamGenerator.create()
                .putValue("album_audio_id", albumAudioId)
                .putValue("isCdn", 1)
                .putValue("need_ai_quality", PlaybackServiceUtil.isAiQualityPlaying() || PlaybackServiceUtil.isAiVoiceChangeOpen() ? 1 : 0)
                .putValue("need_imgs", 1)
                .putValue("need_video", 1)
                .putAppId("appid")
                .putClientVersion("clientver");
        if(!TextUtils.isEmpty(token)){
            bodyMap.putString("etag", token);
        }
        Map<String, String> map = bodyMap.buildQueryMap();
        // The signature covers every parameter put so far. Any parameter added to map after this
        // line would go out unsigned.
        String sign = Utils.buildQueryString(map);
        map.put("signature", Utils.getSign(sign));
        // Retrofit's RxJava adapter sends nothing until the returned Observable is subscribed.
        return requestService.getMusicInfo(buildHeaders(loginType, token), map);
    }

    public interface IGetMusicInfoService{
        @GET
        Observable<Response<MusicInfo>> getMusicInfo(
                @HeaderMap Map<String, String> headerMap,
                @QueryMap Map<String, String> bodyMap);
    }

}
