/*
 * Requests play information for an original recording. It builds a Retrofit client rooted at the
 * record play path, then fills a sorted query map with the user id and token, the audio
 * identifiers, the app and device ids, the version and the source. It signs the map and returns a
 * cold Observable of RecordAudioEntityData. The synchronous RxJava call adapter runs the HTTP call
 * on the subscribing thread, so DownloadAudioImpl.downloadRecordAudio subscribes on an I/O thread.
 */
package com.zaltatro.welvanix.syvenor.backgroundmusic.download.music;

import android.text.TextUtils;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.RecordAudioEntityData;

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
 * 原声歌曲
 */
public class AudioPlayProtocol
{
    public Observable<RecordAudioEntityData> requestRecordAudio(String albumAudioId, String hash, String audioId, String source)
    {
        IAudioPlayService simpleRecommendService = new Retrofit.Builder().baseUrl("https://acshow.example/mfx-shortvideo/audio/record/play/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(IAudioPlayService.class);

        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("kugouId", String.valueOf(SvEnvInnerManager.getInstance().getMutableInfo().getUserId()));
        treeMap.put("vipType", "0");
        // A null or empty albumAudioId is sent as "0", so the parameter is always present in the
        // signed set.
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

        // Both an empty id and "-1" become "0". Callers pass String.valueOf(audio_id), so an id of
        // -1 arrives as "-1" and is sent as "0".
        if (!TextUtils.isEmpty(audioId) && !audioId.equals("-1"))
        {
            treeMap.put("audio_id", audioId);
        }
        else
        {
            treeMap.put("audio_id", "0");
        }

        treeMap.put("source", source);
        treeMap.put("sign", RequestSigner.signParams(false, treeMap));

        return simpleRecommendService.getSimpleRecommendData(treeMap);
    }

    interface IAudioPlayService {
        /**
         * "." resolves to the base URL itself. For that reason the base URL keeps its trailing
         * slash, which Retrofit requires of a base URL that has a path.
         */
        @GET(".")
        Observable<RecordAudioEntityData> getSimpleRecommendData(@QueryMap Map<String, String> map);
    }
}
