/*
 * Requests beat audio play information at the playinfo path and parses the reply as
 * AudioBeatEntity, in the same way as the record play request. It fills a sorted map with the user
 * id and token, a fixed vipType of 0, album and audio ids defaulting to "0", the app and device
 * ids, the version and the caller's source. It then signs the map and returns a cold Observable,
 * which DownloadAudioImpl.downloadBeatAudio subscribes to.
 */
package com.zaltatro.welvanix.syvenor.backgroundmusic.download.music;

import android.text.TextUtils;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.AudioBeatEntity;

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
 * 点拍歌曲
 */
public class BeatAudioPlayProtocol
{
    public Observable<AudioBeatEntity> requestAudioBeat(String albumAudioId, String hash, String audioId, String source)
    {
        IAudioPlayService simpleRecommendService = new Retrofit.Builder().baseUrl("https://acshow.example/mfx-shortvideo/audio/playinfo/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(IAudioPlayService.class);


        // TreeMap orders the keys alphabetically, so the order of the put calls below changes
        // neither the query nor the signed input. Only the sign entry has to come last.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("kugouId", String.valueOf(SvEnvInnerManager.getInstance().getMutableInfo().getUserId()));
        treeMap.put("vipType", "0");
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

        // A null or empty audioId, or "-1", is replaced by "0".
        if (!TextUtils.isEmpty(audioId) && !audioId.equals("-1"))
        {
            treeMap.put("audio_id", audioId);
        }
        else
        {
            treeMap.put("audio_id", "0");
        }

        treeMap.put("source", source);
        // sign is computed over every entry put so far and then added to the same map, so it is
        // sent alongside the values it covers.
        treeMap.put("sign", RequestSigner.signParams(false, treeMap));

        return  simpleRecommendService.getSimpleRecommendData(treeMap);
    }

    interface IAudioPlayService {
        @GET(".")
        Observable<AudioBeatEntity> getSimpleRecommendData(@QueryMap Map<String, String> map);
    }
}
