/*
 * Requests play information for background audio at the play path and parses it into
 * BgAudioEntity. The query map is built like the record and beat requests, except that vipType
 * carries the signed-in user's VIP level instead of a fixed 0. The map is signed last, and the
 * cold Observable is returned for DownloadAudioImpl.downloadBgAudio to subscribe to on an I/O
 * thread.
 */
package com.zaltatro.welvanix.syvenor.backgroundmusic.download.music;

import android.text.TextUtils;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BgAudioEntity;

import com.zaltatro.common.utils.CollectionUtils;

import java.util.Map;
import java.util.TreeMap;

import net.dravetec.RequestSigner;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 背景音
 */
public class BgAudioPlayProtocol
{
    public Observable<BgAudioEntity> requestBgAudio(String albumAudioId, String hash, String audioId, String source)
    {
        // A new Retrofit client and service proxy are created on every call; nothing is reused
        // between requests.
        IAudioPlayService simpleRecommendService = new Retrofit.Builder().baseUrl("https://acshow.example/mfx-shortvideo/audio/play/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(IAudioPlayService.class);


        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("kugouId", String.valueOf(SvEnvInnerManager.getInstance().getMutableInfo().getUserId()));
        // The VIP level is read at call time, so a change in it shows up on the next request and
        // is covered by the signature.
        treeMap.put("vipType", String.valueOf(SvEnvInnerManager.getInstance().getMutableInfo().getKugouVipLevel()));
        if (!TextUtils.isEmpty(albumAudioId))
        {
            treeMap.put("album_audio_id", albumAudioId);
        }
        else
        {
            treeMap.put("album_audio_id", "0");
        }

        treeMap.put("hash", hash);
        treeMap.put("token", SvEnvInnerManager.getInstance().getMutableInfo().getToken());
        treeMap.put("appid", SvEnvInnerManager.getInstance().getAppId());
        treeMap.put("mid", CollectionUtils.getMid());
        treeMap.put("version",  String.valueOf(CollectionUtils.getVersionCode(SvEnvInnerManager.getInstance().getContext())));

        if (!TextUtils.isEmpty(audioId) && !audioId.equals("-1"))
        {
            treeMap.put("audio_id", audioId);
        }
        else
        {
            treeMap.put("audio_id", "0");
        }

        treeMap.put("source", source);
        // Adding sign last means it covers every other parameter. A null value anywhere in the
        // map, such as hash or source, makes Retrofit's QueryMap reject the request.
        treeMap.put("sign", RequestSigner.signParams(false, treeMap));

        return  simpleRecommendService.getSimpleRecommendData(treeMap);
    }

    interface IAudioPlayService {
        @GET(".")
        Observable<BgAudioEntity> getSimpleRecommendData(@QueryMap Map<String, String> map);
    }
}
